/*
 * Part of the game server's stand-in: the fishing spot. A cast uses a bait; a while later the
 * server sends the code as a row of direction images (blank placeholders: the code is logged), and
 * the code keyed in decides the catch. Another player fishes there too.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class Fishing {
    static final int SPOT = 28;
    static final int FISHER = 29;
    static final int CODE = 30;
    static final int CAUGHT = 31;
    static final int MISSED = 32;
    static final int SPOT_REFUSED = 33;
    static final int COLUMNS = 10;
    static final int ROWS = 14;
    static final int FISH = 7;
    static final int BAIT = 130;

    private final GameServer server;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "fishing");
        thread.setDaemon(true);
        return thread;
    });
    private final Random random = new Random();
    /** The code sent for the player's cast, each step 1 to 4; null while none is awaited. */
    public byte[] code;
    private short casts;
    private ScheduledFuture<?> pending;

    Fishing(GameServer server) {
        this.server = server;
    }

    /** The spot: its columns and tile types (water, 100, on the right half), and Lan fishing. */
    void open(DataOutputStream out) throws IOException {
        GameServer.Reply spot = new GameServer.Reply(SPOT);
        spot.data.writeShort(COLUMNS);
        spot.data.writeShort(COLUMNS * ROWS + 1);
        for (int i = 0; i <= COLUMNS * ROWS; i++) {
            spot.data.writeShort(i % COLUMNS >= COLUMNS / 2 ? 100 : 1);
        }
        spot.send(out);
        fisher(out, 2001, "Lan", 200, 150, 1);
        later.schedule(() -> {
            sendCode(out, 2001, FISH, (short) 0, new byte[] { 1, 2 });
            sendPlayer(out, CAUGHT, 2001);
        }, 800, TimeUnit.MILLISECONDS);
    }

    void fisher(DataOutputStream out, int id, String name, int x, int y, int flags) throws IOException {
        GameServer.Reply fisher = new GameServer.Reply(FISHER);
        fisher.data.writeInt(id);
        fisher.data.writeUTF(name);
        fisher.data.writeShort(x);
        fisher.data.writeShort(y);
        fisher.data.writeByte(flags);
        fisher.data.writeByte(2);
        fisher.send(out);
    }

    /** A cast (86): without bait it is refused; else the player fishes and the code follows. */
    void cast(DataOutputStream out) throws IOException {
        if (!server.shop.take(BAIT)) {
            server.note("fishing refused: no bait");
            GameServer.Reply refused = new GameServer.Reply(SPOT_REFUSED);
            refused.data.writeUTF("Bạn đã hết mồi câu!");
            refused.send(out);
            return;
        }
        fisher(out, server.playerId, server.playerName, 0, 0, 0);
        final byte[] sent = new byte[4];
        for (int i = 0; i < sent.length; i++) {
            sent[i] = (byte) (1 + random.nextInt(4));
        }
        code = sent;
        server.note("fishing cast, code " + Arrays.toString(sent));
        pending = later.schedule(() -> sendCode(out, server.playerId, FISH, ++casts, sent), 500,
                TimeUnit.MILLISECONDS);
    }

    /** The player leaves the spot (82): a code not sent yet is not sent. */
    void leave() {
        if (pending != null) {
            pending.cancel(false);
        }
        code = null;
        server.note("fishing left");
    }

    /** The code keyed in: right, the player catches the fish; wrong, the fish gets away. */
    void answer(DataInputStream in, DataOutputStream out) throws IOException {
        byte[] keyed = new byte[in.readByte()];
        in.readFully(keyed);
        boolean right = Arrays.equals(keyed, code);
        server.note("fishing code " + Arrays.toString(keyed) + (right ? " right" : " wrong"));
        code = null;
        if (right) {
            server.shop.add(5, FISH, "Cá rô");
            server.history.add("Câu được cá rô");
            server.sendItems(out, "Bạn câu được cá rô!");
            sendPlayer(out, CAUGHT, server.playerId);
        } else {
            GameServer.Reply missed = new GameServer.Reply(MISSED);
            missed.data.writeInt(server.playerId);
            missed.data.writeInt(-1);
            missed.send(out);
        }
    }

    private void sendPlayer(DataOutputStream out, int command, int id) {
        try {
            GameServer.Reply reply = new GameServer.Reply(command);
            reply.data.writeInt(id);
            reply.send(out);
        } catch (IOException e) {
            // the client left
        }
    }

    private void sendCode(DataOutputStream out, int id, int fish, short request, byte[] steps) {
        try {
            GameServer.Reply reply = new GameServer.Reply(CODE);
            reply.data.writeInt(id);
            reply.data.writeInt(fish);
            reply.data.writeShort(request);
            reply.data.writeByte(steps.length);
            for (int i = 0; i < steps.length; i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB), "png", png);
                reply.data.writeInt(png.size());
                reply.data.write(png.toByteArray());
            }
            reply.send(out);
        } catch (IOException e) {
            // the client left
        }
    }
}
