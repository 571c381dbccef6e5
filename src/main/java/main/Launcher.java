/*
 * Runs the game on a full-screen canvas with its own thread: each pass of run calls tick, then
 * repaints and sleeps out the rest of a 50 ms frame. Key and pointer callbacks from the platform
 * only record input: keys are queued in keyCodes, and pointer events set flags. tick holds the
 * class lock while it applies that input, gives it to the topmost layer (message box, menu, popup,
 * screen) and updates the screens. paint takes the same lock, so it draws only between ticks. The
 * static fields are the state the screens read and set.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.GameScreen;
import unnamed.Indicator;
import unnamed.MenuAction;
import unnamed.Metrics;
import unnamed.Point;
import unnamed.Renderer;
import unnamed.ScrollMenu;
import unnamed.ScrollState;
import unnamed.SelectScreen;
import unnamed.TutorialScreen;
import unnamed.Animation;
import unnamed.Army;
import unnamed.SpriteTables;
import unnamed.Config;
import unnamed.Dispatcher;
import unnamed.FriendListScreen;
import unnamed.PagedListScreen;
import unnamed.GameState;
import unnamed.MapCamera;
import unnamed.MathUtil;
import unnamed.SpriteEffect;

/**
 * The game canvas: the frame loop, the input state the screens poll, and the message line.
 */
public class Launcher extends Canvas implements Runnable {
    /**
     * Indices into keyStates and keyPresses (0 to 11); the directions use the digits themselves,
     * so 2, 4, 6 and 8 mean up, left, right and down.
     */
    public static final int KEY_FIRE = 5;
    public static final int KEY_MENU = 9;
    public static final int KEY_LEFT_SOFT = 10;
    public static final int KEY_RIGHT_SOFT = 11;

    public static Launcher instance;
    public static Launcher mainScreen;
    public static GameScreen currentScreen;
    public static ScrollMenu activeMenu;
    public static BaseScreen popup;
    public static TutorialScreen tutorial;
    public static TutorialScreen overlay;
    public static GameScreen modal;
    public static SelectScreen army = new SelectScreen();
    public static Army currentArmy;
    public static Object activeTarget;
    public static Object moveTarget;

    /**
     * Starting values only: the constructor's call to sizeChanged replaces them with the canvas
     * size.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int canvasWidth = 240;
    public static int canvasHeight = 320;
    public static int width = 240;
    public static int height = 320;
    public static int viewHeight = 320;
    public static int centerX = 120;
    public static int centerY = 160;
    public static int screenX;
    public static int cameraY;
    public static int topInset;
    public static int headerHeight = 20;
    public static int bottomBarHeight = 20;
    public static int labelHeight = 14;
    public static int layoutMode;
    public static int tier;
    public static int screenId;
    public static int frame;
    public static int fadeTimer;
    public static int fadeTicks;
    public static int fadeOffset;
    public static int notifyCount;

    /**
     * A key stays true here from the frame that drains its press until its release is applied or
     * isKeyHeld takes it.
     */
    public static boolean[] keyStates = new boolean[12];
    /**
     * True only in the frame that drains the press; tick clears the whole array at its end.
     */
    private static boolean[] keyPresses = new boolean[12];
    /** The keys pressed (code, index, 1) and released (code, index, 0) since the last frame. */
    private static Vector keyCodes = new Vector();
    /**
     * Set by pointerPressed and always cleared by the next tick, so a tap reaches onPointerPressed
     * at most once.
     */
    private static boolean tapped;
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static boolean pointerDragged;
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean scrollPending;
    public static int pointerX;
    public static int pointerY;
    public static int pressedX;
    public static int pressedY;

    public static boolean tutorialEnabled;
    public static boolean tutorialRunning;
    public static boolean hasBattle;
    public static boolean overlayOpen;
    public static boolean hintActive;
    public static boolean hintBlocked;
    public static boolean hintPending;

