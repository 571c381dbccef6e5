/*
 * Tests the world screen on the server's map of 40 by 13 tiles of 24 px: the tiles and entities
 * loaded, a wall and the path that turns around it, the camera clamped to the map, a pet following
 * its player, the lifetime of an effect, travel through an exit and a map object's request. Each
 * test starts on the world, and hold presses a key for a given number of frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.GameMidlet;
import main.Launcher;

public class WorldTest {
    @BeforeClass
    public static void start() throws Exception {
        Client.start();
    }

    @Before
    public void onTheWorld() throws Exception {
        Client.toTheWorld();
    }

    static Object first(Class kind) {
        // Returns the first entity of that class, or null when none is present.
        for (int i = 0; i < Map.entities.size(); i++) {
            if (kind.isInstance(Map.entities.elementAt(i))) {
                return Map.entities.elementAt(i);
            }
        }
        return null;
    }

    /** Holds a key down for that many frames. */
    static void hold(int keyCode, int frames) throws Exception {
        Launcher.instance.pressKey(keyCode);
        // The end frame is fixed before waiting, so the key stays down for that many frame steps.
        int end = Launcher.frame + frames;
        Client.waitFor(() -> Launcher.frame >= end);
        Launcher.instance.releaseKey(keyCode);
        Client.press(0);
    }

    @Test
    public void theWorldHoldsTheServersMapAndWhatStandsOnIt() {
        assertEquals(40 * 13, Map.tiles.length);
        // tileAt takes pixel coordinates: (197, 120) is in column 8, row 5, where the tile is 90.
        assertEquals(90, Map.tileAt(8 * 24 + 5, 5 * 24));
        assertTrue(Map.entities.contains(GameMidlet.player));
        // If the first Player found is the own player, the one at index 1 is checked instead.
        assertEquals("Lan", ((Player) first(Player.class) == GameMidlet.player ? (Player) Map.entities.elementAt(1)
                : (Player) first(Player.class)).label);
        assertEquals("Giếng làng", ((MapObject) first(MapObject.class)).name);
        for (Class kind : new Class[] { Creature.class, Town.class, MapMarker.class, Mob.class, Figure.class,
            PlayerUnitSprite.class }) {
            assertTrue(kind.getName(), first(kind) != null);
        }
    }

    @Test
    public void aWallBlocksTheWayAndThePathTurnsIt() throws Exception {
        Player player = GameMidlet.player;
        // Starting 8 px left of column 8, three frames of KEY_NUM6 leave x unchanged, because a
        // wall blocks the move.
        player.setTarget(8 * 24 - 8, 6 * 24 + 12);
        hold(Canvas.KEY_NUM6, 3);
        assertEquals(8 * 24 - 8, player.posX);

        // From the middle of column 11, row 6, a single frame keeps x and lowers y, so the path
        // turns upward.
        player.setTarget(11 * 24 + 12, 6 * 24 + 12);
        hold(Canvas.KEY_NUM6, 1);
        assertEquals(11 * 24 + 12, player.posX);
        assertTrue(player.posY < 6 * 24 + 12);
    }

    @Test
    public void theCameraFollowsThePlayerWithinTheMap() throws Exception {
        GameMidlet.player.setTarget(39 * 24, 3 * 24);
        // scrollX is clamped to 40 × 24 = 960 minus the screen width at the right edge and to 0 at
        // the left edge.
        Client.waitFor(() -> MapCamera.getInstance().scrollX == 40 * 24 - Launcher.screenWidth);
        GameMidlet.player.setTarget(24, 3 * 24);
        Client.waitFor(() -> MapCamera.getInstance().scrollX == 0);
    }

    @Test
    public void aPetFollowsItsPlayer() throws Exception {
        Creature pet = (Creature) first(Creature.class);
        int from = pet.x;
        // Moving the pet's owner 150 px to the right makes the pet move more than 60 px.
        pet.target.setTarget(pet.target.posX + 150, pet.target.posY);
        Client.waitFor(() -> pet.x > from + 60);
    }

    @Test
    public void anEffectLeavesItsListAfterItsFrames() throws Exception {
        // The effect joins lowerEffects and leaves it once its frames have run.
        Launcher.addEffect(1, 100, 100, Image.createImage(4, 4), -1);
        assertEquals(1, Config.lowerEffects.size());
        Client.waitFor(() -> Config.lowerEffects.isEmpty());
    }

    @Test
    public void anExitTakesThePlayerToTheNextMap() throws Exception {
        Client.server.log.clear();
        // Two frames towards the exit in column 38 lock input, load level 1 and log "travel to map
        // 1"; the final wait lets the fade end before the next test.
        GameMidlet.player.setTarget(39 * 24 - 6, 6 * 24 + 12);
        hold(Canvas.KEY_NUM6, 2);
        assertTrue(GameState.getInstance().inputLocked);
        Client.waitFor(() -> Map.levelId == 1);
        assertEquals("travel to map 1", Client.server.log.get(Client.server.log.size() - 1));
        Client.waitFor(() -> !GameState.getInstance().inputLocked && !SceneFader.active);
    }

    @Test
    public void aMapObjectsItemIsAskedForAtItsTile() throws Exception {
        Client.server.log.clear();
        // The player stands at x = 3 × 24 + 10 = 82, y = 216, and the request is logged at 72,
        // 216, the left edge of tile column 3.
        GameMidlet.player.setTarget(3 * 24 + 10, 9 * 24);
        Client.press(-5);
        assertSame(ScrollMenu.getInstance(), Launcher.activeMenu);
        Client.press(-5);
        Client.waitFor(() -> Launcher.getMessage() != null);
        assertEquals("map request 1 at 72,216 for 1", Client.server.log.get(0));
        assertEquals("Bạn nhận được một xô nước.", Launcher.getMessage());
    }
}
