package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;

/**
 * An effect's frames, drawn one after another.
 */
public class Animation {
    public Image[] frames = new Image[0];
    /** How many pixels each frame stands above the one before. */
    public int rise;

    public void draw(Graphics g, int x, int y, byte frame) {
        if (frame >= 0 && frame < frames.length && frames[frame] != null) {
            // Frame n is drawn n*rise pixels higher, anchored bottom centre. For example, rise 2
            // at frame 10 is 20 pixels up. Out-of-range or empty frames draw nothing.
            g.drawImage(frames[frame], x, y - frame * rise, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
