/*
 * Menu action that passes its stored item to the controller's applyItem when run.
 */
package unnamed;

final class LoadAction implements MenuAction {
    private GameController panel;
    private final ItemStack item;

    LoadAction(GameController panel, ItemStack item) {
        this.panel = panel;
        this.item = item;
    }

    public final void execute() {
        panel.applyItem(item);
    }
}
