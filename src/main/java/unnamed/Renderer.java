/*
 * Wraps one LCDUI Font for every text call: it measures text, gives heights and draws strings,
 * turning the screens' small anchor codes into Graphics anchors. wrap and wrapText break text into
 * lines that fit a width. The panel, selection, highlight and detail helpers draw filled or
 * outlined rectangles. The long drawPanel overload and draw both fall back to the plain cream
 * panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one font, and the plain panels, frames and highlights the screens ask for.
 */
public final class Renderer {
    private final Font font;

    public Renderer(Font font) {
        this.font = font;
    }

    public int stringWidth(String s) {
        // A null string measures 0 wide instead of reaching the font.
        return s == null ? 0 : font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int getLineHeight() {
        // Spacing for stacked rows is the font height plus a 2-pixel gap.
        return font.getHeight() + 2;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        // Drawing null is a no-op.
        if (s == null) {
            return;
        }
        // Anchors 1 and 2 of the screens centre or right-align the text; 0 is left.
        if (anchor == 1 || anchor == 2 || anchor == 3) {
            // Codes 2 and 3 both become horizontally centred at the top, and 1 becomes
            // right-aligned at the top. Values outside 0 to 3 pass through unchanged as Graphics
            // anchors.
            anchor = anchor == 2 ? Graphics.HCENTER | Graphics.TOP : anchor == 1 ? Graphics.RIGHT | Graphics.TOP
                    : Graphics.HCENTER | Graphics.TOP;
        } else if (anchor == 0) {
            anchor = Graphics.LEFT | Graphics.TOP;
        }
        // The font is set on every call because the shared Graphics may still carry another font
        // from earlier drawing.
        g.setFont(font);
        g.drawString(s, x, y, anchor);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor) {
        drawString(g, s, x, y, anchor);
    }

    /**
     * Breaks the text into lines no wider than width, at spaces where it can and at "\n" always.
     */
    public String[] wrap(String text, int width) {
        // copyInto needs an array exactly lines.size() long, which is why out is sized from the
        // Vector.
        Vector lines = wrapText(text, width);
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    public Vector wrapText(String text, int width) {
        Vector lines = new Vector();
        // Null text gives an empty Vector, so wrap returns a zero-length array.
        if (text == null) {
            return lines;
        }
        int start = 0;
        // The condition uses <= so a text ending in '\n', or an empty text, still yields one empty
        // final line.
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String part = nl == -1 ? text.substring(start) : text.substring(start, nl);
            // The length > 1 guard means a single character wider than width stays on its own line
            // instead of looping forever.
            while (font.stringWidth(part) > width && part.length() > 1) {
                int cut = part.length();
                // cut shrinks one character at a time until the prefix fits, but never below 1, so
                // each pass removes at least one character.
                while (cut > 1 && font.stringWidth(part.substring(0, cut)) > width) {
                    cut--;
                }
                // Example with a width that fits five characters, on "aaa bbbbbb": cut shrinks to
                // 5 ("aaa b"), and lastIndexOf(' ', 5) finds 3, so "aaa" is emitted. The rest
                // trims to "bbbbbb", has no space, and splits into "bbbbb" and "b".
                int space = part.lastIndexOf(' ', cut);
                // Requiring space > 0 stops a leading space from producing an empty line.
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(part.substring(0, cut));
                // trim drops the space at the break, so the next line doesn't start with it.
                part = part.substring(cut).trim();
            }
            lines.addElement(part);
            if (nl == -1) {
                break;
            }
            start = nl + 1;
        }
        return lines;
    }

    public void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 0xFFF4D0, 0x804000, 1);
    }

    public void drawAltPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 0xD8F0F0, 0x008991, 1);
    }

    /**
     * The border is drawn at w - 1 and h - 1, so it lies inside the w by h area that was filled.
     */
    public void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        g.setColor(border);
        g.drawRect(x, y, w - 1, h - 1);
    }

    public void drawSelection(Graphics g, int y, int w, int h) {
        // The band spans the full width from x = 0. Afterwards the colour is left black for the
        // text drawn over it.
        g.setColor(0xF0B040);
        g.fillRect(0, y, w, h);
        g.setColor(0);
    }

    public void draw(Graphics g, int x, int y, int w, int h, int style) {
        drawPanel(g, x, y, w, h);
    }

    /**
     * In this overload height comes before width. It draws the plain panel and centres the title 2
     * pixels below the top.
     */
    public void drawPanel(Graphics g, int x, int y, int h, int w, int a, int b, int srcX, int srcY, int margin,
            int c, int d, int srcW, int srcH, String title) {
        drawPanel(g, x, y, w, h);
        drawString(g, title, x + w / 2, y + 2, 2);
    }

    public void drawHighlight(Graphics g, int x, int y, int w, int h) {
        // Draws only the outline, inside the w by h area, so the content under it stays visible.
        g.setColor(0xF0B040);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** The detail box under a cell: the amount between its two arrows. */
    public void drawDetail(Graphics g, int index, int columns, int cellSize, int width, int height, int page,
            int amount, String text, int leftTimer, int rightTimer) {
        // The box is centred under cell index of a grid with the given column count. For example,
        // index 5, columns 4, cellSize 20 and width 30 give x = 1*20 + 10 - 15 = 15 and y = (1 +
        // 1)*20 = 40, just below that cell's row.
        int x = index % columns * cellSize + cellSize / 2 - width / 2;
        int y = (index / columns + 1) * cellSize;
        drawPanel(g, x, y, width, height);
        // The arrows sit near the left and right edges at mid-height. The amount is centred near
        // the top and text is centred at mid-height.
        drawString(g, "<", x + 4, y + height / 2, 0);
        drawString(g, ">", x + width - 10, y + height / 2, 0);
        drawString(g, String.valueOf(amount), x + width / 2, y + 4, 2);
        drawString(g, text, x + width / 2, y + height / 2, 2);
    }

    public void updateCommands(ActionTarget middle, ActionTarget left, ActionTarget right) {
    }
}
