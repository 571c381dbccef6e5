/*
 * Shows a form for the Halloween auto-run settings: a numeric map-switch time and two search
 * options. execute copies the current Settings into the widgets and shows the form. Saving
 * validates the input, updates Settings, writes the values to a record store, returns to the main
 * screen and opens ShopMenuAction. Any other command goes straight back to the main screen with
 * nothing changed.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;
import main.Launcher;

public final class HalloweenSettingsForm implements Action, CommandListener {
    private final Form form = new Form("Auto Halloween");
    /**
     * Numeric input, at most 5 characters.
     */
    private final TextField mapTimeField = new TextField("Thời gian chuyển map:", null, 5, TextField.NUMERIC);
    private final ChoiceGroup searchChoice = new ChoiceGroup("Tùy chọn tìm kiếm:", ChoiceGroup.MULTIPLE);
    private final Command saveCommand = new Command("Lưu", Command.OK, 1);
    private final Command backCommand = new Command("Quay lại", Command.BACK, 2);
    private Display display;

    public HalloweenSettingsForm() {
        display = Display.getDisplay(GameMidlet.instance);
        searchChoice.append("Tìm NPC xin kẹo", null);
        searchChoice.append("Tìm NPC Dracula", null);

        form.append(mapTimeField);
        form.append(searchChoice);
        form.addCommand(saveCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    public final void execute() {
        searchChoice.setSelectedIndex(0, Settings.searchCandy);
        searchChoice.setSelectedIndex(1, Settings.searchDracula);
        mapTimeField.setString(Integer.toString(Settings.mapTime));
        display.setCurrent(form);
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Back, or any other command, leaves Settings untouched.
        if (disp != form || cmd != saveCommand) {
            display.setCurrent(Launcher.mainScreen);
            return;
        }

        String mapTimeStr = mapTimeField.getString().trim();
        boolean searchCandyOpt = searchChoice.isSelected(0);
        boolean searchDraculaOpt = searchChoice.isSelected(1);
        // Checks run in order: empty time, then no option chosen, then an unparsable number. An
        // Alert shown without a next screen returns to the form once dismissed, so the entries can
        // be corrected.
        if (mapTimeStr.equals("")) {
            display.setCurrent(new Alert("Lỗi!", "Bạn chưa nhập thời gian chuyển map!", null, AlertType.ERROR));
            return;
        }

        if (!searchCandyOpt && !searchDraculaOpt) {
            display.setCurrent(new Alert("Lỗi!", "Vui lòng chọn chế độ tìm kiếm!", null, AlertType.ERROR));
            return;
        }

        try {
            Settings.mapTime = Integer.parseInt(mapTimeStr);
        } catch (NumberFormatException e) {
            display.setCurrent(new Alert("Lỗi!", "Thời gian chuyển map không hợp lệ!", null, AlertType.ERROR));
            return;
        }

        // The flags are stored only after the number parsed, so a rejected entry changes nothing
        // in Settings.
        Settings.searchCandy = searchCandyOpt;
        Settings.searchDracula = searchDraculaOpt;

        try {
            RecordStore rs = RecordStore.openRecordStore("2.5.0halloween", true);
            try {
                // a new store gets three placeholder records first
                if (rs.getNumRecords() <= 0) {
                    // Record store IDs start at 1, so three adds on an empty store create records
                    // 1 to 3, which setRecord then needs to exist.
                    byte[] emptyData = new byte[1];
                    for (int i = 0; i < 3; i++) {
                        rs.addRecord(emptyData, 0, emptyData.length);
                    }
                }

                // Values are stored as decimal text, with booleans as "1" or "0"; a map time of 30
                // becomes the bytes of "30".
                byte[] mapTimeData = String.valueOf(Settings.mapTime).getBytes();
                byte[] searchCandyData = String.valueOf(searchCandyOpt ? 1 : 0).getBytes();
                byte[] searchDraculaData = String.valueOf(searchDraculaOpt ? 1 : 0).getBytes();

                rs.setRecord(1, mapTimeData, 0, mapTimeData.length);
                rs.setRecord(2, searchCandyData, 0, searchCandyData.length);
                rs.setRecord(3, searchDraculaData, 0, searchDraculaData.length);
            } finally {
                // Closes the store even when a write throws.
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            // Settings stay changed in memory, but the shop menu is not opened after a failed
            // write.
            display.setCurrent(Launcher.mainScreen);
            Launcher.showMessage("Có lỗi xảy ra!\nKhông thể lưu dữ liệu cài đặt!");
            return;
        }

        display.setCurrent(Launcher.mainScreen);
        Launcher.showMessage("Lưu cài đặt thành công");
        new ShopMenuAction().execute();
    }
}
