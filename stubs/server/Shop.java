/*
 * Part of the game server's stand-in: the player's money and items, and what the shop offers
 * (offers, characters, records). A purchase or a use changes the items and is answered with them.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Shop {
    static final class Item {
        final int kind, id, level, icon;
        final String name;
        int count;

        Item(int kind, int id, int count, String name, int level) {
            this.kind = kind;
            this.id = id;
            this.count = count;
            this.name = name;
            this.level = level;
            this.icon = id % 32;
        }
    }

    static final Object[][] OFFERS = { { 111, "Bình tưới", 5 }, { 122, "Thức ăn", 3 }, { 120, "Chổi", 4 } };
    static final Object[][] RECORDS = { { 1, "Chuồng gà", true, 2, 0 }, { 2, "Ao cá", true, 0, 1 },
        { 3, "Kho", false, 1, 0 } };
    public final List<Item> items = new ArrayList<>();
    public int money;

    public Shop() {
        reset();
    }

    /** The player's items as they are at the start: farm supplies, seeds, a ticket and a chick. */
    public synchronized void reset() {
        items.clear();
        money = 500;
        items.add(new Item(1, 100, 5, "Cày", 0));
        items.add(new Item(1, 111, 10, "Bình tưới", 0));
        items.add(new Item(1, 116, 3, "Thuốc bổ", 0));
        items.add(new Item(1, 117, 3, "Cỏ non", 0));
        items.add(new Item(1, 118, 3, "Cám", 0));
        items.add(new Item(1, 119, 3, "Rơm", 0));
        items.add(new Item(1, 120, 3, "Chổi", 0));
        items.add(new Item(1, 121, 3, "Thuốc chữa", 0));
        items.add(new Item(1, 122, 10, "Thức ăn", 0));
        items.add(new Item(1, 123, 5, "Thuốc diệt cỏ", 0));
        items.add(new Item(1, 124, 5, "Thuốc trừ sâu", 0));
        items.add(new Item(2, 1, 5, "Hạt cà rốt", 0));
        items.add(new Item(2, 2, 5, "Hạt bắp", 0));
        items.add(new Item(3, 300, 1, "Vé hội chợ", 0));
        items.add(new Item(4, 50, 1, "Gà con", 0));
        items.add(new Item(1, 130, 5, "Mồi câu", 0));
    }

    synchronized Item find(int id) {
        for (Item item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** Gives the player one more of the item, adding it when the player has none. */
    synchronized void add(int kind, int id, String name) {
        Item item = find(id);
        if (item == null) {
            items.add(new Item(kind, id, 1, name, 0));
        } else {
            item.count++;
        }
    }

    /** Uses up one of the item; false when the player has none. */
    synchronized boolean take(int id) {
        Item item = find(id);
        if (item == null || item.count <= 0) {
            return false;
        }
        item.count--;
        return true;
    }

    synchronized void writeItems(DataOutputStream out) throws IOException {
        out.writeInt(money);
        out.writeShort(items.size());
        for (Item item : items) {
            out.writeByte(item.kind);
            out.writeShort(item.id);
            out.writeShort(item.count);
            out.writeUTF(item.name);
            out.writeByte(item.level);
            out.writeShort(item.icon);
        }
    }

    /** The offers (id, name, price, icon, price range of one), the characters and the records. */
    void writeCatalog(DataOutputStream out) throws IOException {
        out.writeShort(OFFERS.length);
        for (Object[] offer : OFFERS) {
            int price = (Integer) offer[2];
            out.writeShort((Integer) offer[0]);
            out.writeUTF((String) offer[1]);
            out.writeInt(price);
            out.writeShort((Integer) offer[0] % 32);
            out.writeInt(price);
            out.writeInt(price + 1);
        }
        String[][] characters = { { "Bác Ba", "Nông dân" }, { "Cô Tư", "Chủ tiệm" } };
        out.writeShort(characters.length);
        for (int i = 0; i < characters.length; i++) {
            out.writeUTF(characters[i][0]);
            out.writeUTF(characters[i][1]);
            out.writeByte(i + 1);
            out.writeShort(i);
        }
        out.writeShort(RECORDS.length);
        for (Object[] record : RECORDS) {
            out.writeShort((Integer) record[0]);
            out.writeUTF((String) record[1]);
            out.writeBoolean((Boolean) record[2]);
            out.writeShort((Integer) record[3]);
            out.writeShort((Integer) record[4]);
            out.writeInt(10);
            out.writeInt(20);
        }
    }

    /** Buys amount of the offer at that index; returns what the server says to the player. */
    synchronized String buy(int index, int amount) {
        int price = (Integer) OFFERS[index][2];
        if (amount <= 0) {
            return "Hãy chọn số lượng.";
        }
        if (amount * price > money) {
            return "Không đủ tiền.";
        }
        money -= amount * price;
        Item item = find((Integer) OFFERS[index][0]);
        item.count += amount;
        return "Đã mua " + amount + " " + item.name + ".";
    }

    /** Uses one of the item; returns what the server says to the player. */
    synchronized String use(int id) {
        return take(id) ? "Đã dùng " + find(id).name + "." : "Bạn không còn vật phẩm này.";
    }

    String open(int id, int mode) {
        for (Object[] record : RECORDS) {
            if ((Integer) record[0] == id) {
                return "Đã mở " + record[1] + ".";
            }
        }
        return "Không có ô này.";
    }
}