    public static Renderer font;
    public static Renderer textFont;
    public static Renderer altFont;
    public static Renderer labelFont;
    public static Renderer nameFont;
    public static Renderer titleFont;
    public static Renderer menuFont;
    public static Renderer textRenderer;
    public static Renderer labelRenderer;
    public static Renderer skin;
    public static Renderer panelRenderer;
    public static Renderer frameRenderer;
    public static Renderer selectionPainter;
    public static Renderer dialogFrame;
    public static ScrollState scroller = new ScrollState();
    public static ScrollState scrollBar = new ScrollState();
    public static Indicator indicator = new Indicator();
    public static Indicator alertIndicator = new Indicator();
    public static Point[] labelPositions = { new Point(0, 0), new Point(0, 0) };

    private static String message;
    private static String caption;
    private static int captionX;
    private static int captionY;
    private static int captionTicks;
    private static MenuAction dialogAction;
    private static int dialogId;
    private static Metrics dialogListener;
    private static boolean dialog;
    private boolean running;

    static {
        // Every renderer shares one of two small system fonts; the Metrics heights come from them,
        // e.g. a 12 px plain font gives lineHeight 14.
        Renderer plain = new Renderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        Renderer bold = new Renderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        font = textFont = textRenderer = labelRenderer = skin = panelRenderer = frameRenderer = plain;
        selectionPainter = dialogFrame = menuFont = plain;
        altFont = labelFont = nameFont = titleFont = bold;
        Metrics.fontHeight = plain.getHeight();
        Metrics.lineHeight = plain.getHeight() + 2;
        Metrics.labelHeight = bold.getHeight();
    }

    public Launcher() {
        // Full-screen mode is set before the size is read, and sizeChanged is called directly so
        // the sizes are set before the platform calls it.
        setFullScreenMode(true);
        instance = mainScreen = this;
        sizeChanged(getWidth(), getHeight());
    }

    protected void sizeChanged(int w, int h) {
        screenWidth = canvasWidth = width = w;
        screenHeight = canvasHeight = height = viewHeight = h;
        // Integer halves, e.g. a 240 x 320 canvas gives a centre of (120, 160).
        centerX = w / 2;
        centerY = h / 2;
    }

    public final void start() {
        running = true;
        // The frame loop runs on its own thread and keeps going while running is true.
        new Thread(this).start();
    }

