/*
 * Grid cell for a progress entry. paint draws the sprite for its id with a progress bar under it.
 * refresh runs only when the list needs a refresh and this cell's mode is the selected index. It
 * rebuilds the info text: the remaining percent, the name with its tier prefix, the note, and
 * either the description or a type code.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatusBarItem extends ActionTarget {
	private final ProgressInfo status;
	private final int mode;
	private final int flag;

	StatusBarItem(String text, MenuAction action, ProgressInfo status, int mode, int flag) {
		super(text, action);
		this.status = status;
		this.mode = mode;
		this.flag = flag;
	}

	public final void paint(Graphics graphics, int x, int y) {
		SpriteTables.getSprite(status.id).drawSprite(graphics, x + PagedListScreen.cellSize / 2,
				y + PagedListScreen.cellSize / 2, Graphics.HCENTER | Graphics.VCENTER);
		HudOverlay.drawBar(x + 3, y + PagedListScreen.cellSize - 3 * Metrics.scale, PagedListScreen.cellSize - 5,
				2 * Metrics.scale, 1, graphics);
		// The coloured bar shrinks as progress grows: with cell size 45 and progress 25, its width
		// is 40 - 25 * 40 / 100 = 30, drawn over the full bar.
		HudOverlay.drawBar(x + 3, y + PagedListScreen.cellSize - 3 * Metrics.scale, PagedListScreen.cellSize - 5
				- status.progress * (PagedListScreen.cellSize - 5) / 100, 2 * Metrics.scale, 11907085, graphics);
	}

	public final void refresh() {
		if (PagedListScreen.needsRefresh && mode == PagedListScreen.selectedIndex) {
			Sprite unit = SpriteTables.getSprite(status.id);
			PagedListScreen.reset();
			// Shows 100 minus progress, so progress 25 reads 75%.
			PagedListScreen.addMessage(Icons.progressLabel + (100 - status.progress) + "%");
			String prefix = "";
			// alignX 20 or 10 picks a tier prefix; other values leave the name bare.
			if (unit.alignX == 20) {
				prefix = Icons.highTierPrefix;
			} else if (unit.alignX == 10) {
				prefix = Icons.lowTierPrefix;
			}
			PagedListScreen.addMessage(prefix + SpriteTables.getName(unit));
			if (status.note != null && !status.note.equals("")) {
				PagedListScreen.addMessage(status.note);
			}
			// A flag of 0 shows the description; any other flag shows the type code instead.
			if (flag == 0) {
				PagedListScreen.addMessage(Icons.statLabels[2] + ": " + SpriteTables.getDescription(unit));
				return;
			}
			// spriteFrame -2 skips the type line; 0 or above reads the code from the sprite at
			// that index, and other negatives read it from this unit.
			if (unit.spriteFrame != -2) {
				byte typeId;
				if (unit.spriteFrame >= 0) {
					typeId = ((UnitType) SpriteTables.getSprite(unit.spriteFrame)).code;
				} else {
					typeId = ((UnitType) unit).code;
				}
				PagedListScreen.addMessage(Icons.statLabels[2] + ": " + typeId);
			}
		}
	}
}
