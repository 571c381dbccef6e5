package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import main.GameMidlet;
import main.Launcher;

/**
 * Sends map and player requests.
 */
public class Dispatcher {
    private static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public void send(Request request) {
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.MAP_REQUEST);
        packet.writeByte((byte) request.type);
        packet.writeInt(request.x);
        packet.writeInt(request.y);
        packet.writeInt(request.count);
        packet.writeInt(request.id);
        packet.send();
    }

    public void send(int squadId, int id, int count) {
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
    /** Hands a message from the server to the code that handles it. */
    public void receive(int command, byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        switch (command) {
        case NetworkManager.LOGIN:
            if (in.readBoolean()) {
                Player player = new Player();
                player.lineCount = in.readInt();
                player.label = in.readUTF();
                GameMidlet.player = player;
                Map.currentScreen = in.readInt();
                GameState.getInstance().show();
            } else {
                Launcher.showMessage(Strings.messages[0][1]);
            }
            break;
        case NetworkManager.SCREEN:
            Map.currentScreen = in.readInt();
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
            String key = in.readUTF();
            byte[] list = new byte[in.readInt()];
            in.readFully(list);
            FriendListScreen.cache.put(key, list);
            FriendListScreen.getInstance().parseList(list, key);
            break;
        case NetworkManager.CHAT:
            int chat = in.readInt();
            String name = in.readUTF();
            Game.getInstance().tab(chat, name).appendNamed(name, in.readUTF());
            break;
        case NetworkManager.HISTORY:
            short[] icons = new short[in.readShort()];
            String[] labels = new String[icons.length];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = in.readShort();
                labels[i] = in.readUTF();
            }
            new HistoryPanel(icons, labels).show();
            break;
        case NetworkManager.PROFILE:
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
        default:
        }
    }
}
