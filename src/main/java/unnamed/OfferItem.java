/*
 * Shop cell for one offer in Catalog.offers, chosen by index: paint draws the offer's icon centred
 * in a cell, and refresh rebuilds the screen's popup lines only while this cell is the cursor
 * target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;
import main.GameMidlet;

/**
 * A shop cell showing an offer: its icon, and its name and price in the popup.
 */
public class OfferItem extends ActionTarget {
    private final int index;

    public OfferItem(String label, MenuAction action, int index) {
        super(label, action);
        this.index = index;
    }

    public void paint(Graphics g, int x, int y) {
        SpriteTables.drawIcon(g, Catalog.offers[index].iconIndex, x + PagedListScreen.cellSize / 2,
                y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void refresh() {
        if (PagedListScreen.getInstance().cursorTarget == this) {
            ItemStack offer = Catalog.offers[index];
            PagedListScreen.reset();
            PagedListScreen.addMessage(offer.name);
            PagedListScreen.addMessage(Icons.itemValuePrefix + offer.values[0] + Icons.valueSuffix);
            // The last line shows the player's first equipment value, formatted by the launcher.
            PagedListScreen.addMessage(Icons.ownedValuePrefix + Launcher.formatValue(GameMidlet.player.equipment[0])
                    + Icons.valueSuffix);
        }
    }
}
