/*
 * Animated label marker placed on a map tile. advanceFrame cycles an 8-step counter, and draw
 * paints the marker image, an optional status sprite and the label, with the counter making them
 * bob.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class MapMarker extends MapObject {
    private String label;
    private byte frame;

    public MapMarker(String label, int x, int y) {
        frameCount = 8;
        tileX = x;
        tileY = y;
        this.label = label;
        // A random start phase from 0 to 7 keeps markers from bobbing in step.
        frame = (byte) MathUtil.randomInt(8);
    }

    public final void advanceFrame() {
        frame++;
        if (frame >= 8) {
            frame = 0;
        }
    }

    public final void draw(Graphics g) {
        if (Session.getInstance().flags[1] == 1) {
            return;
        }
        if (Launcher.modal != null) {
            return;
        }
        // Drawn only when its pixel position lies within the camera view, with 10 extra pixels
        // below, and the selected target is not the active one. frame/2 shifts the sprite and
        // label by 0 to 3 tiles.
        if (tileX * Building.tileSize >= MapCamera.getInstance().scrollX
                && tileX * Building.tileSize <= MapCamera.getInstance().scrollX + Launcher.screenWidth
                && tileY * Building.tileSize >= MapCamera.getInstance().scrollY
                && tileY * Building.tileSize <= MapCamera.getInstance().scrollY + Launcher.screenHeight + 10
                && Launcher.activeTarget != GameState.getSelected()) {
            g.drawImage(Map.markerImage, tileX * Building.tileSize, tileY * Building.tileSize, Graphics.HCENTER | Graphics.VCENTER);
            if (Status.getInstance().sprite != null) {
                Status.getInstance().sprite.drawTile(0, tileX * Building.tileSize,
                        (tileY - 10 + frame / 2) * Building.tileSize, 0, 33, g);
            }
            Launcher.labelRenderer.drawText(g, label, tileX * Building.tileSize,
                    (tileY - 32 + frame / 2) * Building.tileSize, 2);
        }
    }
}
