/*
 * Shows a scrollable list decoded from a byte blob, either plain text rows or player entries,
 * drawn over the screen it was opened from. Raw blobs wait in the static cache by key.
 * loadFromCache hands them to parseList, which reads the rows and options and sets the mode.
 * applyItems then installs the rows, resets the selection and lays out the scrollbar. The
 * "friendlist" key is special: its entries carry two extra icons, the mode becomes 0, and
 * applyItems keeps them in friendItems and acts on pendingAction. paint draws only the visible
 * rows and slides the selected row's long text sideways. handleAction turns soft-key ids 0 to 4
 * into chat, back, profile and pick actions.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class FriendListScreen extends GameScreen
{
    /**
     * Shared instance that getInstance creates on first use.
     */
    public static FriendListScreen instance;

    /**
     * Drawn behind the list, kept updating, and re-entered on back. enter leaves it null when
     * coming from GameState, PagedListScreen or this screen, so back then goes to the build view.
     */
    public GameScreen previousScreen;

    /**
     * Value 5 means items hold TextLine rows. Values 6 and 0 mean items hold PlayerEntry rows, and
     * 0 also marks the friend list. paint and applyItems cast items according to it.
     */
    private int mode;

    /**
     * Rows currently shown. handleAction id 1 sets it to null.
     */
    public static Vector items = new Vector();

    private ActionTarget listBackground;

    /**
     * The last friend list, kept apart from items. findItemById and handleAction id 4 index into
     * it. clearCache nulls it.
     */
    public static Vector friendItems;

    private int rowHeight;

    /**
     * Read once when a friend list arrives in mode 0, then cleared. 1 reapplies the build mode, 2
     * opens dispatcher screen 1, and any other value shows the list.
     */
    public static byte pendingAction = 0;

    /**
     * Set when a friend list arrives. In the shown code it is cleared only on the pendingAction 2
     * path.
     */
    public static boolean loading = false;

    public int selectedIndex;

    public static String friendListKey = "friendlist";

    /**
     * Raw list blobs by key. A blob is parsed only when loadFromCache asks for that key.
     */
    public static Hashtable cache = new Hashtable();

    /**
     * Set by reload(true) after its own parse. The next parseList therefore keeps the existing
     * left command, then clears the flag.
     */
    private boolean fromCache;

    private String title;

    /**
     * When true, paint draws no highlight and no sliding text. enter sets it for any non-zero
     * layout mode.
     */
    private boolean hideSelection;

    /**
     * Sliding position shared by whichever row is selected. selectIndex restarts it.
     */
    private int scrollOffset;

    /**
     * Command for the selected row. Tapping that row again activates it, and in layout mode 0 it
     * is also the left soft key.
     */
    private ActionTarget pendingLabel;

    public static FriendListScreen getInstance()
    {
        if (instance == null)
        {
            instance = new FriendListScreen();
        }

        return instance;
    }

    public final void enter()
    {
        // Back is handleAction id 1.
        selectedIndex = 0;

        listBackground = new ActionTarget(Icons.back, 1);

        rightCommand = listBackground;

        previousScreen = null;

        if ((Launcher.currentScreen != GameState.getInstance()) && (Launcher.currentScreen != PagedListScreen.getInstance()) && (Launcher.currentScreen != getInstance()))
        {
            previousScreen = Launcher.currentScreen;
        }

        drawTitle();

        super.enter();

        if (Launcher.layoutMode > 0)
        {
            hideSelection = true;
        }
    }

    public final void updateScrollbar()
    {
        // The content height is rows times row height, for example 12 rows of 40 give 480. The
        // visible height uses the same formula as the row clip in paint.
        Launcher.scrollBar.layout(20, HudOverlay.getInstance().listTop + HudOverlay.headerSize + Metrics.gap, Launcher.screenWidth - 40, rowHeight,

        Launcher.screenWidth - 40, items.size() * rowHeight,

        Launcher.screenWidth - 40, HudOverlay.getInstance().viewportHeight - 5 - (HudOverlay.headerSize + 2 * Metrics.gap),

        items.size());

        if (items.size() > 0)
        {
            ScrollBar.getInstance().setContentSize(items.size() * rowHeight, HudOverlay.getInstance().viewportHeight - 5 - (HudOverlay.headerSize + 2 * Metrics.gap));
        }
    }

    public final void drawTitle()
    {
        // The title is placed near the bottom right. Layout mode 0 uses the view height, other
        // modes use the screen height minus the header, and touch screens push it 7 * scale lower.
        if (Launcher.layoutMode == 0)
        {
            HudOverlay.getInstance().drawText(title, Launcher.screenWidth - 20, Launcher.viewHeight - Launcher.bottomBarHeight - 20, 1);
        }
        else
        {
            HudOverlay.getInstance().drawText(title, Launcher.screenWidth - 20 * Metrics.scale, Launcher.screenHeight - Launcher.headerHeight - Launcher.bottomBarHeight - 10 + (TouchUi.enabled ? 7 * Metrics.scale : 0), 1);
        }

        HudOverlay.getInstance().listTop = 10 + Launcher.headerHeight;

        // updateScrollbar reads items.size(), so it is skipped while items is null.
        if (items != null)
        {
            updateScrollbar();
        }
    }

    public FriendListScreen()
    {
        mode = 0;

        hideSelection = false;

        // Starting at -20 with steps of 2 keeps a long line still for ten frames before it starts
        // to slide. textShift clamps negative values to 0.
        scrollOffset = -20;

        // 40 pixels per row at scale 1.
        rowHeight = 40 * Metrics.scale;
    }

    public final void selectIndex(int index, boolean activate)
    {
        if (activate)
        {
            // The comparison uses the old selection, so a tap on a new row only selects it, and a
            // second tap on the same row runs pendingLabel.
            if (index == this.selectedIndex)
            {
                activate(pendingLabel);
            }
        }

        scrollOffset = -20;

        // Out-of-range indexes still restart the sliding text but keep the old selection.
        if ((index >= 0) && (index < items.size()))
        {
            selectedIndex = index;
        }
    }

    public final void setHideSelection(boolean hide)
    {
        hideSelection = hide;
    }

    public final void paint(Graphics graphics)
    {
        // The previous screen, or else the build view, is painted first so the list appears on top
        // of it.
        graphics.setClip(0, 0, Launcher.screenWidth, Launcher.screenHeight);

        if (previousScreen != null)
        {
            previousScreen.drawBackground(graphics);
        }
        else
        {
            Build.getInstance().drawBackground(graphics);
        }

        HudOverlay.getInstance().paint(graphics);

        graphics.translate(0, HudOverlay.getInstance().listTop + HudOverlay.headerSize + Metrics.gap);

        graphics.setClip(0, 0, Launcher.screenWidth, Launcher.screenHeight);

        // Only visible rows are drawn. With scrollY 100, rows of 40 and a 320 pixel screen, rows 2
        // to 9 are drawn, because 2 + 280 / 40 + 1 = 10 is the exclusive end, capped at the row
        // count.
        int startRow = ScrollState.scrollY / rowHeight;

        if (startRow < 0)
        {
            startRow = 0;
        }

        int endRow = (startRow + (Launcher.screenHeight - 40) / rowHeight) + 1;

        if (endRow > items.size())
        {
            endRow = items.size();
        }

        if (mode == 5)
        {
            int rowY = rowHeight * startRow;

            for (int i = startRow; i < endRow; i++)
            {
                graphics.setClip((10 * Metrics.scale + 4) + Metrics.scale, 0,

                HudOverlay.getInstance().viewportWidth - 8 - (Metrics.scale << 1),

                HudOverlay.getInstance().viewportHeight - 5 - (HudOverlay.headerSize + 2 * Metrics.gap));

                // Each row shifts by the scroll and shifts back at its end, so every row starts
                // from the same origin.
                graphics.translate(0, -ScrollState.scrollY);

                TextLine rowInfo = (TextLine) items.elementAt(i);

                int textShift = 0;

                if (!hideSelection && (i == selectedIndex))
                {
                    Launcher.selectionPainter.drawHighlight(graphics, 10 * Metrics.scale + 3 + 2 * Metrics.scale, rowY + 2,

                    Launcher.screenWidth - 20 * Metrics.scale - 6 - 4 * Metrics.scale, rowHeight - 4);

                    // Long texts of the selected row scroll sideways
                    if (rowInfo.width > (HudOverlay.getInstance().viewportWidth - 40))
                    {
                        // With 260 pixels of text and 200 available, the offset climbs from -20 in
                        // steps of 2 while it is at most the 60 pixel overflow. The step that
                        // passes 60 restarts it at -20.
                        scrollOffset += 2;

                        if (scrollOffset > (rowInfo.width - (HudOverlay.getInstance().viewportWidth - 40)))
                        {
                            scrollOffset = -20;
                        }
                    }

                    textShift = scrollOffset;

                    if (scrollOffset < 0)
                    {
                        textShift = 0;
                    }
                }

                // The icon is centred in a slot 4 pixels wider than it. The label starts after
                // that slot, while the subtext begins at the row's left edge minus the slide.
                int iconShift = SpriteTables.lookup((short) rowInfo.itemId).width + 4;

                SpriteTables.drawIcon(graphics, rowInfo.itemId, 10 * Metrics.scale + 10 + iconShift / 2,

                rowY + rowHeight / 2 - 12 * Metrics.scale + Metrics.padY / 2, Graphics.HCENTER | Graphics.VCENTER);

                Launcher.nameFont.drawString(graphics, rowInfo.label, 10 * Metrics.scale + 10 + iconShift, rowY + rowHeight / 2 - 12 * Metrics.scale, 0);

                Launcher.textFont.drawString(graphics, rowInfo.subtext, 10 * Metrics.scale + 10 - textShift, rowY + rowHeight / 2 + 3 * Metrics.scale, 0);

                rowY += rowHeight;

                graphics.translate(0, ScrollState.scrollY);
            }
        }
        else
        {
            if ((mode == 6) || (mode == 0))
            {
                int rowY = rowHeight * startRow;

                for (int i = startRow; i < endRow; i++)
                {
                    int levelXOffset = 0;

                    graphics.setClip((10 * Metrics.scale + 4), 0,

                    HudOverlay.getInstance().viewportWidth - 8,

                    HudOverlay.getInstance().viewportHeight - 5 - (HudOverlay.headerSize + 2 * Metrics.gap));

                    graphics.translate(0, -ScrollState.scrollY);

                    PlayerEntry rowInfo = (PlayerEntry) items.elementAt(i);

                    int textShift = 0;

                    if (!hideSelection && (i == selectedIndex))
                    {
                        Launcher.selectionPainter.drawHighlight(graphics, 10 * Metrics.scale + 3 + 2 * Metrics.scale, rowY + 2,

                        Launcher.screenWidth - 20 * Metrics.scale - 6 - 4 * Metrics.scale, rowHeight - 4);

                        // The text column here starts further right than in text mode, so the room
                        // is the viewport width minus 57 at scale 1, plus 30 for each further
                        // scale step.
                        int subtitleWidth = Launcher.textFont.stringWidth(rowInfo.subtitle);

                        if (subtitleWidth > (HudOverlay.getInstance().viewportWidth - (57 + (Metrics.scale - 1) * 30)))
                        {
                            scrollOffset += 2;

                            if (scrollOffset > (subtitleWidth - (HudOverlay.getInstance().viewportWidth - (57 + (Metrics.scale - 1) * 30))))
                            {
                                scrollOffset = -20;
                            }
                        }

                        textShift = scrollOffset;

                        if (scrollOffset < 0)
                        {
                            textShift = 0;
                        }
                    }

                    // The row's own item is drawn at the left, anchored 5 * scale above the row
                    // bottom.
                    rowInfo.paintItem(graphics, 10 * Metrics.scale + 25 + (Metrics.scale - 1) * 20, rowY + rowHeight - 5 * Metrics.scale, false);

                    int nameOffset = 0;

                    // A status icon moves the name right by twice its 6 * scale offset.
                    if (rowInfo.statusIcon != -1)
                    {
                        nameOffset = 6 * Metrics.scale;

                        SpriteTables.drawIcon(graphics, rowInfo.statusIcon, 60 + (Metrics.scale - 1) * 30 + nameOffset,

                        rowY + rowHeight / 2 - 12 * Metrics.scale + Metrics.padY / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // The clip is narrowed to the text column. Its top is scrollY because the
                    // graphics are still shifted up by the scroll.
                    graphics.setClip(60 + (Metrics.scale - 1) * 30, ScrollState.scrollY,

                    HudOverlay.getInstance().viewportWidth - (47 + (Metrics.scale - 1) * 30),

                    HudOverlay.getInstance().viewportHeight - 5 - (HudOverlay.headerSize + 2 * Metrics.gap));

                    Launcher.nameFont.drawString(graphics, rowInfo.label, 60 + (nameOffset << 1) + (Metrics.scale - 1) * 30,

                    rowY + rowHeight / 2 - 12 * Metrics.scale, 0);

                    // The badge follows the name, offset by the name's measured width.
                    if (rowInfo.badgeIcon != -1)
                    {
                        SpriteTables.drawIcon(graphics, rowInfo.badgeIcon,

                        60 + (6 * Metrics.scale) + (nameOffset << 1) + (Metrics.scale - 1) * 30 + Launcher.nameFont.stringWidth(rowInfo.label), rowY + rowHeight / 2 - 12 * Metrics.scale + Metrics.padY / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    // A level icon slides with the subtitle and pushes the subtitle 12 * scale
                    // right.
                    if (rowInfo.levelIcon != -1)
                    {
                        levelXOffset = 12 * Metrics.scale;

                        SpriteTables.drawIcon(graphics, rowInfo.levelIcon, 60 - textShift + (Metrics.scale - 1) * 30 + 6 * Metrics.scale,

                        rowY + rowHeight / 2 + 3 * Metrics.scale + Metrics.padX / 2, Graphics.HCENTER | Graphics.VCENTER);
                    }

                    Launcher.textFont.drawString(graphics, rowInfo.subtitle, 60 - textShift + (Metrics.scale - 1) * 30 + levelXOffset, rowY + rowHeight / 2 + 3 * Metrics.scale, 0);

                    rowY += rowHeight;

                    graphics.translate(0, ScrollState.scrollY);
                }
            }
        }

        // The scrollbar sits against the right edge after all rows, drawn with the row translation
        // still applied.
        ScrollBar.getInstance().paint(graphics, (Launcher.screenWidth - ((10 * Metrics.scale) + 9)) - Metrics.scale);

        Launcher.resetClip(graphics);

        if (TouchUi.enabled)
        {
            TouchUi.drawCommands(graphics, middleCommand, leftCommand, rightCommand);
        }
        else
        {
            super.paint(graphics);
        }
    }

    public final void handleInput()
    {
        // With touch input outside layout mode 0, the commands go through the selection painter
        // instead of the default soft-key handling.
        if (TouchUi.enabled && (Launcher.layoutMode != 0))
        {
            Launcher.selectionPainter.updateCommands(middleCommand, leftCommand, rightCommand);
        }
        else
        {
            super.handleInput();
        }
    }

    public final void update()
    {
        // The screen behind the list keeps updating, and the scrollbar follows the shared scroll
        // position each frame.
        if (previousScreen != null)
        {
            previousScreen.update();
        }

        ScrollBar.getInstance().setScroll(ScrollState.scrollY, ScrollState.scrollX);
    }

    private void applyItems(Vector newItems, GameScreen previous)
    {
        // The screen behind the list is updated only when the list is not already showing.
        if (Launcher.currentScreen != getInstance())
        {
            previousScreen = previous;
        }

        switch (mode)
        {
            case 0:

                loading = true;

                friendItems = newItems;

                if (pendingAction == 1)
                {
                    Build.getInstance();

                    Build.setMode(Build.mode);
                }
                else
                {
                    if (pendingAction == 2)
                    {
                        loading = false;

                        Launcher.clearState();

                        Dispatcher.getInstance().openScreen(1);
                    }
                    else
                    {
                        if (Launcher.currentScreen != this)
                        {
                            enter();
                        }
                    }
                }

                // The request is consumed whichever branch ran.
                pendingAction = 0;
        }

        items = newItems;

        // Only player-entry lists are reset and refreshed, because text rows are not PlayerEntry.
        if (mode != 5)
        {
            for (int i = 0; i < items.size(); i++)
            {
                PlayerEntry item = (PlayerEntry) items.elementAt(i);

                item.reset();

                item.refresh();
            }
        }

        selectedIndex = 0;

        rightCommand = listBackground;

        updateScrollbar();
    }

    public final void reload(boolean disableSelection)
    {
        // Forces friend-list mode. Without a loaded friend list, the navigator is closed instead
        // of showing an empty list.
        mode = 0;

        if (friendItems == null)
        {
            Launcher.clearState();

            Navigator.getInstance().close();
        }
        else
        {
            previousScreen = Launcher.currentScreen;

            loadFromCache(friendListKey);

            if (Launcher.currentScreen != this)
            {
                enter();
            }
        }

        // Picking mode: the next command carries action 4, so the selected friend goes to
        // FriendPicker.
        if (disableSelection)
        {
            fromCache = true;

            pendingLabel = new ActionTarget(Icons.next, 4);

            if (Launcher.layoutMode == 0)
            {
                leftCommand = pendingLabel;
            }
        }
    }

    /**
     * friendItems must have been loaded first.
     */
    public static PlayerEntry findItemById(int playerId)
    {
        // Linear search that returns the first entry with the id, or null when none matches.
        for (int i = 0; i < friendItems.size(); i++)
        {
            PlayerEntry item = (PlayerEntry) friendItems.elementAt(i);

            if (item.playerId == playerId)
            {
                return item;
            }
        }

        return null;
    }

    public final boolean loadFromCache(String key)
    {
        byte[] data = (byte[]) cache.get(key);

        // The target is cleared even when the key is missing. In that case it returns false and
        // the current list is left unchanged.
        Launcher.clearTarget();

        if (data == null)
        {
            return false;
        }

        parseList(data, key);

        return true;
    }

    public final void parseList(byte[] data, String cacheKey)
    {
        String[] labels = null;

        byte[] ids = null;

        DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

        String localTitle;

        try
        {
            // Blob layout: UTF title, int item id, list-type byte, entry-mode byte and short row
            // count. The rows follow, then a byte option count with (byte id, UTF label) pairs. A
            // count of zero or less yields no rows.
            localTitle = input.readUTF();

            int itemId = input.readInt();

            byte flags = input.readByte();

            byte entryMode = input.readByte();

            short count = input.readShort();

            Vector loadedItems = new Vector();

            // A list type of 0 holds plain text rows, anything else holds player entries
            if (flags == 0)
            {
                mode = 5;

                for (int i = 0; i < count; i++)
                {
                    TextLine line = new TextLine();

                    line.itemId = input.readShort();

                    line.label = input.readUTF();

                    line.subtext = input.readUTF();

                    line.width = Launcher.textFont.stringWidth(line.subtext);

                    loadedItems.addElement(line);
                }
            }
            else
            {
                // A player row is a byte icon count with that many shorts, then an int player id
                // and a short status icon. Friend lists add badge and level shorts. The label and
                // subtitle are UTF strings.
                mode = 6;

                for (int i = 0; i < count; i++)
                {
                    PlayerEntry entry = new PlayerEntry();

                    entry.flags = 0;

                    byte iconCount = input.readByte();

                    entry.icons = new Vector();

                    for (int j = 0; j < iconCount; j++)
                    {
                        entry.addIcon(new ProgressInfo(input.readShort()));
                    }

                    entry.playerId = input.readInt();

                    entry.statusIcon = input.readShort();

                    if (cacheKey.equals(friendListKey))
                    {
                        entry.badgeIcon = input.readShort();
                        entry.levelIcon = input.readShort();
                    }

                    entry.label = input.readUTF();
                    entry.subtitle = input.readUTF();

                    loadedItems.addElement(entry);
                }
            }

            byte optionCount = input.readByte();

            // The count is a signed byte, so negative values also mean no options.
            if (optionCount > 0)
            {
                labels = new String[optionCount];
                ids = new byte[optionCount];

                for (int i = 0; i < optionCount; i++)
                {
                    ids[i] = input.readByte();
                    labels[i] = input.readUTF();
                }
            }

            // Switching to mode 0 before applyItems makes it take the friend-list path and store
            // the rows in friendItems.
            if (cacheKey.equals(friendListKey))
            {
                mode = 0;
            }

            getInstance().applyItems(loadedItems, Launcher.currentScreen);

            title = localTitle;

            drawTitle();

            if (Launcher.currentScreen != this)
            {
                enter();
            }

            // A list with options gets an options command that carries the parsed ids and labels,
            // and a list without options loses any earlier one.
            middleCommand = null;

            if (optionCount > 0)
            {
                middleCommand = new ActionTarget(Icons.options, new OptionAction(this, cacheKey, labels, itemId, entryMode, ids));
            }

            // Other lists get a next command carrying the item id and entry mode. The friend list
            // gets ok, which is handleAction id 0 (chat with the selected friend).
            if (!fromCache)
            {
                if (!cacheKey.equals(friendListKey))
                {
                    pendingLabel = new ActionTarget(Icons.next, new ResultAction(this, itemId, entryMode));

                    if (Launcher.layoutMode == 0)
                    {
                        leftCommand = pendingLabel;
                    }
                }
                else
                {
                    pendingLabel = new ActionTarget(Icons.ok, 0);

                    if (Launcher.layoutMode == 0)
                    {
                        leftCommand = pendingLabel;
                    }
                }
            }

            fromCache = false;
        }
        catch (IOException ex)
        {
            // A short or malformed blob ends reading early. applyItems runs only after every read,
            // so no partial row list is installed.
            ex.printStackTrace();
        }
    }

    public final void handleAction(int id, int data)
    {
        switch (id)
        {
            // Opens a chat with the selected entry. Leaving the chat returns to the screen behind
            // the list.
            case 0:

                if ((selectedIndex >= 0) && (selectedIndex < items.size()))
                {
                    Mover item = (PlayerEntry) items.elementAt(selectedIndex);

                    MessageComposer.getInstance().openChat(item.playerId, item.label);

                    MessageComposer.getInstance().setReturnScreen(previousScreen);

                    break;
                }

                break;
            case 1:

                // Back clears every command, drops the rows and stops the scrollbar, then
                // re-enters the previous screen or the build view.
                leftCommand = null;

                rightCommand = null;

                middleCommand = null;

                items = null;

                Launcher.scrollBar.moving = false;

                if (previousScreen == null)
                {
                    Build.getInstance().enter();

                    break;
                }

                previousScreen.enter();

                break;
            case 2:

                break;
            case 3:

                // Set up by showStatus: opens the selected player's profile.
                if ((selectedIndex >= 0) && (selectedIndex < items.size()))
                {
                    Mover item = (PlayerEntry) items.elementAt(selectedIndex);

                    Dispatcher.getInstance().openPlayer(item.playerId);
                }

                Launcher.clearState();

                break;
            case 4:

                Launcher.clearState();

                // Indexes friendItems rather than items, so it is meant for the friend list shown
                // by reload(true).
                if ((selectedIndex >= 0) && (selectedIndex < friendItems.size()))
                {
                    FriendPicker.getInstance().choose(((PlayerEntry) friendItems.elementAt(selectedIndex)).playerId, true);
                }

                break;
        }
    }

    public final void showStatus()
    {
        pendingLabel = new ActionTarget(Icons.next, 3);

        if (Launcher.layoutMode == 0)
        {
            leftCommand = pendingLabel;
        }
    }

    public final void handleKey(int keyCode, int param)
    {
        switch (keyCode)
        {
            case Canvas.KEY_NUM2:

                Navigator.getInstance().close();

                break;
        }
    }

    public static void clearCache()
    {
        // With friendItems gone, the next reload closes the navigator until a new friend list is
        // parsed.
        cache.remove(friendListKey);

        friendItems = null;
    }

    static boolean wasLoadedFromCache(FriendListScreen screen)
    {
        return screen.fromCache;
    }
}
