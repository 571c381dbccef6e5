package unnamed;

import main.Launcher;

/**
 * Shown after a farm pass that harvested: the seeds and produce the player now holds.
 */
public class ResultScreen implements MenuAction {
    public void execute() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < Game.inventory.size(); i++) {
            ItemStack item = (ItemStack) Game.inventory.elementAt(i);
            // Only kind 2 items are listed, one per line as "name: count".
            if (item.kind == 2) {
                text.append(item.name).append(": ").append(item.count).append('\n');
            }
        }
        // An inventory with no kind 2 items shows an empty message.
        Launcher.showMessage(text.toString());
    }
}
