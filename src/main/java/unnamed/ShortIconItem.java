package unnamed;

import javax.microedition.lcdui.Graphics;

final class ShortIconItem extends ActionTarget {
	private final short iconId;

	ShortIconItem(String text, MenuAction action, short iconId) {
		super(text, action);
		this.iconId = iconId;
	}

	/**
	 * Draws the icon by id centred at (x, y), without the half-cell offset the other cells
	 * add.
	 */
	public final void paint(Graphics graphics, int x, int y) {
		SpriteTables.drawIcon(graphics, this.iconId, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}
}
