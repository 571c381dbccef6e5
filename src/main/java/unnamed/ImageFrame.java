/*
 * Holds a frame's source position, frame index, pixel bytes and image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageFrame {
   public short srcX;
   public short srcY;
   public short frameIndex;
   public byte[] pixels;
   public Image image;
}
