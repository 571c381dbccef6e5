/*
 * Menu action that, if Build.canMove accepts the squads, sends moveSquad with the first and second
 * squad ids, closes menus, redraws the map and clears the move target.
 */
package unnamed;

import main.Launcher;

final class ArmyMoveAction implements MenuAction {
	private final Squad[] armies;

	ArmyMoveAction(Build controller, Squad[] armies) {
		this.armies = armies;
	}

	public final void execute() {
		if (Build.canMove(armies)) {
			Commands.getInstance().moveSquad(armies[0].getId(), armies[1].getId());
			Launcher.closeMenus();
			MapView.refresh();
			Launcher.moveTarget = null;
		}
	}
}
