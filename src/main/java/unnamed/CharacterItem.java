/*
 * A shop cell that draws the icon picked by the character's rank, centred in the cell, and on
 * refresh fills the popup with the name and then the title, but only while the list cursor is on
 * this cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A shop cell showing a character: its rank's icon, and its name and title in the popup.
 */
public class CharacterItem extends ActionTarget {
    private final CharacterData character;
    private final int index;

    public CharacterItem(String label, MenuAction action, CharacterData character, int index) {
        super(label, action);
        this.character = character;
        this.index = index;
    }

    public void paint(Graphics g, int x, int y) {
        SpriteTables.drawIcon(g, character.rank, x + PagedListScreen.cellSize / 2, y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void refresh() {
        // Identity check: a refresh on any other cell leaves the popup untouched; reset runs
        // before the two messages are added.
        if (PagedListScreen.getInstance().cursorTarget == this) {
            PagedListScreen.reset();
            PagedListScreen.addMessage(character.name);
            PagedListScreen.addMessage(character.title);
        }
    }
}
