package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Launcher;

/**
 * The world screen: the current map with the player and everything on it. The arrow keys walk
 * the player; fire opens the menu of what the player stands next to, or the map's own menu.
 */
public class GameState extends GameScreen {
    /** The colour of each tile kind: ground, wall (90), path (80), exit (70), fields (37, 123). */
    private static final int[][] TILE_COLOURS = { { 90, 0x6E6E6E }, { 80, 0xC8A45A }, { 70, 0x3060D0 },
        { 37, 0x7A4B22 }, { 123, 0x5A3A1A }, { 100, 0x3080E0 } };
    private static GameState instance;
    public int sceneId;
    public int playerX;
    public boolean inputLocked;
    public SceneFader fader = new SceneFader();
    /** Set when a map arrived while the player was still leaving the last one. */
    private boolean arrivalPending;
    /** The map's own menu, as the server gives it: bit 1 exit, 2 resume, 4 refresh; and its links. */
    public int mapCommands;
    public Vector links = new Vector();

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * Building the instance loads images, so the first getInstance call reads resources. Both
     * creature image slots share one shadow image.
     */
    GameState() {
        GameController.startIndex = this;
        leftCommand = new ActionTarget(Strings.menu, 0);
        middleCommand = new ActionTarget(Strings.select, 1);
        Creature.images[0] = Creature.images[1] = ImageLoader.load("shadow");
        Map.markerImage = ImageLoader.load("marker");
    }

    /** On the world screen the player is the active target. */
    public void enter() {
        // The player becomes the active target before the base screen's own entering runs.
        Launcher.activeTarget = GameMidlet.player;
        super.enter();
    }

    /** A map has arrived: the camera follows the player on it, who arrives by the fader if leaving. */
    public void enterMap() {
        MapCamera camera = MapCamera.getInstance();
        camera.followTarget = GameMidlet.player;
        // Bounds are taken for the new level before the camera snaps to the player.
        camera.recalculateBounds(Map.levelId);
        camera.snapToTarget();
        // The fade in centres on the point where the player arrives.
        SceneFader.fadeTarget = new Point(GameMidlet.player.posX, GameMidlet.player.posY);
        Launcher.fadeTicks = 0;
        // While a fade still runs, the new map's fade waits for arrive(). Otherwise it starts only
        // when input was locked by leaving through an exit.
        if (SceneFader.active) {
            arrivalPending = true;
        } else if (inputLocked) {
            fader.start((byte) 1);
        }
    }

    /** The last fade has ended: a map that arrived meanwhile is entered now. */
    public void arrive() {
        // fadeTicks is 1 after a fade ends and is reset to 0 when a waiting map's fade starts.
        Launcher.fadeTicks = 1;
        if (arrivalPending) {
            arrivalPending = false;
            Launcher.fadeTicks = 0;
            fader.start((byte) 1);
        }
    }

    /** The map object, town or own figure (id 0) within reach of the player, or null. */
    public static Building near() {
        for (int i = 0; i < Map.entities.size(); i++) {
            Object entity = Map.entities.elementAt(i);
            // && binds tighter than ||, so the test reads as (map object but not marker) or
            // figure.
            if (entity instanceof MapObject && !(entity instanceof MapMarker) || entity instanceof Figure) {
                // The cast holds only if both kinds are Buildings.
                Building building = (Building) entity;
                // Map objects are placed by their tile fields, figures by their position.
                int x = entity instanceof MapObject ? building.tileX : building.posX;
                int y = entity instanceof MapObject ? building.tileY : building.posY;
                // The first entity within 30 in list order is returned, not the nearest one.
                if (MathUtil.distance(x, y, GameMidlet.player.posX, GameMidlet.player.posY) <= 30) {
                    return building;
                }
            }
        }
        return null;
    }

