/*
 * Searches the global inventory for the first stack with item id 120 and uses it on the stored
 * slot; if there is none, it shows the no-slot message and opens tab 8.
 */
package unnamed;

import main.Launcher;

final class ChooseSlotAction implements MenuAction {
	private Game game;
	private final Unit slot;

	ChooseSlotAction(Game game, Unit slot) {
		this.game = game;
		this.slot = slot;
	}

	public final void execute() {
		boolean found = false;
		for (int index = 0; index < Game.inventory.size(); ++index) {
			ItemStack item = (ItemStack) Game.inventory.elementAt(index);
			Record record = Game.findRecord(item.id);
			if (item.id == 120) {
				Game.useItem(this.game, record, item.id, this.slot);
				found = true;
				break;
			}
		}

		// found also stays false when the inventory is empty, so the fallback runs then too.
		if (!found) {
			Launcher.showMessage(Icons.noSlotMessage);
			Game.getInstance().openTab(8, -1);
		}
	}
}
