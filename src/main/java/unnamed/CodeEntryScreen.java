/*
 * A touch on the map places the local player and opens a puzzle where each player's slot must
 * enter a code, one direction key per digit, against images sent by the server. All player slots
 * live in the shared Build.playerSlots vector. The local player's slot is held in playerSlot. The
 * server callbacks drive the flow: addPlayer creates slots and onResultReceived arms the local
 * code. While playerSlot is finished and not leaving, handleInput turns held keys into digits
 * through enterDigit, paint shows the image for the current digit, and a full code is submitted.
 * onPlayerFailed, onPlayerLeft and exitPuzzle take slots back out and return to the build view.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.Launcher;

public final class CodeEntryScreen extends GameScreen
{
    /**
     * Created lazily by getInstance and reused afterwards.
     */
    private static CodeEntryScreen instance;

    private ActionTarget leftSoftKey;

    private ActionTarget cancelCommand;

    private ActionTarget retryCommand;

    public Image titleImage;

    public TileSet cursorSprite;

    /**
     * The local player's slot. addPlayer replaces it when the local player's entry arrives. Its
     * finished and leaving flags gate key marking, digit input, the prompt painting and the delay
     * countdown in update.
     */
    private PlayerSlot playerSlot = new PlayerSlot();

    /**
     * promptX and promptY are unscaled coordinates copied from playerSlot in onResultReceived.
     * paint multiplies them by Metrics.scale.
     */
    private int promptX;

    private int promptY;

    /**
     * Holds one decoded image per code digit, and digitIndex picks the one painted as the prompt.
     * Once digitIndex reaches its length, paint draws no prompt.
     */
    private Image[] unlockItems;

    /**
     * Counts the digits entered so far. onPointerPressed and onResultReceived reset it. enterDigit
     * raises it even past the length of unlockCode.
     */
    private int digitIndex = 0;

    /**
     * onResultReceived sizes it to the number of digit images. enterDigit fills it, and it is
     * submitted once every position is filled. It stays null until the local player's first
     * result.
     */
    private byte[] unlockCode;

    /**
     * Stamped by enterDigit and by the local result. paint compares the time since then with 50 ms
     * to choose the colour of the box behind the prompt.
     */
    private long unlockTime;

    /**
     * The request id of the local result. The value -1 hides the prompt in paint and makes
     * onResultReceived enter a zero digit at once.
     */
    private short unlockScene;

    /**
     * A frame countdown that starts at 2. While the local player is in state 2, update lowers it
     * by one per frame. After 2, 1, 0 it reaches -1, which puts the slot into state 1 on the third
     * update and clamps the countdown back to 0.
     */
    private int unlockDelay;

    private int panelX;

    private int panelY;

    public static CodeEntryScreen getInstance()
    {
        if (instance == null)
        {
            return instance = new CodeEntryScreen();
        }

        return instance;
    }

    /**
     * The soft keys built in the constructor send 0 (select), 1 (retry) and 2 (back) here, and
     * onPlayerLeft, onConnectResult and onPlayerFailed call it directly. Id 0 sends a one-byte
     * packet and drops the left key. Id 1 discards the pending packet. Id 2 leaves the puzzle and
     * then discards the pending packet.
     */
    public final void handleAction(int id, int data)
    {
        switch (id)
        {
            case 0:

                // States 2 and 13 are the ones onResultReceived and onPlayerFailed treat as taking
                // part. Only outside them is the build view re-entered and the map reset.
                if ((GameMidlet.player.state != 2) && (GameMidlet.player.state != 13))
                {
                    Build.getInstance().enter();

                    Map.reset();
                }

                OutgoingPacket packet = Pricing.packet();

                packet.writeByte((byte) 82);

                packet.send();

                Launcher.clearState();

                leftCommand = null;

                return;
            case 1:

                Pricing.packet().reset();

                Launcher.clearState();

                return;
            case 2:

                exitPuzzle();

                Pricing.packet().reset();

                break;
        }
    }

    public CodeEntryScreen()
    {
        // The second argument of each target is the id that handleAction later receives.
        leftSoftKey = new ActionTarget(Icons.select, 0);

        retryCommand = new ActionTarget(Icons.retry, 1);

        cancelCommand = new ActionTarget(Icons.back, 2);

        leftCommand = leftSoftKey;

        // Both loads must sit between open and close of the image bundle. The cursor tiles are 14
        // pixels square at scale 1.
        ResourceLoader.open(Icons.imageBundle);

        titleImage = ResourceLoader.loadImage("cucphao");

        cursorSprite = TileSet.load("ca", 14 * Metrics.scale, 14 * Metrics.scale);

        ResourceLoader.close();
    }

    /**
     * Steps the local player 18 pixels sideways and 10 up: left when flags is 0, right otherwise.
     * It then narrows the camera lead to a tenth of the screen width, drops the local slot from
     * the shared list and returns to the build view.
     */
    private void exitPuzzle()
    {
        GameMidlet.player.refreshState();

        if (GameMidlet.player.flags == 0)
        {
            GameMidlet.player.posX -= 18;
        }
        else
        {
            GameMidlet.player.posX += 18;
        }

        GameMidlet.player.posY -= 10;

        MapCamera.setLeadOffset(Launcher.screenWidth / 10);

        Build.playerSlots.removeElement(playerSlot);

        Build.getInstance().enter();

        Map.reset();
    }

    public final boolean onPointerPressed(int touchX, int touchY)
    {
        // The panel sits three quarters of the way down the screen, but never lower than 70 *
        // scale above the bottom. At scale 1 a 320 pixel screen gives 240, because the limit of
        // 250 is not exceeded. A 200 pixel screen gives 150, which is cut to 130.
        panelY = Launcher.screenHeight - Launcher.screenHeight / 4;

        if (panelY > (Launcher.screenHeight - (70 * Metrics.scale)))
        {
            panelY = Launcher.screenHeight - (70 * Metrics.scale);
        }

        // The panel starts 60 pixels from the left and is raised to half the margin beside the map
        // plus 50 * scale. For example, a 240 pixel screen with a 160 pixel map gives 20 + 50 =
        // 70.
        panelX = 60;

        if (panelX < (((Launcher.screenWidth - (Map.width * Map.tileSize)) / 2) + 50 * Metrics.scale))
        {
            panelX = (((Launcher.screenWidth - (Map.width * Map.tileSize)) / 2) + 50 * Metrics.scale);
        }

        digitIndex = 0;

        // The tile value that follows the touched index picks the facing. The values 100, 16 and
        // 13 set flags to 0 and mirror panelX to the other side of the screen.
        int tileIndex = Config.tileIndexAt(touchX, touchY);

        if ((Map.tiles[tileIndex + 1] == 100) || (Map.tiles[tileIndex + 1] == 16) || (Map.tiles[tileIndex + 1] == 13))
        {
            GameMidlet.player.flags = 0;

            panelX = Launcher.screenWidth - panelX;
        }
        else
        {
            GameMidlet.player.flags = Mover.defaultFlags;
        }

        // The player is moved to the touch point before the packet is sent. After that the right
        // soft key becomes cancel, which routes to handleAction id 2.
        GameMidlet.player.setPosition(touchX, touchY);

        OutgoingPacket packet = Pricing.packet();

        packet.writeByte((byte) 86);

        packet.send();

        Launcher.clearState();

        rightCommand = cancelCommand;

        Launcher.refreshView();

        return true;
    }

    public final void update()
    {
        // The build scene keeps updating under the puzzle every frame.
        Build.getInstance().update();

        if ((playerSlot.finished) && (!playerSlot.leaving))
        {
            if ((digitIndex < unlockCode.length) && ((System.currentTimeMillis() - unlockTime) < 0L))
            {
                enterDigit(0);
            }

            // The countdown armed by enterDigit and by the local result runs only while the local
            // player is in state 2.
            if (GameMidlet.player.state == 2)
            {
                unlockDelay--;

                if (unlockDelay < 0)
                {
                    unlockDelay = 0;

                    playerSlot.setState(1);
                }
            }
        }
    }

    public final void onKeyPressed(int keyCode)
    {
        if ((playerSlot.finished) && (!playerSlot.leaving))
        {
            // Direction keys are only marked here and read back in updateOverlay
            switch (keyCode)
            {
                case Canvas.KEY_NUM2:
                case Canvas.KEY_NUM4:
                case Canvas.KEY_NUM6:
                case Canvas.KEY_NUM8:

                    Launcher.keyStates[keyCode - Canvas.KEY_NUM0] = true;

                    return;
            }
        }
        else
        {
            Build.getInstance().onKeyPressed(keyCode);
        }
    }

    public final void handleInput()
    {
        // Only the first held key in the order 2, 4, 6, 8 is taken per call, mapped to the values
        // 2, 1, 3 and 4. The soft keys are then handled by the superclass in every case.
        if ((playerSlot.finished) && (!playerSlot.leaving))
        {
            if (Launcher.isKeyHeld(2))
            {
                enterDigit(2);
            }
            else if (Launcher.isKeyHeld(4))
            {
                enterDigit(1);
            }
            else if (Launcher.isKeyHeld(6))
            {
                enterDigit(3);
            }
            else if (Launcher.isKeyHeld(8))
            {
                enterDigit(4);
            }
        }

        super.handleInput();
    }

    /**
     * Each call restamps unlockTime. A value is stored and reported to Ledger only while
     * digitIndex is inside the code, but the index moves on regardless.
     */
    public final void enterDigit(int value)
    {
        unlockTime = System.currentTimeMillis();

        if (digitIndex < unlockCode.length)
        {
            unlockCode[digitIndex] = (byte) value;

            Ledger.recordKey(digitIndex, value);
        }

        digitIndex++;

        // For a local player in state 2, the slot drops to state 0 and the two-frame countdown
        // restarts, so update later returns it to state 1.
        if (GameMidlet.player.state == 2)
        {
            playerSlot.setState(0);

            unlockDelay = 2;
        }

        // With a 3-digit code, the third call makes digitIndex 3 and submits. Setting leaving
        // first stops further key input and the prompt painting.
        if (digitIndex >= unlockCode.length)
        {
            playerSlot.setState(0);

            playerSlot.leaving = true;

            Pricing.packet().submit(unlockCode);

            Launcher.clearState();
        }
    }

    public final void paint(Graphics graphics)
    {
        // The build background and the title line are always painted. The prompt is painted only
        // while the local code is being entered and unlockScene is not -1.
        Build.getInstance().drawBackground(graphics);

        Launcher.titleFont.drawString(graphics, Icons.appName + Network.version, 2, 0, 0);

        if ((playerSlot.finished) && (!playerSlot.leaving))
        {
            if (unlockScene != -1)
            {
                Launcher.resetClip(graphics);

                // Shifts into map coordinates so the prompt scrolls with the camera.
                graphics.translate(-MapCamera.getInstance().scrollX, -MapCamera.getInstance().scrollY);

                graphics.setColor(8575990);

                if ((unlockItems != null) && (digitIndex < unlockItems.length))
                {
                    if ((System.currentTimeMillis() - unlockTime) > 50L)
                    {
                        graphics.setColor(1423411);
                    }
                    else
                    {
                        graphics.setColor(15612731);
                    }

                    // x and y are multiplied by scale, because promptX and promptY were taken from
                    // slot positions before scaling.
                    graphics.fillRoundRect(promptX * Metrics.scale - 1, promptY * Metrics.scale - 1, unlockItems[digitIndex].getWidth() + 2, unlockItems[digitIndex].getHeight() + 2, 5, 5);

                    graphics.drawImage(unlockItems[digitIndex], promptX * Metrics.scale, promptY * Metrics.scale, 0);

                }
            }
        }

        // The superclass paints the shared screen parts on top.
        super.paint(graphics);
    }

    /**
     * Any earlier slot with the same player id is replaced. The local player's slot becomes
     * playerSlot.
     */
    public final void addPlayer(int contextId)
    {
        // An unknown context id adds nothing. A local player not in state 2 gets an empty, unbound
        // slot. A remote player not in state 2 gets a waiting slot that holds only the entry.
        PlayerEntry player = Config.findPlayerById(contextId);

        if (player != null)
        {
            PlayerSlot existingSlot = findSlotById(player.playerId);

            if (existingSlot != null)
            {
                Build.playerSlots.removeElement(existingSlot);
            }

            PlayerSlot slot = new PlayerSlot();

            if (player.playerId == GameMidlet.player.playerId)
            {
                Launcher.clearTarget();

                playerSlot = slot;
            }
            else
            {
                slot = new PlayerSlot();
            }

            Build.playerSlots.addElement(slot);

            if (player.state == 2)
            {
                slot.bind(player);

                return;
            }

            if (player.playerId != GameMidlet.player.playerId)
            {
                slot.player = player;

                slot.waiting = true;
            }
        }
    }

    public final void onResultReceived(int contextId, int itemId, short requestID, byte[][] imageData)
    {
        PlayerSlot slot = findSlotById(contextId);

        // When Network.checkResult reports true, the result is treated as handled there and
        // nothing else runs.
        if (Network.checkResult(this, slot, itemId, requestID))
        {
            return;
        }

        // Results for slots that are absent or have zero health are dropped.
        if ((slot == null) || (slot.health == 0))
        {
            return;
        }

        if ((slot.player.state == 13) || (slot.player.state == 2))
        {
            // A slot is finished only once, so repeated results for it are ignored. State 13 is
            // promoted to 2 here.
            if (slot.finished)
            {
                return;
            }

            slot.finished = true;

            slot.setState(0);

            slot.player.state = 2;

            slot.itemId = itemId;

            if (requestID != -1)
            {
                // The accepted message appears 60 pixels above the player unless requestID is -1.
                Launcher.showMessage(Icons.msgAccepted, slot.player.posX, slot.player.posY - 60, 1, -1);
            }

            // Only the local player gets a code. One image is decoded per digit and unlockCode is
            // sized to match, then the counters are reset so input starts from the first digit.
            if (contextId == GameMidlet.player.playerId)
            {
                Ledger.load(imageData);

                unlockTime = System.currentTimeMillis();

                digitIndex = 0;

                unlockDelay = 2;

                unlockItems = new Image[imageData.length];

                unlockCode = new byte[imageData.length];

                for (int i = 0; i < unlockItems.length; i++)
                {
                    unlockItems[i] = MathUtil.decodeImage(imageData[i]);
                }

                unlockScene = requestID;

                // The prompt is anchored to the second to last position, 30 pixels above it.
                // playerSlot needs at least two positions here.
                promptX = playerSlot.positions[(playerSlot.positionCount - 2)].x;

                promptY = (playerSlot.positions[(playerSlot.positionCount - 2)].y - 30);

                // A request id of -1 enters a zero digit at once. With a one-digit code this
                // submits straight away.
                if (requestID == -1)
                {
                    enterDigit(0);
                }

                return;
            }

            return;
        }
    }

    public final void onPlayerFailed(int contextId, int itemId)
    {
        // A failure for a taking-part player shows a rejection message when itemId is negative, is
        // reported, and marks the slot leaving. A failure for anyone else just removes the slot.
        // The local player also gets retry on the right soft key, and the pending packet is
        // discarded.
        PlayerSlot slot = findSlotById(contextId);

        if (slot != null)
        {
            if ((slot.player.state == 2) || (slot.player.state == 13))
            {
                if (itemId < 0)
                {
                    Launcher.showMessage(Icons.msgRejected, slot.player.posX, slot.player.posY - 60, 1, -1);
                }

                Network.reportFailure(contextId, itemId);

                slot.itemId = itemId;

                slot.leaving = true;

                slot.setState(0);

                if (slot.player.playerId == GameMidlet.player.playerId)
                {
                    rightCommand = retryCommand;

                    Launcher.clearTarget();

                    handleAction(1, 0);
                }
            }
            else
            {
                Build.playerSlots.removeElement(slot);
            }
        }
    }

    /**
     * A linear search that returns the first slot whose player has the id, or null. It reads
     * slot.player of every slot it passes, so each slot in the list needs its player set.
     */
    public static PlayerSlot findSlotById(int playerId)
    {
        for (int i = 0; i < Build.playerSlots.size(); i++)
        {
            PlayerSlot slot = (PlayerSlot) Build.playerSlots.elementAt(i);

            if (slot.player.playerId == playerId)
            {
                return slot;
            }
        }

        return null;
    }

    public final void onPlayerLeft(int contextId)
    {
        PlayerSlot slot = findSlotById(contextId);

        // The local player gets select and cancel back. The packet of handleAction id 0 is sent
        // only when the player still had a slot.
        if (contextId == GameMidlet.player.playerId)
        {
            leftCommand = leftSoftKey;

            rightCommand = cancelCommand;

            Launcher.clearTarget();

            if (slot != null)
            {
                handleAction(0, 0);
            }
        }

        if (slot != null)
        {
            BasicSprite sprite;

            // A positive item id shows that item's sprite frame, cut from its sheet with scaled
            // coordinates, as an effect 50 pixels above the player's lower edge.
            if ((slot.itemId > 0) && ((sprite = (BasicSprite) SpriteTables.findItem((short) slot.itemId)) != null))
            {
                FrameRect frame = SpriteTables.frames[sprite.spriteId];

                Image itemImage = Image.createImage(SpriteTables.sheetAt(frame.sheetIndex).image,

                frame.srcX * Metrics.scale, frame.srcY * Metrics.scale,

                frame.srcW * Metrics.scale, frame.srcH * Metrics.scale, 0);

                Launcher.addEffect(1, slot.player.posX, slot.player.posY + slot.player.height - 50, itemImage, -1);
            }

            Build.playerSlots.removeElement(slot);
        }
    }

    /**
     * On success, the local slot is reset, the screen is re-entered, the camera lead widens to a
     * third of the screen width, and handleAction id 0 runs. On failure, the message is shown in a
     * dialog that reports back to this screen.
     */
    public final void onConnectResult(boolean success, String message)
    {
        if (success)
        {
            playerSlot.reset();

            leftCommand = leftSoftKey;

            enter();

            MapCamera.setLeadOffset(Launcher.screenWidth / 3);

            Launcher.clearTarget();

            handleAction(0, 0);

            return;
        }

        Launcher.showDialog(message, 0, this);
    }

    public final void handleFirstAction(int actionId)
    {
        // Only action 0 leaves the puzzle; other ids are ignored.
        switch (actionId)
        {
            case 0:

                exitPuzzle();

        }
    }

    public final void handleKey(int keyCode, int param)
    {
    }
}