    /** The arrow keys walk the player, onto the path where it turns; an exit starts the journey. */
    public void handleInput() {
        super.handleInput();
        Player player = GameMidlet.player;
        if (inputLocked || player == null) {
            return;
        }
        // Left and right win over up and down, so each frame moves along one axis only, 12 at a
        // time.
        int dx = Launcher.keyStates[4] ? -12 : Launcher.keyStates[6] ? 12 : 0;
        int dy = dx != 0 ? 0 : Launcher.keyStates[2] ? -12 : Launcher.keyStates[8] ? 12 : 0;
        if (dx == 0 && dy == 0) {
            return;
        }
        // facing is LEFT only when moving left; right, up and down all give 0.
        player.facing = dx < 0 ? Mover.LEFT : 0;
        player.direction = player.facing;
        // When tryMoveVertical returns true, tryMove is not tried. Either that or a failed tryMove
        // turns the velocity into a walk target and sends the position.
        if (player.tryMoveVertical(dx, dy) || !player.tryMove(dx, dy)) {
            player.setTarget(player.posX + player.velocityX, player.posY + player.velocityY);
            // The velocity is cleared once it has become a target, so it is not applied twice.
            player.velocityX = player.velocityY = 0;
            OutgoingPacket packet = new OutgoingPacket(NetworkManager.MOVE);
            packet.writeShort(player.posX);
            packet.writeShort(player.posY);
            packet.send();
        }
        // Tile 70 locks input and fades out with -1. enterMap later fades in with 1, which ends
        // the lock's journey.
        if (Map.tileAt(player.posX, player.posY) == 70) {
            inputLocked = true;
            SceneFader.fadeTarget = new Point(player.posX, player.posY);
            fader.start((byte) -1);
        }
    }

    public static int getScreenId() {
        return Map.currentScreen;
    }

    /** What the player stands next to. */
    public static Object getSelected() {
        return near();
    }

    public void setScene(byte scene) {
        sceneId = scene;
    }

    public void moveTo(int x, int y) {
        if (GameMidlet.player != null) {
            GameMidlet.player.setTarget(x, y);
        }
    }

    /** Command 0, the left soft key, opens the game menu: one entry for each job. */
    public void handleAction(int id, int data) {
        // Ids 0 and 1 are the left and middle commands set in the constructor.
        if (id == 0) {
            Vector entries = new Vector();
            entries.addElement(new ActionTarget(Strings.gameMenu[0], new gamehub()));
            entries.addElement(new ActionTarget(Strings.gameMenu[1], new SyncWorker()));
            // The label shows the action the entry takes, and the runner gets the opposite of the
            // current state, so choosing it toggles the mode. The ticker entry works the same way.
            entries.addElement(new ActionTarget(Strings.gameMenu[ModConfig.autoModeEnabled ? 3 : 2],
                    new AutoRunner(!ModConfig.autoModeEnabled)));
            entries.addElement(new ActionTarget(Strings.gameMenu[4], new MenuCommand()));
            entries.addElement(new ActionTarget(Strings.gameMenu[5], new ShopMenuAction()));
            entries.addElement(new ActionTarget(Strings.gameMenu[NewsTicker.running ? 7 : 6],
                    new NewsTicker(!NewsTicker.running)));
            entries.addElement(new ActionTarget(Strings.gameMenu[8], new MessageAction(Strings.gameMenu[8],
                    Strings.helpText)));
            entries.addElement(new ActionTarget(Strings.gameMenu[9], Game.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[10], new IdAction(NetworkManager.FRIEND_LIST)));
            entries.addElement(new ActionTarget(Strings.gameMenu[11], Navigator.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[12], FriendPicker.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[13], MessageComposer.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[14], new IdAction(NetworkManager.HISTORY_LIST)));
            entries.addElement(new ActionTarget(Strings.gameMenu[15], new IdAction(NetworkManager.FISHING_SPOT)));
            entries.addElement(new ActionTarget(Strings.gameMenu[16], new IdAction(NetworkManager.NOTICE_TEXT)));
            entries.addElement(new ActionTarget(Strings.gameMenu[17], new IdAction(NetworkManager.ARMY_LIST)));
            ScrollMenu.getInstance().showList(entries, 0);
        } else if (id == 1) {
            showMapMenu();
        }
    }