    public final void stop() {
        // The loop finishes the frame in progress, then run returns.
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            // The frame budget is 50 ms, about 20 frames a second: if tick and painting took 30 ms
            // it sleeps 20; if they took 50 ms or more it starts the next frame at once.
            long rest = 50 - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * One frame: the messages from the server are handled, input goes to the message box, else the
     * menu, else the popup, else the screen; then the screen updates.
     */
    public static synchronized void tick() {
        frame++;
        // Server messages are handled before input, so this frame's input sees their changes.
        Dispatcher.getInstance().dispatchPending();
        // The keys pressed since the last frame count from this one; their codes and a tap go to
        // the screen when nothing is over it, before its input.
        boolean screenFree = currentScreen != null && activeMenu == null && popup == null && message == null;
        // Releases wait until the end of the tick, so a press and release queued in the same frame
        // still count as a press in it.
        Vector released = new Vector();
        while (keyCodes.size() > 0) {
            int[] key = (int[]) keyCodes.elementAt(0);
            keyCodes.removeElementAt(0);
            // The third element is 1 for a press and 0 for a release.
            if (key[2] == 0) {
                released.addElement(key);
            } else {
                // Keys that keyIndex cannot map have index -1: no state is set, but their code
                // still reaches the screen.
                if (key[1] >= 0) {
                    keyStates[key[1]] = true;
                    keyPresses[key[1]] = true;
                }
                if (screenFree) {
                    currentScreen.onKeyPressed(key[0]);
                }
            }
        }
        if (tapped && screenFree) {
            currentScreen.onPointerPressed(pressedX, pressedY);
        }
        // Cleared even when something covers the screen, so a tap under a menu or message is
        // dropped and not delivered later.
        tapped = false;
        if (message != null) {
            // Fire, either soft key or a pointer release closes the box; the right soft key closes
            // it without running the dialog's action.
            if (isKeyPressed(KEY_FIRE) || isKeyPressed(KEY_LEFT_SOFT) || isKeyPressed(KEY_RIGHT_SOFT)
                    || pointerReleased) {
                boolean ok = !isKeyPressed(KEY_RIGHT_SOFT);
                message = null;
                // Clears all key and pointer state so the key that closed the box does not reach a
                // menu or screen in the next frame.
                clearState();
                // Only a dialog runs anything, and only when confirmed; an action wins over a
                // listener, and with neither nothing runs.
                if (dialog && ok) {
                    dialog = false;
                    if (dialogAction != null) {
                        dialogAction.execute();
                    } else if (dialogListener != null) {
                        dialogListener.handleFirstAction(dialogId);
                    }
                }
                dialog = false;
            }
        } else if (activeMenu != null) {
            // Kept in a local so animate still reaches this menu if handleInput closes it and
            // clears activeMenu.
            ScrollMenu menu = activeMenu;
            menu.handleInput();
            menu.animate();
        } else if (popup != null) {
            popup.handleInput();
        } else if (currentScreen != null) {
            // The tutorial's soft keys come first; its pages hold back the keys that walk.
            if (tutorial != null) {
                tutorial.handleInput();
            }
            currentScreen.handleInput();
        }
        if (screenFree) {
            // Uses screenFree from the start of the frame; each scroller moves only on its own
            // list screen.
            if (scroller.moving && currentScreen == PagedListScreen.instance) {
                scroller.update();
            }
            if (scrollBar.moving && currentScreen == FriendListScreen.instance) {
                scrollBar.update();
            }
        }
        if (currentScreen != null) {
            // The screen updates every frame, even under a menu, popup or message box.
            currentScreen.update();
        }
        // The popup can be the current screen itself; this check keeps it from updating twice.
        if (popup != null && popup != currentScreen) {
            popup.update();
        }
        if (tutorial != null) {
            tutorial.update();
        }
        // Counts down once per frame: 40 ticks at 50 ms is about two seconds.
        if (captionTicks > 0 && --captionTicks == 0) {
            caption = null;
        }
        // Clearing here makes isKeyPressed true for a press in exactly one frame.
        for (int i = 0; i < keyPresses.length; i++) {
            keyPresses[i] = false;
        }
        // A key released since the last frame counted as held in this one.
        for (int i = 0; i < released.size(); i++) {
            int k = ((int[]) released.elementAt(i))[1];
            if (k >= 0) {
                keyStates[k] = false;
            }
        }
        // These pointer flags last one frame; pointerDown and pointerHeld stay set until the
        // release.
        pointerPressed = pointerReleased = pointerDragged = false;
    }

    protected void paint(Graphics g) {
        // Same lock as the static synchronized tick, so painting never sees a half-updated frame.
        synchronized (Launcher.class) {
            // Each layer gets a clean translation and full clip, since the layer before may have
            // changed them.
            resetClip(g);
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Later layers cover earlier ones: screen, tutorial, popup, menu, caption, then the
            // message box on top.
            if (currentScreen != null) {
                currentScreen.paint(g);
            }
            if (tutorial != null) {
                resetClip(g);
                tutorial.paint(g);
            }
            if (popup != null && popup != currentScreen) {
                resetClip(g);
                popup.paint(g);
            }
            if (activeMenu != null) {
                resetClip(g);
                activeMenu.paint(g);
            }
            if (caption != null) {
                resetClip(g);
                g.setColor(0xFFFFFF);
                // The caption's position is in map coordinates and shifts with the camera scroll.
                font.drawString(g, caption, captionX - MapCamera.getInstance().scrollX,
                        captionY - MapCamera.getInstance().scrollY, 2);
            }
            if (message != null) {
                resetClip(g);
                drawMessage(g);
            }
        }
    }

    private static void drawMessage(Graphics g) {
        // Text wraps to the width less 30 px, inside a box inset 10 px each side with 8 px padding
        // above and below. With 3 lines and lineHeight 14 the box is 58 px high, and on a 320 px
        // screen it starts at y 131.
        String[] lines = font.wrap(message, screenWidth - 30);
        int h = lines.length * Metrics.lineHeight + 16;
        int y = (screenHeight - h) / 2;
        g.setColor(0xFFF4D0);
        g.fillRoundRect(10, y, screenWidth - 20, h, 8, 8);
        g.setColor(0x804000);
        g.drawRoundRect(10, y, screenWidth - 20, h, 8, 8);
        g.setColor(0);
        for (int i = 0; i < lines.length; i++) {
            font.drawString(g, lines[i], screenWidth / 2, y + 8 + i * Metrics.lineHeight, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public static String getMessage() {
        return message;
    }

    /**
     * A plain message: closing it runs nothing.
     */
    public static void showMessage(String text) {
        message = text;
        dialog = false;
    }

    /** A caption over the map at (x, y) for two seconds; it takes no input. */
    public static void showMessage(String text, int x, int y, int style, int duration) {
        caption = text;
        captionX = x;
        captionY = y;
        captionTicks = 40;
    }

    /**
     * Clears any listener so the action path is the one taken when the dialog closes.
     */
    public static void showDialog(String text, MenuAction action) {
        message = text;
        dialog = true;
        dialogAction = action;
        dialogListener = null;
    }

    /**
     * The order matters: showDialog(text, null) clears the listener, so the listener is set after
     * it.
     */
    public static void showDialog(String text, int id, Metrics listener) {
        showDialog(text, null);
        dialogId = id;
        dialogListener = listener;
    }

    /**
     * The key code is checked first: -6/-21 and -7/-22 are taken as soft keys, and the digits 2,
     * 4, 6, 8, 5 and * map directly. Any other key falls back to its game action, so the arrow
     * keys share the digit slots. Unmapped keys give -1.
     */
    private static int keyIndex(int keyCode, int action) {
        switch (keyCode) {
        case -6:
        case -21:
            return KEY_LEFT_SOFT;
        case -7:
        case -22:
            return KEY_RIGHT_SOFT;
        case KEY_NUM2:
            return 2;
        case KEY_NUM4:
            return 4;
        case KEY_NUM6:
            return 6;
        case KEY_NUM8:
            return 8;
        case KEY_NUM5:
            return KEY_FIRE;
        case KEY_STAR:
            return KEY_MENU;
        default:
        }
        switch (action) {
        case UP:
            return 2;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case DOWN:
            return 8;
        case FIRE:
            return KEY_FIRE;
        default:
            return -1;
        }
    }

    /**
     * getGameAction throws IllegalArgumentException for a code that is not a valid key; 0 means no
     * game action, so keyIndex gives -1 unless the code itself maps.
     */
    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** A key press: its state for the screens to poll, and its code for the current screen. */
    public void pressKey(int keyCode) {
        // Only queued here; tick applies it on the game thread in the next frame.
        keyCodes.addElement(new int[] { keyCode, keyIndex(keyCode, gameAction(keyCode)), 1 });
    }

    public void releaseKey(int keyCode) {
        keyCodes.addElement(new int[] { keyCode, keyIndex(keyCode, gameAction(keyCode)), 0 });
    }

    protected void keyPressed(int keyCode) {
        pressKey(keyCode);
    }

    protected void keyReleased(int keyCode) {
        releaseKey(keyCode);
    }

    /**
     * The current and press positions are both set, so the drag deltas start at zero.
     */
    protected void pointerPressed(int x, int y) {
        pointerX = pressedX = x;
        pointerY = pressedY = y;
        pointerPressed = pointerDown = pointerHeld = tapped = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDragged = true;
    }

    /** A sideways swipe also asks for the next or previous page. */
    protected void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerReleased = true;
        // A drag of 30 px or more either way counts as a swipe, e.g. a press at x 200 and a
        // release at x 150 gives 50. Each release sets or clears the flag anew.
        scrollPending = MathUtil.abs(horizontalDragDelta()) >= 30;
        pointerDown = pointerHeld = false;
    }

    /**
     * Only valid for the indices 0 to 11.
     */
    public static boolean isKeyPressed(int key) {
        return keyPresses[key];
    }

    /** Whether key k is marked as pressed; reading it takes the mark, so a press counts once. */
    public static boolean isKeyHeld(int key) {
        boolean held = keyStates[key];
        keyStates[key] = false;
        return held;
    }

    /**
     * A half-open rectangle: x and y are inside, x + w and y + h are not.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * Vertical drag since the press; dragging up gives a positive value.
     */
    public static int pointerDelta() {
        return pressedY - pointerY;
    }

    /**
     * Positive when the pointer moved left of where it was pressed.
     */
    public static int horizontalDragDelta() {
        return pressedX - pointerX;
    }

    /**
     * Leaves pointerDown, pointerHeld and the queued keys in keyCodes as they are.
     */
    public static void clearState() {
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = false;
            keyPresses[i] = false;
        }
        pointerPressed = pointerReleased = pointerDragged = false;
    }

    /**
     * Tenths of a second; the int cast keeps only the low 32 bits of the count, so only the
     * difference between two calls means anything.
     */
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 100);
    }

