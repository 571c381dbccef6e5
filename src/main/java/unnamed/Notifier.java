package unnamed;

import main.Launcher;

/**
 * Shows the farm's notices.
 */
public class Notifier {
    public static boolean active;

    public static void setActive(boolean on) {
        active = on;
    }

    /**
     * Shows a notice whose OK opens the next screen. While the auto farm runs, nobody is there to
     * answer it: the notice is shown as a message and the next screen opens at once.
     */
    public static void show(String title, String text, MenuAction next) {
        // While active, no one is there to press OK, so the next screen runs at once after the
        // message.
        if (active) {
            Launcher.showMessage(title + "\n" + text);
            next.execute();
        } else {
            Launcher.showDialog(title + "\n" + text, next);
        }
    }
}