    /** Fire: the menu of the map object or town the player stands next to, else the map's own. */
    private void showMapMenu() {
        Building near = near();
        Vector entries = new Vector();
        // The player's own figure asks the server for options and returns, so no local menu is
        // shown.
        if (near instanceof Figure && near.ownerId == 0) {
            NetworkManager.getInstance().request(NetworkManager.PLAYER_OPTIONS);
            return;
        } else if (near instanceof Town) {
            Town town = (Town) near;
            for (int i = 0; i < town.items.size(); i++) {
                Option option = (Option) town.items.elementAt(i);
                entries.addElement(new ActionTarget(option.name, new SendItemAction(town, option, option.name)));
            }
        } else if (near instanceof MapObject) {
            MapObject object = (MapObject) near;
            for (int i = 0; i < object.items.size(); i++) {
                ItemInfo item = (ItemInfo) object.items.elementAt(i);
                entries.addElement(new ActionTarget(item.name, new ItemRequestAction(object, item, object.name)));
            }
        } else {
            // Each bit of mapCommands adds one entry, so 7 gives all three.
            if ((mapCommands & 1) != 0) {
                entries.addElement(new ActionTarget(Strings.mapMenu[0], new ExitCommand()));
            }
            if ((mapCommands & 2) != 0) {
                entries.addElement(new ActionTarget(Strings.mapMenu[1], new ResumeCommand()));
            }
            if ((mapCommands & 4) != 0) {
                entries.addElement(new ActionTarget(Strings.mapMenu[2], new RefreshAction()));
            }
            if (Map.levelId == 25) {
                entries.addElement(new ActionTarget(Strings.mapMenu[3], new MenuSetup()));
                entries.addElement(new ActionTarget(Strings.mapMenu[4], new BattleCommand(Battle.getInstance(),
                        new BattleAction(1))));
            }
            for (int i = 0; i < links.size(); i++) {
                LinkData link = (LinkData) links.elementAt(i);
                entries.addElement(new ActionTarget(link.label, new LinkCommand(link)));
            }
        }
        // The list may be empty when there is nothing nearby and the map offers nothing.
        ScrollMenu.getInstance().showList(entries, 2);
    }

    /**
     * A tutorial step whose marker the player reaches is done: the level's next step follows, on a
     * tutorial screen of its own.
     */
    private void reachMarker() {
        // The loop stops at once when there is no tutorial or it is finished.
        for (int i = 0; Launcher.tutorial != null && !TutorialScreen.finished && i < Map.entities.size(); i++) {
            Object entity = Map.entities.elementAt(i);
            if (entity instanceof Marker && ((Marker) entity).id == -9
                    && MathUtil.distance(((Marker) entity).posX, ((Marker) entity).posY, GameMidlet.player.posX,
                            GameMidlet.player.posY) <= 24) {
                // The marker is removed so it is reached only once. The method returns right
                // after, so the shifted indices do no harm.
                Map.entities.removeElement(entity);
                // The new screen replaces the old tutorial. On levels other than 9, 23, 13 and 25
                // no step is shown on it.
                TutorialScreen tutorial = Launcher.tutorial = new TutorialScreen();
                if (Map.levelId == 9) {
                    tutorial.showStepB();
                } else if (Map.levelId == 23) {
                    tutorial.showStepC();
                } else if (Map.levelId == 13) {
                    tutorial.showStepF();
                } else if (Map.levelId == 25) {
                    tutorial.showStepG(this);
                }
                return;
            }
        }
    }

    /** The camera takes the bounds of the map again. */
    public static void refresh() {
        MapCamera.getInstance().recalculateBounds(Map.levelId);
    }

