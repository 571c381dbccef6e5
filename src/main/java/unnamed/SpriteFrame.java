package unnamed;

/**
 * A frame cut from a shared image sheet.
 */
public class SpriteFrame {
    /**
     * imageIndex picks the shared sheet. The frame is the rectangle at srcX, srcY of the given
     * size.
     */
    public int imageIndex;
    public int srcX;
    public int srcY;
    public int frameWidth;
    public int frameHeight;
}
