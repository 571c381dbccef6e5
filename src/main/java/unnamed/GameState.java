package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Launcher;

/**
 * The world screen: the current map with the player and everything on it.
 */
public class GameState extends BaseScreen2 {
    private static GameState instance;
    public int sceneId;
    public int playerX;
    public boolean inputLocked;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    GameState() {
        leftCommand = new ActionTarget(Strings.menu, 0);
    }

    public static int getScreenId() {
        return Map.currentScreen;
    }

    public static Object getSelected() {
        return Launcher.activeTarget;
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
        if (id == 0) {
            Vector entries = new Vector();
            entries.addElement(new ActionTarget(Strings.gameMenu[0], new gamehub()));
            entries.addElement(new ActionTarget(Strings.gameMenu[1], new SyncWorker()));
            entries.addElement(new ActionTarget(Strings.gameMenu[Config2.autoModeEnabled ? 3 : 2],
                    new AutoRunner(!Config2.autoModeEnabled)));
            entries.addElement(new ActionTarget(Strings.gameMenu[4], new MenuCommand()));
            entries.addElement(new ActionTarget(Strings.gameMenu[5], new ShopMenuAction()));
            entries.addElement(new ActionTarget(Strings.gameMenu[NewsTicker.running ? 7 : 6],
                    new NewsTicker(!NewsTicker.running)));
            entries.addElement(new ActionTarget(Strings.gameMenu[8], new MessageAction(Strings.gameMenu[8],
                    Strings.helpText)));
            entries.addElement(new ActionTarget(Strings.gameMenu[9], new OpenMenuAction()));
            entries.addElement(new ActionTarget(Strings.gameMenu[10], new IdAction(NetworkManager.FRIEND_LIST)));
            entries.addElement(new ActionTarget(Strings.gameMenu[11], Navigator.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[12], FriendPicker.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[13], MessageComposer.getInstance()));
            entries.addElement(new ActionTarget(Strings.gameMenu[14], new IdAction(NetworkManager.HISTORY_LIST)));
            entries.addElement(new ActionTarget(Strings.gameMenu[15], new IdAction(NetworkManager.FISHING_SPOT)));
            ScrollMenu.getInstance().showList(entries, 0);
        }
    }

    public static void refresh() {
    }

    public void onKeyPressed(int keyCode) {
    }

    /** The world under what is drawn over it: the ground, the fishing lines and the effects. */
    public void drawBackground(Graphics g) {
        g.setColor(0x4A8C3A);
        g.fillRect(0, 0, Launcher.screenWidth, Launcher.screenHeight);
        g.translate(-MapCamera.getInstance().scrollX, -MapCamera.getInstance().scrollY);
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

    /** Each frame the effects play on. */
    public void update() {
        for (int i = 0; i < Config.effectLists.length; i++) {
            for (int j = Config.effectLists[i].size() - 1; j >= 0; j--) {
                ((SpriteEffect) Config.effectLists[i].elementAt(j)).updateEffect();
            }
        }
    }

    public void paint(Graphics g) {
        drawBackground(g);
        if (Pricing.ticker != null) {
            g.setColor(0xFFFFFF);
            Launcher.font.drawString(g, Pricing.ticker, 2, 2, 0);
        }
        super.paint(g);
    }
}
