package unnamed;

import main.Launcher;

/**
 * The scroll of a grid or a list: where its cells stand, how far it is scrolled, and the pointer
 * on it. Launcher.scroller scrolls the paged grid (offset), where a tap picks a cell;
 * Launcher.scrollBar scrolls the player lists (scrollY), where up and down move the selection and a
 * tap picks a row. moving is true while it is laid out and shown.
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
        // width must hold at least one cell, or columns is 0 and scrollTo divides by zero.
        this.columns = width / cellWidth;
        this.contentHeight = height;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        // Every layout scrolls back to the top before moving is set.
        setScroll(0);
        moving = true;
    }

    private boolean grid() {
        // Which instance this is decides whether offset or scrollY is driven.
        return this == Launcher.scroller;
    }

    private int scroll() {
        return grid() ? offset : scrollY;
    }

    private void setScroll(int value) {
        // Clamped to 0 through contentHeight - viewHeight. When the content is shorter than the
        // view, the value ends at 0.
        if (value > contentHeight - viewHeight) {
            value = contentHeight - viewHeight;
        }
        if (value < 0) {
            value = 0;
        }
        if (grid()) {
            offset = value;
        } else {
            scrollY = value;
        }
    }

    /** Scrolls so the row of that cell is in view. */
    public void scrollTo(int index) {
        // With 3 columns and cellHeight 20, index 7 is in row 2, at y 40.
        int y = index / columns * cellHeight;
        if (y < scroll()) {
            setScroll(y);
        } else if (y + cellHeight > scroll() + viewHeight) {
            setScroll(y + cellHeight - viewHeight);
        }
    }

    private void select(int index, boolean tap) {
        if (grid()) {
            // The grid only moves its selection, while the list also scrolls to keep the new row
            // in view.
            PagedListScreen.getInstance().setSelection(index, false);
        } else {
            FriendListScreen.getInstance().selectIndex(index, tap);
            scrollTo(FriendListScreen.getInstance().selectedIndex);
        }
    }

    /** Called each frame while moving and its screen is current: the keys and the pointer on it. */
    public void update() {
        // Keys 2 and 8 move the list selection up and down. The grid does not react to them here.
        if (!grid() && (Launcher.isKeyPressed(2) || Launcher.isKeyPressed(8))) {
            select(FriendListScreen.getInstance().selectedIndex + (Launcher.isKeyPressed(2) ? -1 : 1), false);
        }
        boolean inside = Launcher.pressedX >= left && Launcher.pressedX < left + viewWidth && Launcher.pressedY >= top
                && Launcher.pressedY < top + viewHeight;
        if (Launcher.pointerPressed && inside) {
            // A press inside the view starts a drag from the current scroll.
            dragStart = scroll();
            dragging = true;
        }
        if (dragging && Launcher.pointerDragged) {
            setScroll(dragStart + Launcher.pointerDelta());
        }
        if (dragging && Launcher.pointerReleased) {
            dragging = false;
            // A release that moved less than a third of a cell either way counts as a tap.
            if (MathUtil.abs(Launcher.pointerDelta()) < cellHeight / 3
                    && MathUtil.abs(Launcher.horizontalDragDelta()) < cellWidth / 3) {
                // Picks the cell under the pointer, counting scrolled-off rows. With top 0, scroll
                // 40, cellHeight 20, cellWidth 30 and 3 columns, a tap at (65, 15) is row 2,
                // column 2, index 8.
                int index = (Launcher.pointerY - top + scroll()) / cellHeight * columns + (Launcher.pointerX - left) / cellWidth;
                // A tap on a cell past count still selects if the cell lies within the content's
                // full rows.
                if (index >= 0 && index < Math.max(count, contentHeight / cellHeight * columns)) {
                    select(index, true);
                }
            }
        }
    }
}
