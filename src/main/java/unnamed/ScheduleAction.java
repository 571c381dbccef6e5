/*
 * Sends the current army's squad id, the stored id and 1 through Dispatcher, then hides the menu.
 */
package unnamed;

import main.Launcher;

final class ScheduleAction implements MenuAction {
	private final int id;

	ScheduleAction(int id) {
		this.id = id;
	}

	public final void execute() {
		Dispatcher.getInstance().send(Launcher.currentArmy.squad.getId(), id, 1);
		Launcher.hideMenu();
	}
}
