/*
 * Shows the loading text through the launcher's message, clears it again with a null message, and
 * loads PNG resources by name, so loadImage("map") reads "/map.png".
 */
package unnamed;

import javax.microedition.lcdui.Image;

import main.Launcher;

/**
 * Loads images while the loading text shows.
 */
public class Loader {
    public static void show(String text) {
        Launcher.showMessage(text);
    }

    public static void hide() {
        Launcher.showMessage(null);
    }

    public static Image loadImage(String name) {
        return ImageLoader.load("/" + name + ".png");
    }
}
