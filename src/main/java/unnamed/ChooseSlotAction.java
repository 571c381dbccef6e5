package unnamed;

import main.Launcher;

final class ChooseSlotAction implements MenuAction {
	private Game battle;
	private final Unit slot;

	ChooseSlotAction(Game battle, Unit slot) {
		this.battle = battle;
		this.slot = slot;
	}

	/**
	 * Uses the first inventory item with id 120 on the slot. With none, it shows a message and
	 * opens tab 8.
	 */
	public final void execute() {
		boolean found = false;
		for (int index = 0; index < Game.inventory.size(); ++index) {
			ItemStack item;
			Record record = Game.findRecord((item = (ItemStack) Game.inventory.elementAt(index)).id);
			if (item.id == 120) {
				Game.useItem(this.battle, record, item.id, this.slot);
				found = true;
				break;
			}
		}

		if (!found) {
			Launcher.showMessage(Icons.noSlotMessage);
			Game.getInstance().openTab(8, -1);
		}
	}
}
