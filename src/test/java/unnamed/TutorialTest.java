/*
 * Plays the tutorial as a new player, walking through map exits so that the server moves the
 * player to the tutorial levels. The methods run in name order because the level-nine test expects
 * the tutorial still enabled, and the farm test disables it by skipping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameMidlet;
import main.Launcher;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.newPlayer = true;
        Client.start();
    }

    /** Puts the player on that map and walks it through the map's exit. */
    static void walkThroughTheExitOf(int map) throws Exception {
        // The server puts the player on the map, the client asks for it again, and the wait ends
        // once that level has been read.
        Client.server.world.enter(map);
        NetworkManager.getInstance().request(NetworkManager.MAP_AGAIN);
        Client.waitFor(() -> Map.levelId == map);
        synchronized (Launcher.class) {
            // once the frame that reads the map, and puts the player at its start, has ended
            GameMidlet.player.setTarget(39 * 24 - 6, 6 * 24 + 12);
        }
        // The target, x = 39 × 24 − 6 = 930 and y = 6 × 24 + 12 = 156, lies in tile column 38, row
        // 6; holding KEY_NUM6 until input locks shows that the exit fired.
        Launcher.instance.pressKey(Canvas.KEY_NUM6);
        Client.waitFor(() -> GameState.getInstance().inputLocked);
        Launcher.instance.releaseKey(Canvas.KEY_NUM6);
    }

    static Marker marker() {
        for (int i = 0; i < Map.entities.size(); i++) {
            // The tutorial's marker is the Marker with id -9; the method returns null when it is
            // absent.
            if (Map.entities.elementAt(i) instanceof Marker && ((Marker) Map.entities.elementAt(i)).id == -9) {
                return (Marker) Map.entities.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void arrivingOnLevelNineStartsItsStepsUpToTheEnding() throws Exception {
        assertTrue(Launcher.tutorialEnabled);
        walkThroughTheExitOf(1);
        // The exit of map 1 leads to level 9, where step B starts at 1 with the marker at x = 180.
        Client.waitFor(() -> Map.levelId == 9 && TutorialScreen.stepB == 1);

        assertEquals(180, marker().posX);
        // Before the ending key 10 is allowed and key 100 is not; after it key 100 is allowed.
        assertTrue(TutorialScreen.isKeyAllowed(10));
        assertFalse(TutorialScreen.isKeyAllowed(100));
        Client.waitFor(() -> !GameState.getInstance().inputLocked);
        Client.press(-6);
        assertTrue(TutorialScreen.active);

        // Each walk to the marker advances step B by one; after the third the tutorial is finished
        // and the marker sits at 288, 150.
        GameMidlet.player.setTarget(marker().posX, marker().posY);
        Client.waitFor(() -> TutorialScreen.stepB == 2);
        GameMidlet.player.setTarget(marker().posX, marker().posY);
        Client.waitFor(() -> TutorialScreen.stepB == 3);
        GameMidlet.player.setTarget(marker().posX, marker().posY);
        Client.waitFor(() -> TutorialScreen.finished);
        assertEquals(288, marker().posX);
        assertEquals(150, marker().posY);
        assertTrue(TutorialScreen.isKeyAllowed(100));

        // Key -6 ends the tutorial, removes the marker and frees the camera, and the tutorial
        // stays enabled.
        Client.press(-6);
        assertNull(Launcher.tutorial);
        assertNull(marker());
        assertFalse(MapCamera.frozen);
        assertTrue(Launcher.tutorialEnabled);
    }

    @Test
    public void theFarmsStepsShowOnTheWorldAndSkippingFreesTheCamera() throws Exception {
        // The exit of map 23 leads to level 25, where step G is drawn on the world screen and the
        // camera is frozen.
        walkThroughTheExitOf(23);
        Client.waitFor(() -> Map.levelId == 25 && TutorialScreen.stepG == 1);
        assertSame(GameState.getInstance(), Client.field(TutorialScreen.class, "currentScreen"));
        assertEquals(372, marker().posX);
        assertTrue(MapCamera.frozen);

        Client.waitFor(() -> !GameState.getInstance().inputLocked);
        // Key -7 skips the tutorial: it disables it, frees the camera, removes the marker and
        // sends "tutorial done".
        Client.press(-7);
        assertFalse(Launcher.tutorialEnabled);
        assertFalse(MapCamera.frozen);
        assertNull(marker());
        Client.waitFor(() -> Client.server.log.contains("tutorial done"));
    }
}
