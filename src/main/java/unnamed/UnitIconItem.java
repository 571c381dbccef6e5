/*
 * Grid cell that shows a unit sprite at the cell centre. When its kind is the selected index,
 * refresh selects the sprite in Build. It then replaces the list info with the name, position,
 * description and owner title.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

final class UnitIconItem extends ActionTarget {
	private final Sprite unit;
	private final byte kind;

	UnitIconItem(Build controller, String text, MenuAction action, Sprite unit, byte kind) {
		super(text, action);
		this.unit = unit;
		this.kind = kind;
	}

	/**
	 * Draws at the cell centre.
	 */
	public final void paint(Graphics graphics, int x, int y) {
		unit.paint(graphics, x + PagedListScreen.cellSize / 2, y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void refresh() {
		if (kind == PagedListScreen.selectedIndex) {
			// The sprite is selected before reset clears the old info and the four lines are
			// added.
			Build.selectSprite(unit);
			PagedListScreen.reset();
			PagedListScreen.addMessage(String.valueOf(SpriteTables.getName(unit)));
			PagedListScreen.addMessage(Icons.positionLabel
					+ Launcher.formatPosition(unit.offsets[0], unit.offsets[1], false));
			PagedListScreen.addMessage(Icons.infoLabel + SpriteTables.getDescription(unit));
			PagedListScreen.addMessage(Icons.statLabels[0] + Build.owner.title);
		}
	}
}
