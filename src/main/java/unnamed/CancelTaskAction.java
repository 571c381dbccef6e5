/*
 * Cancels the stored unit's task through Commands, then reloads the paged list so it shows the
 * change.
 */
package unnamed;

final class CancelTaskAction implements MenuAction {
	private final short unitId;

	CancelTaskAction(short unitId) {
		this.unitId = unitId;
	}

	public final void execute() {
		Commands.getInstance().cancelTask(unitId, -1);
		PagedListScreen.getInstance().listPanel.reload();
	}
}
