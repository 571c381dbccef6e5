/*
 * Static world-screen state shared by its callers: selection, focus, step and mode fields set by
 * small setters, plus a check that two squads can be moved between.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;

/**
 * The world screen's building and unit state.
 */
public class Build extends GameState {
    public static Vector playerSlots = new Vector();
    public static int mode;
    public static CharacterData owner = new CharacterData();
    public static Figure portrait;
    public static GameScreen steps;
    public static Sprite selected;
    public static int focused = -1;
    public static int step = -1;

    /** Two different squads, both the player's. */
    public static boolean canMove(Squad[] squads) {
        // The && chain short-circuits, so the null checks guard getId; the array needs at least
        // two elements or indexing throws.
        return squads[0] != null && squads[1] != null && squads[0].getId() != squads[1].getId()
                && squads[0].ownerId == GameMidlet.player.playerId && squads[1].ownerId == GameMidlet.player.playerId;
    }

    public static void focusSprite(short index) {
        focused = index;
    }

    /** The army's stats page shows the selected unit. */
    public static void selectSprite(Sprite sprite) {
        selected = sprite;
        // Army.extra element 2 is replaced only when a panel is stored for the sprite; otherwise
        // the old panel stays while selected still changes.
        if (Army.statsPanels.get(sprite) != null) {
            Army.extra.setElementAt(Army.statsPanels.get(sprite), 2);
        }
    }

    public static void prepare() {
        // -1 marks that no step is chosen.
        step = -1;
    }

    public static void select(byte value) {
        step = value;
    }

    public static void setMode(int value) {
        mode = value;
    }
}
