/*
 * Menu action that publishes the target item's id through Pricing and then closes the current
 * screen.
 */
package unnamed;

import main.Launcher;

final class PlayAction implements MenuAction {
    private final ItemStack target;

    PlayAction(ItemStack target) {
        this.target = target;
    }

    public final void execute() {
        Pricing.getInstance().publish(target.itemId);
        Launcher.closeScreen();
    }
}
