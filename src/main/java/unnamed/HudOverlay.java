package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The frame of the paged lists: title, tabs, cells and bars.
 */
public class HudOverlay {
    private static HudOverlay instance;

    public static HudOverlay getInstance() {
        if (instance == null) {
            instance = new HudOverlay();
        }
        return instance;
    }
    public static String assetName;
    public static int headerPadding = 4;
    public static int headerSize = 20;
    public static int margin = 4;
    public static int titleBarHeight = 24;
    public static int topBarHeight = 24;
    public static int[] panelColors = { 0xFFF4D0, 0x804000, 0xFFFFE0, 0x806020 };
    public int headerBottom = 24;
    public int listTop = 24;
    public int screenHeight = 320;
    public int viewportWidth = 240;
    public int viewportHeight = 280;
    public int frameStyle;
    public int frameColor = 0xFFF4D0;
    public int borderColor = 0x804000;
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    private String title = "";
    private int[] tabStates = new int[0];
    private int tabIndex;

    public void configure(String title, int width, int height, int tabs) {
        this.title = title;
        tabStates = new int[tabs];
    }

    public void setTitle(String title, int index) {
        this.title = title;
        tabIndex = index;
    }

    public void setTabState(int state, int index) {
        tabStates[index] = state;
    }

    public int consumeScroll() {
        return 0;
    }

    public void drawHeader(Graphics g) {
        g.setColor(panelColors[1]);
        g.fillRect(0, 0, screenHeight, headerBottom);
        g.setColor(0xFFFFFF);
        g.drawString(title, 4, 2, Graphics.LEFT | Graphics.TOP);
    }

    public void drawText(String text, int x, int y, int anchor) {
    }

    public void paint(Graphics g) {
        drawHeader(g);
    }

    public static void drawBar(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void drawCell(Graphics g, int x, int y, int w, int h) {
        g.setColor(panelColors[3]);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
        drawHighlight(x, y, w, h, 0xF0B040, g);
    }

    public static void drawHighlight(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