    public static void resetClip(Graphics g) {
        // Undoes any translation a layer left before setting the full-screen clip.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Dims what is drawn so far: every second line goes dark. */
    public static void drawBackground(Graphics g) {
        g.setColor(0);
        // Even rows are drawn black and odd rows are left as they were.
        for (int y = 0; y < screenHeight; y += 2) {
            g.drawLine(0, y, screenWidth, y);
        }
    }

    /** Closes the menu, else the popup, else goes back to the world screen. */
    public static void closeCurrent() {
        // One layer per call: a menu first, then a popup, and the screen only when neither is
        // open.
        if (activeMenu != null) {
            activeMenu = null;
        } else if (popup != null) {
            popup = null;
        } else {
            closeScreen();
        }
    }

    public static void closeMenus() {
        activeMenu = null;
        popup = null;
    }

    public static void hideMenu() {
        activeMenu = null;
    }

    public static void closeOverlay() {
        overlayOpen = false;
        overlay = null;
    }

    public static void closeScreen() {
        GameState.getInstance().show();
    }

    public static void clearTarget() {
        activeTarget = null;
        moveTarget = null;
    }

    /** After troops are sent: the menus close and the world shows again. */
    public static void refresh() {
        // Both overlays close first, then the world screen shows.
        closeMenus();
        closeScreen();
    }

    public static void refreshView() {
        MapCamera.getInstance().snapToTarget();
    }

    /** The player's departure has ended: the next map is entered when it is there. */
    public static void onFadeOut() {
        GameState.getInstance().arrive();
    }

    public static void onPopupClosed() {
        popup = null;
    }

    public static void openUrl(String url) {
        GameMidlet.openUrl(url);
    }

    /** The key stays as it is: nothing here decodes it. */
    public static String lookup(String key, int index) {
        return key;
    }

    public static String formatValue(int value) {
        return String.valueOf(value);
    }

    public static String formatRange(int min, int max, boolean withDash) {
        // For example (5, 9, true) gives "5 - 9" and (5, 9, false) gives "5 9".
        return min + (withDash ? " - " : " ") + max;
    }

    public static String formatPosition(int x, int y, boolean tiles) {
        // Tiles are 24 px; integer division gives (50, 100, true) as "(2, 4)".
        return "(" + (tiles ? x / 24 : x) + ", " + (tiles ? y / 24 : y) + ")";
    }

    /** Shows the image rising from (x, y) for a second, in the effect list of that anchor type. */
    public static void addEffect(int type, int x, int y, Image image, int target) {
        // Twenty frames of the same image, each 2 px above the one before, so the last is drawn 38
        // px higher than the first.
        Animation rising = new Animation();
        rising.rise = 2;
        rising.frames = new Image[20];
        for (int i = 0; i < rising.frames.length; i++) {
            rising.frames[i] = image;
        }
        SpriteEffect effect = new SpriteEffect();
        effect.frameId = SpriteTables.addAnimation(rising);
        effect.posX = x;
        effect.posY = y;
        effect.targetId = target;
        effect.anchorType = (byte) type;
        // type must be a valid index into Config.effectLists; it is also kept as the effect's
        // anchor type.
        Config.effectLists[type].addElement(effect);
    }
}
