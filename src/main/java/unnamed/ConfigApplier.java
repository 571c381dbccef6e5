/*
 * Copies GameController.current.profile into GameMidlet.config.profile, and shows configTexts[0]
 * instead if that throws, for example on a null reference.
 */
package unnamed;

import main.GameMidlet;
import main.Launcher;

final class ConfigApplier implements Action {
    public final void execute() {
        try {
            GameMidlet.config.profile = GameController.current.profile;
        } catch (Exception e) {
            Launcher.showMessage(Strings.configTexts[0]);
        }
    }
}
