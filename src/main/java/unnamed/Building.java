/*
 * A map object with position, tile and drawing fields; update does nothing, and draw fills a 16 by
 * 16 brown square whose bottom centre sits at (posX, posY).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything placed on the map.
 */
public class Building extends Entity {
    public static int tileSize = 1;
    public int x;
    public int y;
    public int posX;
    public int posY;
    public int tileX;
    public int tileY;
    public int offsetY;
    public int direction;
    public int kind;
    public int labelOffset = 30;
    public int layer;
    public int frameCount;
    public int speed;
    public int height;
    public static int LEFT = 1;
    public static int mirrorTransform = 2;
    public static int defaultFlags;
    public static Bubble idleEffect;

    public void update() {
    }

    public void draw(Graphics g) {
        g.setColor(0x8B5A2B);
        g.fillRect(posX - 8, posY - 16, 16, 16);
    }
}
