package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Army;
import unnamed.Bubble;
import unnamed.GameController;
import unnamed.GameState;
import unnamed.NetworkManager;
import unnamed.Players;
import unnamed.Session;
import unnamed.Settings;
import unnamed.Strings;
import unnamed.Player;

/**
 * The MIDlet the host starts: it creates the game canvas and sets its loop going.
 */
public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static Launcher launcher;
    public static GameState canvas;
    public static Player player;
    public static GameController config = new GameController();
    public static Army playerBonus = new Army(false);
    public static String assetKey;
    public Bubble effect;
    public int[] labels = new int[3];

    public GameMidlet() {
        instance = this;
    }

    /**
     * Creates the canvas, reads the stored settings, connects to the game server named by the
     * setting Game-Server (host:port) and logs in with the settings Game-Login and Game-Password.
     * The setting News-Url is where the news ticker reads its text.
     */
    protected void startApp() throws MIDletStateChangeException {
        // Only the first start builds the canvas, loads the settings and connects. A later start,
        // such as a resume after pauseApp, finds the launcher already there and only shows it
        // again.
        if (launcher == null) {
            launcher = new Launcher();
            canvas = GameState.getInstance();
            Display.getDisplay(this).setCurrent(launcher);
            launcher.start();
            Settings.load();
            if (setting("News-Url") != null) {
                Strings.newsTexts[0][0] = setting("News-Url");
            }
            // The login fields are filled and the session sent only when the connection succeeds.
            // The session takes its values from the fields, not from the settings directly.
            if (NetworkManager.getInstance().connect(setting("Game-Server"))) {
                Players.getInstance().login.text = setting("Game-Login");
                Players.getInstance().password.text = setting("Game-Password");
                new Session(Players.getInstance().login.getText(), Players.getInstance().password.getText()).execute();
            }
        } else {
            Display.getDisplay(this).setCurrent(launcher);
        }
    }

    /** An application property, or else the system property of the same name. */
    public static String setting(String name) {
        // This needs a constructed midlet, since instance is set in the constructor.
        String value = instance.getAppProperty(name);
        return value != null ? value : System.getProperty(name);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Stopping only clears the loop's flag, so at most the current frame still runs.
        NetworkManager.getInstance().close();
        if (launcher != null) {
            launcher.stop();
        }
    }

    /**
     * Shows a title and a text on a form of their own; Back returns to the game.
     */
    public static void showText(String title, String text) {
        final Form form = new Form(title);
        form.append(text);
        form.addCommand(new Command("OK", Command.BACK, 1));
        form.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                // OK always returns to the game canvas, whatever was shown before the form.
                Display.getDisplay(instance).setCurrent(launcher);
            }
        });
        Display.getDisplay(instance).setCurrent(form);
    }

    public static void openUrl(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
        }
    }

    public static void openApp(String appId, String appParam) {
        // The parameter is appended to the id with nothing between them. A null parameter gives
        // the id alone.
        openUrl(appId + (appParam != null ? appParam : ""));
    }
}
