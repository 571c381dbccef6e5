/*
 * Menu action that calls Build.refresh and does nothing else.
 */
package unnamed;

final class RefreshAction implements MenuAction {
	public final void execute() {
		Build.refresh();
	}
}
