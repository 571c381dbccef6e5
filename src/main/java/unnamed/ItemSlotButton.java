/*
 * Grid cell button for one item: paint centres the item's icon in its cell, and refresh fills
 * PagedListScreen's message area with the item name, its first value and the player's formatted
 * first equipment value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Launcher;

final class ItemSlotButton extends ActionTarget {
    private final ItemStack item;
    private final int slotIndex;

    ItemSlotButton(String s, MenuAction action, ItemStack item, int slotIndex) {
        super(s, action);
        this.item = item;
        this.slotIndex = slotIndex;
    }

    public final void paint(Graphics g, int x, int y) {
        // Centres the item's icon in a cell of PagedListScreen.cellSize.
        SpriteTables.sprites[item.iconIndex].drawSprite(g,
                x + PagedListScreen.cellSize / 2, y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void refresh() {
        // Rewrites the messages only for the selected slot or in detail mode, and clears the old
        // ones first so the lines don't pile up.
        if (slotIndex == PagedListScreen.selectedIndex || PagedListScreen.inDetailMode) {
            PagedListScreen.reset();
            PagedListScreen.addMessage(item.name);
            PagedListScreen.addMessage(Icons.itemValuePrefix + item.values[0] + Icons.valueSuffix);
            PagedListScreen.addMessage(Icons.ownedValuePrefix + Launcher.formatValue(GameMidlet.player.equipment[0]) + Icons.valueSuffix);
        }
    }
}