    /**
     * The world under what is drawn over it: the ground (a plain colour for each tile kind), the
     * farm's animals, what stands on the map, the players with their bubbles, the fishing lines
     * and the effects.
     */
    public void drawBackground(Graphics g) {
        g.setColor(0x4A8C3A);
        g.fillRect(0, 0, Launcher.screenWidth, Launcher.screenHeight);
        // Everything drawn up to the matching translate back is in map coordinates, so the two
        // must stay paired.
        g.translate(-MapCamera.getInstance().scrollX, -MapCamera.getInstance().scrollY);
        // A map with width 0 draws no ground, which also keeps i % Map.width from dividing by
        // zero.
        for (int i = 0; i < Map.tiles.length && Map.width > 0; i++) {
            for (int k = 0; k < TILE_COLOURS.length; k++) {
                // A tile kind missing from the table shows the green fill. There is no break, so
                // with a repeated kind the last colour wins.
                if (TILE_COLOURS[k][0] == Map.tiles[i]) {
                    g.setColor(TILE_COLOURS[k][1]);
                    // Tile i sits at column i % width, row i / width: with width 20, tile 45 is
                    // column 5, row 2.
                    g.fillRect(i % Map.width * Map.tileSize, i / Map.width * Map.tileSize, Map.tileSize, Map.tileSize);
                }
            }
        }
        if (Map.levelId == 25) {
            for (int i = 0; i < Battle.units.size(); i++) {
                ((Unit) Battle.units.elementAt(i)).draw(g);
            }
        }
        // Entities draw in list order, so later ones cover earlier ones.
        for (int i = 0; i < Map.entities.size(); i++) {
            ((Building) Map.entities.elementAt(i)).draw(g);
        }
        // Effects draw after every entity so they stay on top.
        for (int i = 0; i < Map.entities.size(); i++) {
            Object entity = Map.entities.elementAt(i);
            if (entity instanceof Mover && ((Mover) entity).effect != null) {
                ((Mover) entity).effect.paint(g);
            }
        }
        if (SceneFader.active) {
            fader.draw(g);
        }
        for (int i = 0; i < Build.playerSlots.size(); i++) {
            ((PlayerSlot) Build.playerSlots.elementAt(i)).draw(g);
        }
        for (int i = 0; i < Config.effectLists.length; i++) {
            for (int j = Config.effectLists[i].size() - 1; j >= 0; j--) {
                ((SpriteEffect) Config.effectLists[i].elementAt(j)).paint(g);
            }
        }
        g.translate(MapCamera.getInstance().scrollX, MapCamera.getInstance().scrollY);
        g.setColor(0xFFFFFF);
    }

    /** Each frame the map lives: its creatures and slimes, markers, bubbles, effects, the fader and the camera. */
    public void update() {
        // The loop walks backwards so an update that removes its own entry does not skip the next
        // one. Markers advance only every third frame.
        for (int i = Map.entities.size() - 1; i >= 0; i--) {
            Object entity = Map.entities.elementAt(i);
            if (entity instanceof Creature || entity instanceof Mob) {
                ((Building) entity).update();
            } else if (entity instanceof MapMarker && Launcher.frame % 3 == 0) {
                ((MapMarker) entity).advanceFrame();
            } else if (entity instanceof Mover) {
                ((Mover) entity).updateEffect();
            }
        }
        if (SceneFader.active) {
            fader.update();
        }
        // Markers are checked after the fader moves and before the camera follows.
        reachMarker();
        if (MapCamera.getInstance().followTarget != null) {
            MapCamera.getInstance().followPlayer();
        }
        for (int i = 0; i < Config.effectLists.length; i++) {
            for (int j = Config.effectLists[i].size() - 1; j >= 0; j--) {
                ((SpriteEffect) Config.effectLists[i].elementAt(j)).updateEffect();
            }
        }
    }

    public void paint(Graphics g) {
        drawBackground(g);
        if (NewsTicker.running && Pricing.ticker != null) {
            g.setColor(0xFFFFFF);
            Launcher.font.drawString(g, Pricing.ticker, 2, 2, 0);
        }
        super.paint(g);
    }
}
