/*
 * Menu action that opens a dialog labelled by its mode, handing on a CommandAction built from the
 * same mode, index and progress.
 */
package unnamed;

import main.GameMidlet;
import main.Launcher;

final class EnterLevelAction implements MenuAction {
    private final ProgressInfo progress;
    private final int levelId;
    private final int mode;
    private final int index;

    EnterLevelAction(ProgressInfo progress, int levelId, int mode, int index) {
        this.progress = progress;
        this.levelId = levelId;
        this.mode = mode;
        this.index = index;
    }

    public final void execute() {
        Sprite sprite = SpriteTables.findUnit(progress.unitId);
        // Acts only for the current player's level; mode 0 also needs the unit sprite's alignX to
        // be unlocked, while other modes skip that check.
        if (levelId == GameMidlet.player.playerId && (!SpriteTables.isLocked(sprite.alignX) || mode != 0)) {
            Launcher.showDialog(Icons.modeLabels[mode], new CommandAction(mode, index, progress));
        }
    }
}
