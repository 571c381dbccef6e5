/*
 * Builds two LCDUI forms. mainForm edits a data string and two numeric limits; addForm builds one
 * name:value pair to append to that string. The constructor restores the three fields from records
 * 1 to 3 of a record store when it holds at least three records, and deletes it otherwise. OK on
 * mainForm rejects empty fields, rewrites the three records and returns to the screen saved by
 * execute(), so execute() must run before OK or Back is used. The Edit command, from the form or
 * the field, opens an EntryForm built with this instance.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.GameMidlet;
import main.Launcher;

public final class SettingsScreen implements Action, CommandListener, ItemCommandListener {

    public Display display;
    private Displayable previousScreen;
    private Form mainForm = new Form(Strings.settingsTexts[0]);
    public Form addForm = new Form(Strings.settingsTexts[1]);

    /**
     * Holds comma-separated name:value pairs such as "7:3,12:5", built by addForm, with room for
     * 10000 characters.
     */
    private TextField dataField = new TextField(Strings.settingsTexts[2], "", 10000, TextField.ANY);
    private TextField upperLimitField = new TextField(Strings.settingsTexts[3], "100", 10, TextField.NUMERIC);
    /**
     * At most 3 characters, so the default "-10" fits exactly; NUMERIC input in MIDP accepts a
     * leading minus.
     */
    private TextField lowerLimitField = new TextField(Strings.settingsTexts[4], "-10", 3, TextField.NUMERIC);
    public TextField pairNameField = new TextField(Strings.settingsTexts[5], "", 3, TextField.NUMERIC);
    public TextField pairValueField = new TextField(Strings.settingsTexts[6], "0", 100, TextField.NUMERIC);

    private Command okCommand = new Command(Strings.settingsTexts[7], Command.OK, 0);
    private Command backCommand = new Command(Strings.settingsTexts[8], Command.CANCEL, 1);
    private Command editCommand = new Command(Strings.settingsTexts[9], Command.ITEM, 2);

    public SettingsScreen() {
        this.display = Display.getDisplay(GameMidlet.instance);

        this.mainForm.setTicker(new Ticker("http://portal.example"));
        this.mainForm.append(this.dataField);
        this.mainForm.append(this.upperLimitField);
        this.mainForm.append(this.lowerLimitField);
        this.mainForm.append(Strings.settingsTexts[10]);
        this.mainForm.append(Strings.settingsTexts[11]);
        this.mainForm.append(Strings.settingsTexts[12]);
        this.mainForm.addCommand(this.okCommand);
        this.mainForm.addCommand(this.backCommand);
        this.mainForm.setCommandListener(this);

        this.dataField.addCommand(this.editCommand);
        // this host offers only the form's own commands, so Edit stands on the form as well
        this.mainForm.addCommand(this.editCommand);
        this.dataField.setItemCommandListener(this);

        this.addForm.append(this.pairNameField);
        this.addForm.append(this.pairValueField);
        this.addForm.append(Strings.settingsTexts[13]);
        this.addForm.addCommand(this.okCommand);
        this.addForm.addCommand(this.backCommand);
        this.addForm.setCommandListener(this);

        // Opening with false throws a RecordStoreException if the store does not exist, which is
        // caught, so the defaults stay. Bytes are decoded with the platform default encoding, the
        // same one getBytes uses when saving.
        try {
            RecordStore store = RecordStore.openRecordStore(Strings.settingsTexts[16], false);
            if (store != null && store.getNumRecords() >= 3) {
                this.dataField.setString(new String(store.getRecord(1)));
                this.upperLimitField.setString(new String(store.getRecord(2)));
                this.lowerLimitField.setString(new String(store.getRecord(3)));
                store.closeRecordStore();
            } else {
                // A store with fewer than three records is deleted, so the next save starts empty
                // and adds the three placeholder records again.
                if (store != null) {
                    // An open record store cannot be deleted
                    store.closeRecordStore();
                    RecordStore.deleteRecordStore(Strings.settingsTexts[16]);
                }
            }
        } catch (NumberFormatException e) {
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Runs Reset(false) and clears Options.active first when a reset is active. It then records
     * Launcher.instance as the screen that OK and Back return to.
     */
    public final void execute() {
        if (Reset.active) {
            new Reset(false).execute();
            Options.active = false;
        }

        this.previousScreen = Launcher.instance;
        this.display.setCurrent(this.mainForm);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.mainForm) {
            if (command == this.okCommand) {
                String data = this.dataField.getString().trim();
                String upperLimit = this.upperLimitField.getString().trim();
                String lowerLimit = this.lowerLimitField.getString().trim();

                // An empty field shows an error Alert; MIDP returns from an Alert to the form that
                // was current, so the input stays for correction.
                if (data.equals("") || upperLimit.equals("") || lowerLimit.equals("")) {
                    this.display.setCurrent(new Alert(Strings.settingsTexts[14], Strings.settingsTexts[15], null, AlertType.ERROR));

                    return;
                }

                try {
                    RecordStore store = RecordStore.openRecordStore(Strings.settingsTexts[16], true);
                    try {
                        // A new store gets three one-byte placeholder records, so record ids 1, 2
                        // and 3 exist before setRecord overwrites them.
                        if (store.getNumRecords() <= 0) {
                            for (int i = 0; i < 3; i++) {
                                store.addRecord(new byte[1], 0, 1);
                            }
                        }

                        byte[] dataBytes = data.getBytes();
                        byte[] upperLimitBytes = upperLimit.getBytes();
                        byte[] lowerLimitBytes = lowerLimit.getBytes();
                        store.setRecord(1, dataBytes, 0, dataBytes.length);
                        store.setRecord(2, upperLimitBytes, 0, upperLimitBytes.length);
                        store.setRecord(3, lowerLimitBytes, 0, lowerLimitBytes.length);
                    } finally {
                        store.closeRecordStore();
                    }
                } catch (RecordStoreException e) {
                    this.display.setCurrent(this.previousScreen);

                    Launcher.showMessage(Strings.settingsTexts[18]);

                    return;
                }

                this.display.setCurrent(this.previousScreen);

                Launcher.showMessage(Strings.settingsTexts[17]);
            }

            if (command == this.backCommand) {
                this.display.setCurrent(this.previousScreen);
            }

            if (command == this.editCommand) {
                // dataField is an Item, so this call resolves to the Item overload and opens the
                // same EntryForm as the field's own Edit command.
                this.commandAction(command, this.dataField);
            }
        }

        if (displayable == this.addForm) {
            if (command == this.okCommand) {
                // Builds one "name:value" pair, such as name 12 and value 5 giving "12:5". It is
                // appended after a comma to existing data, so "7:3" becomes "7:3,12:5"; if the
                // data is blank the pair replaces it.
                String data = this.pairNameField.getString().trim() + ":" + this.pairValueField.getString().trim();
                if (this.dataField.getString().trim().equals("")) {
                    this.dataField.setString(data);
                } else {
                    this.dataField.setString(this.dataField.getString() + "," + data);
                }

                this.display.setCurrent(this.mainForm);
            }

            if (command == this.backCommand) {
                this.display.setCurrent(this.mainForm);
            }
        }
    }

    /**
     * Passes this instance to EntryForm, which receives the public addForm and pair fields through
     * it.
     */
    public final void commandAction(Command command, Item item) {
        if (command == this.editCommand) {
            this.display.setCurrent(new EntryForm(this));
        }
    }
}
