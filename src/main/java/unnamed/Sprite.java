/*
 * Base for drawable entries that refer to shared sprite data in UnitUtil. spriteFrame chooses the
 * path: -1 draws nothing, values below 2000 paint the sprite at spriteIndex, and 2000 or more draw
 * a whole FrameImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    public short spriteId;
    public short spriteFrame;
    public short spriteIndex;
    public int[] offsets = new int[2];
    public byte alignX;
    public byte alignY;
    public String spriteName;

    public final void drawSprite(Graphics g, int x, int y, int anchor) {
        if (spriteFrame != -1) {
            if (spriteFrame < 2000) {
                UnitUtil.sprites[spriteIndex].paint(g, x, y, anchor);
            } else {
                // Here too the image is looked up by spriteIndex, and it is drawn untransformed at
                // full size only when its regionIndex is not -1.
                FrameImage frame = UnitUtil.getFrame(spriteIndex);
                if (frame.regionIndex != -1 || spriteFrame == -1) {
                    g.drawRegion(frame.image, 0, 0, frame.width, frame.height, 0, x, y, anchor);
                }
            }

        }
    }

    public void paint(Graphics g, int x, int y, int anchor) {
        drawSprite(g, x, y, anchor);
    }

    public void paintAt(Graphics g, int x, int y, int anchor, int frame) {
    }
}
