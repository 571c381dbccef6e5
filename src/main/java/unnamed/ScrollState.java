package unnamed;

import main.Launcher;

/**
 * The scroll of the paged grid: where its cells stand, how far it is scrolled (offset), and the
 * pointer on it. A tap picks a cell, a vertical drag scrolls the rows. moving is true while a grid
 * is laid out and shown.
 */
public class ScrollState {
    public static int offset;
    public static int scrollX;
    public static int scrollY;
    public int top;
    public boolean moving;
    private int left;
    private int cellWidth = 1;
    private int cellHeight = 1;
    private int columns = 1;
    private int viewWidth;
    private int viewHeight;
    private int contentHeight;
    private int count;
    private int dragStart;
    private boolean dragging;

    public void layout(int left, int top, int cellWidth, int cellHeight, int width, int height, int viewWidth,
            int viewHeight, int count) {
        this.left = left;
        this.top = top;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.columns = width / cellWidth;
        this.contentHeight = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        offset = 0;
        moving = true;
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

    /** Called each frame while moving: the pointer on the grid. */
    public void update() {
        boolean inside = Launcher.pressedX >= left && Launcher.pressedX < left + viewWidth && Launcher.pressedY >= top
                && Launcher.pressedY < top + viewHeight;
        if (Launcher.pointerPressed && inside) {
            dragStart = offset;
            dragging = true;
        }
        if (dragging && Launcher.pointerDragged) {
            offset = dragStart + Launcher.pointerDelta();
            if (offset > contentHeight - viewHeight) {
                offset = contentHeight - viewHeight;
            }
            if (offset < 0) {
                offset = 0;
            }
        }
        if (dragging && Launcher.pointerReleased) {
            dragging = false;
            if (MathUtil.abs(Launcher.pointerDelta()) < cellHeight / 3
                    && MathUtil.abs(Launcher.horizontalDragDelta()) < cellWidth / 3) {
                int index = (Launcher.pointerY - top + offset) / cellHeight * columns + (Launcher.pointerX - left) / cellWidth;
                if (index >= 0 && index < Math.max(count, contentHeight / cellHeight * columns)) {
                    PagedListScreen.getInstance().setSelection(index, false);
                }
            }
        }
    }
}
