package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads images from one folder of the resources.
 */
public class ResourceLoader {
    private static String folder = "";

    public static void open(String path) {
        folder = path;
    }

    public static Image loadImage(String name) {
        // With folder "a", the name "tree" loads "a/tree.png".
        return ImageLoader.load(folder + "/" + name + ".png");
    }

    public static void close() {
        folder = "";
    }
}
