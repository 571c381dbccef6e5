/*
 * Stand-in for the game's server, which this project does not have. It keeps a small world of its
 * own (one account and its player, the maps, the farm, the shop and the player's items, the
 * friends, the fishing spot, the army) and answers the client's requests from it. A message either way
 * is a command byte, the length of its data as an int, and the data.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class GameServer implements Runnable {
    static final int LOGIN = 1;
    static final int SCREEN = 2;
    static final int FARM = 4;
    static final int FARM_DATA = 40;
    static final int ITEMS = 41;
    static final int CATALOG = 14;
    static final int PROFILE = 15;
    static final int BUY = 16;
    static final int USE = 17;
    static final int OPEN_SLOT = 18;
    static final int REQUEST = 3;
    static final int LIST = 21;
    static final int OPTION = 22;
    static final int RESULT = 23;
    static final int OPEN_PLAYER = 24;
    static final int PICK = 25;
    static final int CHAT = 26;
    static final int HISTORY = 27;
    static final int FISH_CODE = 12;
    static final int FISH_FAILED = 13;
    static final int MESSAGE = 20;
    static final int MAP_REQUEST = 7;
    static final int TRAVEL = 8;
    static final int HOME = 9;
    static final int MOVE = 35;
    static final int ARMY = 5;
    static final int SEND_ARMY = 6;
    static final int POPUP_CONFIRM = 10;
    static final int NOTICE = 37;
    static final int OPTIONS = 38;
    static final int TUTORIAL_DONE = 39;

    final String account = "demo";
    final String password = "demo";
    final int playerId = 1001;
    final String playerName = "Nông dân";
    final String profile = "mặc định";
    /** The news the stand-in serves over HTTP, items separated by "/n". */
    public String news = "Chào mừng đến với trò chơi!/nHôm nay chợ mở cửa./nCuộc thi câu cá sắp bắt đầu.";
    int screen = 25;
    /** A new player gets the tutorial, until it is finished or skipped. */
    public boolean newPlayer = true;
    public final Shop shop = new Shop();
    public final Farm farm = new Farm(shop);
    final Friends friends = new Friends();
    public final Fishing fishing = new Fishing(this);
    public final World world = new World(farm);
    public final Army army = new Army();

    /** Each request the server got, in order, as the log line it printed. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** The player's history: a short entry for each thing done, in order. */
    final List<String> history = Collections.synchronizedList(new ArrayList<String>());
    private final ServerSocket server;

    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return server.getLocalPort();
    }

    public GameServer start() {
        Thread thread = new Thread(this, "game-server");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() throws IOException {
        server.close();
    }

    /** Serves the news text at /news on that port; returns the port. */
    public int startNews(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/news", exchange -> {
            byte[] body = news.getBytes(StandardCharsets.UTF_8);
            note("news asked");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void run() {
        try {
            while (true) {
                final Socket client = server.accept();
                Thread thread = new Thread(() -> serve(client), "game-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int command = in.readUnsignedByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                answer(command, new DataInputStream(new ByteArrayInputStream(data)), out);
            }
        } catch (EOFException e) {
            // the client left
        } catch (IOException e) {
            System.out.println("connection ended: " + e);
        }
    }

    void note(String line) {
        log.add(line);
        System.out.println(line);
    }

    private synchronized void answer(int command, DataInputStream in, DataOutputStream out) throws IOException {
        Reply reply = new Reply(command);
        switch (command) {
        case LOGIN:
            String login = in.readUTF();
            boolean ok = account.equals(login) && password.equals(in.readUTF());
            note("login " + login + (ok ? " accepted" : " refused"));
            reply.data.writeBoolean(ok);
            if (ok) {
                reply.data.writeInt(playerId);
                reply.data.writeUTF(playerName);
                reply.data.writeBoolean(newPlayer);
                reply.data.writeInt(screen);
            }
            reply.send(out);
            if (ok) {
                Reply catalog = new Reply(CATALOG);
                farm.writeCatalog(catalog.data);
                shop.writeCatalog(catalog.data);
                catalog.send(out);
                Reply settings = new Reply(PROFILE);
                settings.data.writeBoolean(true);
                settings.data.writeUTF(profile);
                settings.send(out);
                sendMap(out);
            }
            return;
        case SCREEN:
            int asked = in.readInt();
            screen = asked == 8 ? -1 : asked == 10 ? 25 : asked == 9 ? 11 : asked;
            note("screen " + asked + ": player moves to " + screen);
            reply.data.writeInt(screen);
            reply.send(out);
            if (screen == 25) {
                world.enter(25);
                sendMap(out);
            }
            return;
        case TRAVEL:
            if (world.atExit()) {
                world.enter(world.next());
                note("travel to map " + world.level);
                sendMap(out);
            }
            return;
        case POPUP_CONFIRM:
            note("popup confirm " + in.readByte());
            sendMessage(out, "Đã đăng ký tham gia hội chợ.");
            return;
        case TUTORIAL_DONE:
            newPlayer = false;
            note("tutorial done");
            return;
        case HOME:
            world.enter(1);
            note("home to map 1");
            sendMap(out);
            return;
        case MOVE:
            int x = in.readShort();
            int y = in.readShort();
            if (world.move(x, y)) {
                Reply moved = new Reply(World.PLAYER_MOVED);
                moved.data.writeInt(2001);
                moved.data.writeShort(world.lanX);
                moved.data.writeShort(world.lanY);
                moved.send(out);
            }
            return;
        case MAP_REQUEST:
            int type = in.readByte();
            int at = in.readInt();
            int atY = in.readInt();
            in.readInt();
            int what = in.readInt();
            note("map request " + type + " at " + at + "," + atY + " for " + what);
            sendMessage(out, type == 1 ? "Bạn nhận được " + (what == 1 ? "một xô nước." : "một đồng xu.")
                    : type == 3 ? "Đội " + at + " nhận kế hoạch " + what + "."
                    : "Thị trấn đã nhận yêu cầu " + what + ".");
            return;
        case FARM_DATA:
            sendFarm(out);
            return;
        case BUY:
            in.readInt();
            int offer = in.readInt();
            int amount = in.readInt();
            String bought = shop.buy(offer, amount);
            note("buy offer " + offer + " x" + amount + ": " + bought);
            history.add(bought);
            sendItems(out, bought);
            return;
        case USE:
            int used = in.readInt();
            String result = shop.use(used);
            note("use item " + used + ": " + result);
            sendItems(out, result);
            return;
        case REQUEST:
            int id = in.readInt();
            note("request " + id);
            if (id == 1) {
                sendList(out, Friends.FRIEND_LIST, friends.friendList());
            } else if (id == 2) {
                sendHistory(out);
            } else if (id == 3) {
                fishing.open(out);
            } else if (id == 4) {
                sendMessage(out, "Bảng tin: chợ phiên mở vào cuối tuần.");
            } else if (id == 5) {
                sendMap(out);
            } else if (id == 6) {
                sendOptions(out);
            } else if (id == 7) {
                sendNotice(out);
            } else if (id == 8) {
                sendArmy(out);
            } else if (id >= 50 && id <= 56) {
                farm.addAnimal(id);
                note("animal " + id + " added to the farm");
                sendFarm(out);
                sendMessage(out, "Đã mua vật nuôi mới.");
            } else if (id >= 10) {
                sendMessage(out, id == 10 ? "Bạn đã nghỉ ngơi, sức khỏe đầy." : "Bạn đã đổi trang phục.");
            }
            return;
        case 86:
            fishing.cast(out);
            return;
        case 82:
            fishing.leave();
            return;
        case FISH_CODE:
            fishing.answer(in, out);
            return;
        case FISH_FAILED:
            note("fishing failure reported for " + in.readInt());
            return;
        case OPTION:
            in.readInt();
            int option = in.readByte();
            note("option " + option);
            sendList(out, "option" + option, friends.optionList(option));
            return;
        case RESULT:
            int list = in.readInt();
            int mode = in.readByte();
            int row = in.readInt();
            String chosen = friends.result(list, mode, row);
            note("result list " + list + " row " + row + ": " + chosen);
            sendMessage(out, chosen);
            return;
        case OPEN_PLAYER:
            int player = in.readInt();
            note("open player " + player);
            sendMessage(out, friends.details(player));
            return;
        case PICK:
            int friend = in.readInt();
            note("present for " + friends.name(friend));
            sendMessage(out, "Đã tặng quà cho " + friends.name(friend) + ".");
            return;
        case CHAT:
            int chat = in.readInt();
            String line = in.readUTF();
            note("chat " + chat + ": " + line);
            String[] answer = friends.answer(chat, line);
            history.add("Trò chuyện với " + answer[0]);
            sendChat(out, chat, playerName, line);
            sendChat(out, chat, answer[0], answer[1]);
            return;
        case OPEN_SLOT:
            int slot = in.readInt();
            String opened = shop.open(slot, in.readInt());
            note("open slot " + slot + ": " + opened);
            sendMessage(out, opened);
            return;
        case FARM:
            int action = in.readByte();
            in.readInt();
            int index = in.readInt();
            if (action == 9) {
                farm.clean();
                note("farm cleaned");
                sendFarm(out);
                return;
            }
            farm.answer(action, index, in.readInt(), reply.data, this);
            break;
        case ARMY:
            int order = in.readByte();
            int value = in.readInt();
            int squad = in.readInt();
            int unit = in.readInt();
            String done = army.answer(order, value, squad, unit);
            note("army " + order + " " + value + " " + squad + " " + unit + ": " + done);
            sendArmy(out);
            sendMessage(out, done);
            return;
        case SEND_ARMY:
            int target = in.readInt();
            int troops = in.readByte();
            String text = in.readUTF();
            note("send army to " + target + ": " + troops + " " + text);
            sendMessage(out, "Đã gửi quân đến mục tiêu " + target + ".");
            return;
        default:
            note("unknown command " + command);
            return;
        }
        reply.send(out);
    }

    private void sendList(DataOutputStream out, String key, byte[] list) throws IOException {
        Reply reply = new Reply(LIST);
        reply.data.writeUTF(key);
        reply.data.writeInt(list.length);
        reply.data.write(list);
        reply.send(out);
    }

    private void sendChat(DataOutputStream out, int chat, String name, String text) throws IOException {
        Reply reply = new Reply(CHAT);
        reply.data.writeInt(chat);
        reply.data.writeUTF(name);
        reply.data.writeUTF(text);
        reply.send(out);
    }

    /** The player's history, newest first, at most 20 entries. */
    private void sendHistory(DataOutputStream out) throws IOException {
        List<String> lines = new ArrayList<String>(history);
        Collections.reverse(lines);
        lines = lines.subList(0, Math.min(20, lines.size()));
        Reply reply = new Reply(HISTORY);
        reply.data.writeShort(lines.size());
        for (String line : lines) {
            reply.data.writeShort(line.length() % 32);
            reply.data.writeUTF(line);
        }
        reply.send(out);
    }

    /** The player's own options: header lines, then each option's label, request id and flag. */
    private void sendOptions(DataOutputStream out) throws IOException {
        Reply reply = new Reply(OPTIONS);
        reply.data.writeUTF(playerName);
        reply.data.writeByte(2);
        reply.data.writeUTF("Nhà của bạn");
        reply.data.writeUTF("Cấp 3");
        String[] labels = { "Nghỉ ngơi", "Thay đồ", "Đóng" };
        int[] ids = { 10, 11, -1 };
        reply.data.writeByte(labels.length);
        for (int i = 0; i < labels.length; i++) {
            reply.data.writeUTF(labels[i]);
            reply.data.writeByte(ids[i]);
            reply.data.writeByte(i == 1 ? 1 : 0);
        }
        reply.send(out);
    }

    /**
     * The notice, with each kind of markup: an image tag between \u00b5 marks (id, anchor,
     * same row), a colour bar between \u00b6 marks, a line in the other font after \u0118, an
     * alignment after \u0119, a label line starting with 0; its mode asks for a confirm.
     */
    private void sendNotice(DataOutputStream out) throws IOException {
        Reply reply = new Reply(NOTICE);
        reply.data.writeUTF("Hội chợ làng");
        reply.data.writeUTF("Chào mừng đến hội chợ!\n\u00b51,17,0\u00b5\u00b6FF8000\u00b6\u0118Giải thưởng lớn\n"
                + "\u01192Căn giữa dòng này\n0Nhãn\nHẹn gặp lại.\n");
        reply.data.writeByte(3);
        reply.data.writeByte(1);
        reply.data.writeUTF("1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB), "png", png);
        reply.data.writeInt(png.size());
        reply.data.write(png.toByteArray());
        reply.send(out);
    }

    private void sendArmy(DataOutputStream out) throws IOException {
        Reply reply = new Reply(Army.DATA);
        army.write(reply.data, playerId);
        reply.send(out);
    }

    private void sendMessage(DataOutputStream out, String text) throws IOException {
        Reply message = new Reply(MESSAGE);
        message.data.writeUTF(text);
        message.send(out);
    }

    /** Sends the player's items, then what the server says. */
    void sendItems(DataOutputStream out, String text) throws IOException {
        Reply items = new Reply(ITEMS);
        shop.writeItems(items.data);
        items.send(out);
        if (text != null) {
            sendMessage(out, text);
        }
    }

    /** Sends the map the player is on, and the farm with it when that is the farm (25). */
    private void sendMap(DataOutputStream out) throws IOException {
        screen = world.level;
        Reply map = new Reply(World.MAP);
        world.writeMap(map.data, playerName);
        map.send(out);
        if (world.level == 25) {
            sendFarm(out);
        }
    }

    /** Sends the player's items and the farm. */
    private void sendFarm(DataOutputStream out) throws IOException {
        sendItems(out, null);
        Reply data = new Reply(FARM_DATA);
        farm.writeFarm(data.data);
        data.send(out);
    }

    /** A message to the client. */
    static final class Reply {
        final int command;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(bytes);

        Reply(int command) {
            this.command = command;
        }

        void send(DataOutputStream out) throws IOException {
            synchronized (out) {
                out.writeByte(command);
                out.writeInt(bytes.size());
                out.write(bytes.toByteArray());
                out.flush();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(Integer.parseInt(args[0]));
        System.out.println("game server stand-in on port " + server.port() + ", news on port "
                + server.startNews(server.port() + 1));
        server.run();
    }
}
