package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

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
    /**
     * The screen height is taken once, when the overlay is made.
     */
    public int screenHeight = Launcher.screenHeight;
    public int viewportWidth = 240;
    public int viewportHeight = 280;
    public int frameStyle;
    public int frameColor = 0xFFF4D0;
    public int borderColor = 0x804000;
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int srcHeight;
    public String title = "";
    public int[] tabStates = new int[0];
    public int tabIndex;
    private int left;
    private int width;
    private String label;
    private int labelX;
    private int labelY;

    /** A header for a grid of that size with that many tabs, centred on the screen. */
    public void configure(String title, int width, int height, int tabs) {
        this.title = title;
        this.width = width;
        tabStates = new int[tabs];
        // The grid is centred sideways: width 200 on a 240-wide screen gives left 20.
        left = (Launcher.screenWidth - width) / 2;
        // headerBottom is the grid's top edge, and it is raised to at least font height + 12 so
        // the title fits above it.
        headerBottom = (Launcher.screenHeight - height) / 2;
        if (headerBottom < Launcher.font.getHeight() + 12) {
            headerBottom = Launcher.font.getHeight() + 12;
        }
    }

    public void setTitle(String title, int index) {
        this.title = title;
        tabIndex = index;
    }

    /** State 4 marks a tab while the whole tab bar is selected, 0 clears it. */
    public void setTabState(int state, int index) {
        // index must be below the tab count given to configure.
        tabStates[index] = state;
    }

    /** The page step a sideways swipe asks for: -1, 1, or 0 for none. */
    public int consumeScroll() {
        int swipe = Launcher.horizontalDragDelta();
        // Swipes under 30 pixels give 0, and a swipe to the right gives 1.
        return MathUtil.abs(swipe) < 30 ? 0 : swipe > 0 ? 1 : -1;
    }

    /** The title over the grid and a box for each tab, the current one filled. */
    public void drawHeader(Graphics g) {
        // The title box reaches font height + 10 above the grid.
        int top = headerBottom - Launcher.font.getHeight() - 10;
        g.setColor(panelColors[1]);
        g.fillRect(left, top, width, headerBottom - top);
        g.setColor(0xFFFFFF);
        Launcher.font.drawString(g, title, left + width / 2, top + 1, 2);
        for (int i = 0; i < tabStates.length; i++) {
            // Boxes step 10 apart, starting tabs * 5 left of centre: 3 tabs on centre 120 give x =
            // 105, 115 and 125.
            int x = left + width / 2 + (i * 2 - tabStates.length) * 5;
            g.setColor(i == tabIndex || tabStates[i] == 4 ? 0xF0B040 : panelColors[2]);
            g.fillRect(x, headerBottom - 6, 8, 4);
        }
    }

    /** Sets the label that paint draws over a list: its text, and the point its right end is at. */
    public void drawText(String text, int x, int y, int anchor) {
        // The label stays until it is set again, and paint draws it every frame.
        label = text;
        labelX = x;
        labelY = y;
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        Launcher.font.drawString(g, label, labelX, labelY, 1);
    }

    public static void drawBar(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void drawCell(Graphics g, int x, int y, int w, int h) {
        g.setColor(panelColors[3]);
        // drawRect covers one pixel more than its size, so w - 1 and h - 1 keep the outline inside
        // w by h.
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
