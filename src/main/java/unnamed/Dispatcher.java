/*
 * Sends requests as packets and routes each incoming server message by its command code. Network
 * code posts raw messages into a pending queue, and dispatchPending takes them oldest first and
 * runs receive on each. receive wraps the bytes in a data stream, and each case reads its fields
 * in wire order before updating Map, the screens or other statics. An IOException from one message
 * shows an error text, and the queue moves on to the next.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;
import main.Launcher;

/**
 * Sends map and player requests, and hands each message from the server to the code that
 * handles it.
 */
public class Dispatcher {
    private static Dispatcher instance;
    /**
     * Each element is a two-element array of boxed command and payload; Vector's methods are
     * synchronized, so single adds and removals do not interleave.
     */
    private final Vector pending = new Vector();

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public void send(Request request) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.MAP_REQUEST);
        // The type is cast to a byte and then four ints follow: x, y, count, id; a type of 200
        // goes out as -56.
        packet.writeByte((byte) request.type);
        packet.writeInt(request.x);
        packet.writeInt(request.y);
        packet.writeInt(request.count);
        packet.writeInt(request.id);
        packet.send();
    }

    public void send(int squadId, int id, int count) {
        // Shortcut for a type-3 request: send(7, 42, 5) sends type 3 with x 7, y 0, count 5 and id
        // 42.
        send(new Request(3, squadId, 0, count, id));
    }

    public void openPlayer(int playerId) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.OPEN_PLAYER);
        packet.writeInt(playerId);
        packet.send();
    }

    public void openScreen(int screen) {
        NetworkManager.getInstance().openScreen(screen);
    }

    /** Keeps a message from the server until the canvas loop hands it on. */
    public void post(int command, byte[] data) {
        // Boxed in an Integer because a Vector holds only objects.
        pending.addElement(new Object[] { new Integer(command), data });
    }

    /** Hands each message kept so far on, on the canvas loop's thread. */
    public void dispatchPending() {
        while (pending.size() > 0) {
            // Reading the head before removing it keeps arrival order; a message posted during
            // handling is picked up by the same loop.
            Object[] message = (Object[]) pending.elementAt(0);
            pending.removeElementAt(0);
            // Only IOException is caught; any other exception propagates out of dispatchPending
            // and leaves the later messages queued.
            try {
                receive(((Integer) message[0]).intValue(), (byte[]) message[1]);
            } catch (IOException e) {
                Launcher.showMessage(Strings.errorTexts[0]);
            }
        }
    }

    /** Hands a message from the server to the code that handles it. */
    public void receive(int command, byte[] data) throws IOException {
        // Each case must read fields in the server's order, since nothing is skipped by length;
        // bytes left unread are simply dropped.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        switch (command) {
        case NetworkManager.LOGIN:
            // A false flag means refusal; on success the player is set as GameMidlet.player and
            // added to the map entities, so lookups by id find it, before the world state is
            // shown.
            if (in.readBoolean()) {
                Player player = new Player();
                player.playerId = in.readInt();
                player.label = in.readUTF();
                GameMidlet.player = player;
                Launcher.tutorialEnabled = in.readBoolean();
                Map.entities.addElement(player);
                Map.currentScreen = in.readInt();
                GameState.getInstance().show();
            } else {
                Launcher.showMessage(Strings.messages[0][1]);
            }
            break;
        case NetworkManager.SCREEN:
            Map.currentScreen = in.readInt();
            break;
        case NetworkManager.NOTICE:
            String title = in.readUTF();
            String content = in.readUTF();
            byte mode = in.readByte();
            Hashtable pictures = new Hashtable();
            // Pictures: a count byte, then for each one an id string, an int length and that many
            // PNG bytes; a repeated id keeps the last image.
            for (int i = in.readByte(); i > 0; i--) {
                String id = in.readUTF();
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                pictures.put(id, MathUtil.decodeImage(png));
            }
            // The popup gets its full content before it becomes Launcher.popup.
            TextPopup.getInstance().setContent(pictures, title, content, mode);
            Launcher.popup = TextPopup.getInstance();
            break;
        case NetworkManager.OPTIONS:
            String figure = in.readUTF();
            // Count bytes are signed; a count over 127 gives a negative size and
            // NegativeArraySizeException, which dispatchPending does not catch.
            String[] lines = new String[in.readByte()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = in.readUTF();
            }
            Vector options = new Vector();
            // One count gives both the option count and the flag count; each option reads a label,
            // a byte id for its IdAction and then its flag byte.
            byte[] flags = new byte[in.readByte()];
            for (int i = 0; i < flags.length; i++) {
                String label = in.readUTF();
                options.addElement(new ActionTarget(label, new IdAction(in.readByte())));
                flags[i] = in.readByte();
            }
            PopupListScreen popup = new PopupListScreen();
            popup.setItems(figure, lines, options, flags);
            Launcher.popup = popup;
            break;
        case NetworkManager.ARMY_DATA:
            Army.read(in);
            break;
        case NetworkManager.MAP:
            Map.read(in);
            break;
        case NetworkManager.PLAYER_MOVED:
            PlayerEntry moved = Config.findPlayerById(in.readInt());
            // Arguments are evaluated left to right, so x is read before y.
            moved.setTarget(in.readShort(), in.readShort());
            break;
        case NetworkManager.FARM_DATA:
            Battle.read(in);
            break;
        case NetworkManager.FARM:
            Actions.receive(in);
            break;
        case NetworkManager.ITEMS:
            Game.readItems(in);
            break;
        case NetworkManager.LIST:
            // List payload: a key, an int length and the raw bytes; they are cached under the key,
            // replacing any earlier list, and then parsed.
            String key = in.readUTF();
            byte[] list = new byte[in.readInt()];
            in.readFully(list);
            FriendListScreen.cache.put(key, list);
            FriendListScreen.getInstance().parseList(list, key);
            break;
        case NetworkManager.CHAT:
            int chat = in.readInt();
            String name = in.readUTF();
            String text = in.readUTF();
            // Every chat goes to the tab for its chat id and name; only chat 0 also adds bubbles.
            Game.getInstance().tab(chat, name).appendNamed(name, text);
            // On the world chat the speaker on the map says it in a bubble.
            for (int i = 0; chat == 0 && i < Map.entities.size(); i++) {
                Object speaker = Map.entities.elementAt(i);
                // Matched by label, so every map player with that name gets the bubble, not only
                // the first.
                if (speaker instanceof PlayerEntry && name.equals(((PlayerEntry) speaker).label)) {
                    ((PlayerEntry) speaker).addEffect(chat, text, (byte) 0);
                }
            }
            break;
        case NetworkManager.HISTORY:
            // History: a short count, then an icon short and a label string per entry, both arrays
            // sharing the length.
            short[] icons = new short[in.readShort()];
            String[] labels = new String[icons.length];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = in.readShort();
                labels[i] = in.readUTF();
            }
            new HistoryPanel(icons, labels).show();
            break;
        case NetworkManager.SPOT:
            // Width comes first, then a short passed to readTiles; the code entry screen is shown
            // only after the tiles are read.
            Map.width = in.readShort();
            Map.readTiles(in, in.readShort());
            CodeEntryScreen.getInstance().show();
            break;
        case NetworkManager.FISHER:
            int fisher = in.readInt();
            PlayerEntry entry = Config.findPlayerById(fisher);
            // An unknown fisher id gets a new PlayerEntry on the map, so later messages about that
            // id find it.
            if (entry == null) {
                entry = new PlayerEntry();
                entry.playerId = fisher;
                Map.entities.addElement(entry);
            }
            // All these fields are read before the own-player check, so the stream stays aligned
            // whether or not they are used.
            String fisherName = in.readUTF();
            int fisherX = in.readShort();
            int fisherY = in.readShort();
            int fisherFlags = in.readByte();
            // The player's own position and side are the client's: where the player cast.
            if (entry != GameMidlet.player) {
                entry.label = fisherName;
                entry.setTarget(fisherX, fisherY);
                entry.flags = fisherFlags;
            }
            // state is set for every fisher, the player included.
            entry.state = in.readByte();
            CodeEntryScreen.getInstance().addPlayer(fisher);
            break;
        case NetworkManager.CODE:
            int player = in.readInt();
            int itemId = in.readInt();
            short requestID = in.readShort();
            // Images: a count byte, then an int length and the raw bytes for each, passed on
            // undecoded.
            byte[][] images = new byte[in.readByte()][];
            for (int i = 0; i < images.length; i++) {
                images[i] = new byte[in.readInt()];
                in.readFully(images[i]);
            }
            CodeEntryScreen.getInstance().onResultReceived(player, itemId, requestID, images);
            break;
        case NetworkManager.CAUGHT:
            CodeEntryScreen.getInstance().onPlayerLeft(in.readInt());
            break;
        case NetworkManager.MISSED:
            // The two ints are read in argument order.
            CodeEntryScreen.getInstance().onPlayerFailed(in.readInt(), in.readInt());
            break;
        case NetworkManager.SPOT_REFUSED:
            CodeEntryScreen.getInstance().onConnectResult(false, in.readUTF());
            break;
        case NetworkManager.PROFILE:
            // Cleared first, so a false flag leaves no controller; ConfigApplier runs either way.
            GameController.current = null;
            if (in.readBoolean()) {
                GameController.current = new GameController();
                GameController.current.profile = in.readUTF();
            }
            new ConfigApplier().execute();
            break;
        case NetworkManager.CATALOG:
            Catalog.read(in);
            break;
        case NetworkManager.MESSAGE:
            Launcher.showMessage(in.readUTF());
            break;
        // Unknown command codes are ignored and their bytes dropped.
        default:
        }
    }
}
