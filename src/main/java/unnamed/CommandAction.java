/*
 * Menu action whose mode picks the command: modes 2 and 3 send an order for the slot and target,
 * with first argument 1 or 0; any other mode is set as the target's mode.
 */
package unnamed;

import main.Launcher;

final class CommandAction implements MenuAction {
	private final int mode;
	private final int slot;
	private final ProgressInfo target;

	CommandAction(int mode, int slot, ProgressInfo target) {
		this.mode = mode;
		this.slot = slot;
		this.target = target;
	}

	public final void execute() {
		if (mode == 2) {
			Commands.getInstance().sendOrder(1, slot, target.id);
		} else if (mode == 3) {
			Commands.getInstance().sendOrder(0, slot, target.id);
		} else {
			Commands.getInstance().setMode(target.id, (byte) mode);
		}
		// Menus close after every branch.
		Launcher.closeMenus();
	}
}
