package unnamed;

/**
 * The scroll of the paged grid.
 */
public class ScrollState {
    public static int offset;
    public static int scrollX;
    public static int scrollY;
    public int top;
    public boolean moving;
    private int cellHeight = 1;
    private int columns = 1;
    private int viewHeight;
    private int contentHeight;

    public void layout(int left, int top, int cellWidth, int cellHeight, int width, int height, int viewWidth,
            int viewHeight, int count) {
        this.top = top;
        this.cellHeight = cellHeight;
        this.columns = width / cellWidth;
        this.viewHeight = viewHeight;
        this.contentHeight = height;
        offset = 0;
    }

    /** Scrolls so the row of that cell is in view. */
    public void scrollTo(int index) {
        int y = index / columns * cellHeight;
        if (y < offset) {
            offset = y;
        } else if (y + cellHeight > offset + viewHeight) {
            offset = y + cellHeight - viewHeight;
        }
    }
}
