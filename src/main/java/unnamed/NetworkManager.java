/*
 * Owns the single socket connection to the game server through a lazily made shared instance.
 * connect opens the socket, starts a reader thread running run, and reports the outcome through a
 * ConnectionResultTask. run reads framed messages (command byte, int length, data) and posts each
 * to the Dispatcher, while write frames outgoing ones; the request helpers build data with
 * OutgoingPacket, which ends in write. A lost connection is reopened from the stored address on
 * the next write, and a read failure while still connected closes it and calls
 * AutoRunner.reconnect.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The one connection to the game server. A message is a command byte, the length of its data as an int, and the data.
 */
public class NetworkManager implements Runnable {
    public static final int LOGIN = 1;
    public static final int SCREEN = 2;
    public static final int REQUEST = 3;
    public static final int FARM = 4;
    public static final int ARMY = 5;
    public static final int SEND_ARMY = 6;
    public static final int MAP_REQUEST = 7;
    public static final int FARM_DATA = 40;
    public static final int ITEMS = 41;
    public static final int POPUP_CONFIRM = 10;
    public static final int ORDERS = 11;
    public static final int FISH_CODE = 12;
    public static final int FISH_FAILED = 13;
    public static final int CATALOG = 14;
    public static final int PROFILE = 15;
    public static final int BUY = 16;
    public static final int USE = 17;
    public static final int OPEN_SLOT = 18;
    public static final int LIST = 21;
    public static final int OPTION = 22;
    public static final int RESULT = 23;
    public static final int OPEN_PLAYER = 24;
    public static final int PICK = 25;
    public static final int CHAT = 26;
    public static final int HISTORY = 27;
    public static final int SPOT = 28;
    public static final int FISHER = 29;
    public static final int CODE = 30;
    public static final int CAUGHT = 31;
    public static final int MISSED = 32;
    public static final int SPOT_REFUSED = 33;
    public static final int MAP = 34;
    public static final int MOVE = 35;
    public static final int PLAYER_MOVED = 36;
    public static final int NOTICE = 37;
    public static final int OPTIONS = 38;
    public static final int TUTORIAL_DONE = 39;
    public static final int ARMY_DATA = 42;
    /** Ids of REQUEST: the friend list, the history, the fishing spot. */
    public static final int FRIEND_LIST = 1;
    public static final int HISTORY_LIST = 2;
    public static final int FISHING_SPOT = 3;
    /**
     * These ids travel as the int after a REQUEST command, so their values may repeat command
     * numbers: FRIEND_LIST and LOGIN are both 1.
     */
    public static final int MAP_AGAIN = 5;
    public static final int PLAYER_OPTIONS = 6;
    public static final int NOTICE_TEXT = 7;
    public static final int ARMY_LIST = 8;
    public static final int MESSAGE = 20;

    private static NetworkManager instance;
    private StreamConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    private String address;

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** Opens the connection to host:port and starts reading; ConnectionResultTask gets the result. */
    public boolean connect(String address) {
        // The address is kept even when opening fails, so write can retry it later.
        this.address = address;
        boolean connected = false;
        if (address != null) {
            try {
                connection = (StreamConnection) Connector.open("socket://" + address);
                out = connection.openDataOutputStream();
                in = connection.openDataInputStream();
                // The reader thread starts only after both streams are open, since run reads from
                // in at once.
                new Thread(this).start();
                connected = true;
            } catch (IOException e) {
                connection = null;
            }
        }
        // Runs on success and failure alike, including for a null address.
        new ConnectionResultTask(connected).execute();
        return connected;
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
        connection = null;
        // A null connection ends the reader loop, and a null out makes the next write reconnect
        // first.
        out = null;
    }

    /** Sends a message; a connection that was lost is opened again first. */
    public synchronized void write(int command, byte[] data) {
        if (out == null && (address == null || !connect(address))) {
            return;
        }
        try {
            out.writeByte(command);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // Closing here means the next write opens a new connection.
            close();
        }
    }

    /** Asks for the farm again. */
    public void requestFarm() {
        send(FARM_DATA);
    }

    /** Sends a command with no data. */
    public void send(int command) {
        write(command, new byte[0]);
    }

    public void request(int id) {
        OutgoingPacket packet = new OutgoingPacket(REQUEST);
        packet.writeInt(id);
        packet.send();
    }

    /** Asks the server to move the player to a screen; its answer sets Map.currentScreen. */
    public void openScreen(int screen) {
        OutgoingPacket packet = new OutgoingPacket(SCREEN);
        packet.writeInt(screen);
        packet.send();
    }

    public void onPopupConfirm(byte mode) {
        OutgoingPacket packet = new OutgoingPacket(POPUP_CONFIRM);
        packet.writeByte(mode);
        packet.send();
    }

    public void farmRequest(int action, int farmId, int index, int itemId) {
        sendAction(FARM, action, farmId, index, itemId);
    }

    public void armyRequest(int action, int value, int slot, int id) {
        sendAction(ARMY, action, value, slot, id);
    }

    /** A command with an action byte and three ints. */
    private void sendAction(int command, int action, int first, int second, int third) {
        // The data is always 13 bytes: one action byte and three four-byte ints.
        OutgoingPacket packet = new OutgoingPacket(command);
        packet.writeByte((byte) action);
        packet.writeInt(first);
        packet.writeInt(second);
        packet.writeInt(third);
        packet.send();
    }

    public void run() {
        try {
            while (connection != null) {
                // The command is read unsigned, 0 to 255, and readFully blocks until the whole
                // declared length has arrived.
                int command = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                Dispatcher.getInstance().post(command, data);
            }
        } catch (IOException e) {
            // When close() has already set connection to null, the failing read that follows is
            // expected and does not trigger a reconnect.
            if (connection != null) {
                close();
                AutoRunner.reconnect();
            }
        }
    }
}
