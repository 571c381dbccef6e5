/*
 * Draws a string centred on x with its top at y.
 */
package unnamed;

public class Indicator {
    public void draw(javax.microedition.lcdui.Graphics g, String text, int x, int y, int anchor) {
        // Ignores the anchor argument and always uses TOP | HCENTER.
        g.drawString(text, x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.HCENTER);
    }
}
