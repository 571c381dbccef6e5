/*
 * Loads PNG images from the program's resources by name.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the program's resources.
 */
public class ImageLoader {
    public static Image load(String path) {
        try {
            // "shadow" becomes "/shadow.png"; a path starting with "/" is used unchanged.
            return Image.createImage(path.startsWith("/") ? path : "/" + path + ".png");
        } catch (IOException e) {
            // A failed load yields a 1x1 image rather than an exception.
            return Image.createImage(1, 1);
        }
    }
}
