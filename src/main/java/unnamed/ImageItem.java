package unnamed;

/**
 * An image placed in a popup's text.
 */
public class ImageItem {
    public int imageId;
    public int column;
    public int y;
    public int anchor;
    /**
     * The constructor does not set height, so it stays 0 until it is assigned.
     */
    public int height;

    public ImageItem(int imageId, int column, int y, int anchor) {
        this.imageId = imageId;
        this.column = column;
        this.y = y;
        this.anchor = anchor;
    }
}
