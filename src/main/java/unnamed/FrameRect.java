package unnamed;

/**
 * A frame cut from an image sheet.
 */
public class FrameRect {
    /**
     * The frame is the srcW by srcH rectangle at (srcX, srcY) on sheet sheetIndex.
     */
    public int sheetIndex;
    public int srcX;
    public int srcY;
    public int srcW;
    public int srcH;
}
