/*
 * A shop grid cell tied to one Record. paint draws the record's icon centred in a square of
 * PagedListScreen.cellSize. refresh fills the screen's popup messages with the record's name,
 * quantity and value range.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

/**
 * A shop cell showing a record: its icon, and its name, quantity and value range in the popup.
 */
public class RecordItem extends ActionTarget {
    private final Record record;
    private final int index;

    public RecordItem(String label, MenuAction action, Record record, int index) {
        super(label, action);
        this.record = record;
        this.index = index;
    }

    public void paint(Graphics g, int x, int y) {
        SpriteTables.drawIcon(g, record.id, x + PagedListScreen.cellSize / 2, y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void refresh() {
        // The cursor check means only the cell under the cursor writes the popup, so other cells
        // can't overwrite it. reset runs before the three lines are added.
        if (PagedListScreen.getInstance().cursorTarget == this) {
            PagedListScreen.reset();
            PagedListScreen.addMessage(record.name);
            PagedListScreen.addMessage(Icons.countLabel + record.quantity);
            PagedListScreen.addMessage(Launcher.formatRange(record.minValue, record.maxValue, true));
        }
    }
}
