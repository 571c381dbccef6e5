/*
 * Part of the game server's stand-in: the maps the player walks. Each map has a wall (tile 90),
 * a path (tile 80) and an exit (tile 70) that leads to the next map, and on it another player
 * with a pet, a well, a town, a marker, a slime, the player's own figure and a unit. The farm is
 * map 25.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;

public class World {
    static final int MAP = 34;
    static final int PLAYER_MOVED = 36;
    static final int WIDTH = 40;
    static final int ROWS = 13;
    static final int EXIT_COLUMN = WIDTH - 1;
    static final int EXIT_ROW = 6;
    /** The maps in the order their exits lead. */
    static final int[] LEVELS = { 1, 9, 13, 23, 25 };

    private final Farm farm;
    int level = 25;
    int playerX = 48;
    int playerY = 144;
    int lanX = 120;
    int lanY = 200;
    private int moves;

    World(Farm farm) {
        this.farm = farm;
    }

    int tile(int level, int column, int row) {
        if (column == EXIT_COLUMN && row == EXIT_ROW) {
            return 70;
        }
        if (column == 8 && row >= 3 && row <= 9) {
            return 90;
        }
        if (row == 5 && column >= 10 && column <= 14 || column == 10 && row >= 5 && row <= 9) {
            return 80;
        }
        Farm.Slot slot = level == 25 ? farm.slotAt(column, row) : null;
        if (slot != null) {
            return slot.tile;
        }
        return 0;
    }

    /** The map after this one, through its exit. */
    int next() {
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == level) {
                return LEVELS[(i + 1) % LEVELS.length];
            }
        }
        return LEVELS[0];
    }

    boolean atExit() {
        return playerX / 24 == EXIT_COLUMN && playerY / 24 == EXIT_ROW;
    }

    /** Moves the player to that map, at its start. */
    public void enter(int to) {
        level = to;
        playerX = 48;
        playerY = 144;
    }

    void writeMap(DataOutputStream out, String playerName) throws IOException {
        out.writeInt(level);
        out.writeShort(WIDTH);
        out.writeShort(ROWS);
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < WIDTH; column++) {
                out.writeShort(tile(level, column, row));
            }
        }
        out.writeShort(playerX);
        out.writeShort(playerY);
        out.writeByte(7);
        entity(out, 0, 2001, lanX, lanY, "Lan");
        out.writeShort(1);
        out.writeBoolean(true);
        entity(out, 1, 1, 3 * 24, 9 * 24, "Giếng làng");
        out.writeByte(2);
        out.writeShort(1);
        out.writeUTF("Múc nước");
        out.writeShort(2);
        out.writeUTF("Tìm đồ rơi");
        entity(out, 2, 2, 15 * 24, 3 * 24, "Thị trấn");
        out.writeByte(2);
        out.writeShort(1);
        out.writeUTF("Mua bán");
        out.writeShort(2);
        out.writeUTF("Nhận nhiệm vụ");
        entity(out, 3, 3, 16 * 24, 9 * 24, "Chợ");
        entity(out, 4, 4, 5 * 24, 11 * 24, "Slime");
        out.writeShort(10);
        entity(out, 5, 0, 2 * 24, 3 * 24, playerName);
        entity(out, 6, 6, 12 * 24, 11 * 24, "Lính");
        out.writeByte(0);
        out.writeByte(7);
        out.writeByte(2);
        out.writeUTF("Bảng tin");
        out.writeShort(4);
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("Trang chủ");
        out.writeShort(-1);
        out.writeUTF("http://localhost/");
        out.writeUTF("");
        out.writeUTF("");
    }

    private static void entity(DataOutputStream out, int kind, int id, int x, int y, String name) throws IOException {
        out.writeByte(kind);
        out.writeInt(id);
        out.writeShort(x);
        out.writeShort(y);
        out.writeUTF(name);
    }

    /** The player moved: every fourth step Lan walks a step after the player. */
    boolean move(int x, int y) {
        playerX = x;
        playerY = y;
        if (++moves % 4 != 0) {
            return false;
        }
        lanX += Integer.signum(x - 40 - lanX) * 12;
        lanY += Integer.signum(y - lanY) * 12;
        return true;
    }
}
