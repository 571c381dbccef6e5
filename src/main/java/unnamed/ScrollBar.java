/*
 * A single shared scroll bar. setup marks it active and records a top and height. setRange and its
 * aliases set the content and view sizes. paint draws a grey thumb 4 pixels wide, sized and placed
 * in proportion to view over content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The scroll bar beside a list.
 */
public class ScrollBar {
    private static ScrollBar instance;
    public boolean active;
    private int content = 1;
    private int view = 1;
    private int position;
    private int top;
    private int height;

    public static ScrollBar getInstance() {
        if (instance == null) {
            instance = new ScrollBar();
        }
        return instance;
    }

    public void setup(int x, int y, int width, int rowHeight, int height, int rows, int a, int b, int c) {
        top = y;
        this.height = height;
        active = true;
    }

    public void setContentSize(int content, int view) {
        setRange(content, view);
    }

    public void setRange(int content, int view) {
        // Content is kept at least 1, so paint never divides by zero.
        this.content = content > 0 ? content : 1;
        this.view = view;
    }

    public void setScroll(int position, int unused) {
        this.position = position;
    }

    /**
     * target is not stored; only position changes.
     */
    public void setPosition(int position, int target) {
        this.position = position;
    }

    public void paint(Graphics g, int x) {
        // Nothing is drawn when the whole content fits in the view.
        if (content <= view) {
            return;
        }
        // For example, content 200, view 50 and position 100 give a thumb height of 50*50/200 = 12
        // at y = 100*50/200 = 25.
        int h = view * view / content;
        int y = position * view / content;
        g.setColor(0x808080);
        g.fillRect(x, y, 4, h);
    }

    public void drawScrollbar(Graphics g, int x) {
        paint(g, x);
    }
}
