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

    public static void show(String title, String text, MenuAction next) {
        Launcher.showDialog(title + "\n" + text, next);
    }}
