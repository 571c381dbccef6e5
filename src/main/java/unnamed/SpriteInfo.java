package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A standalone sprite image.
 */
public class SpriteInfo {
    public Image image;
    /**
     * Stays -1 until an image id is set.
     */
    public int imageId = -1;
    public int width;
    public int height;
}
