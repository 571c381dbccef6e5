/*
 * Holds an image with its width and height; regionIndex starts at -1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A standalone frame image.
 */
public class FrameImage {
    public Image image;
    public short width;
    public short height;
    public int regionIndex = -1;
}
