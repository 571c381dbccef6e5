/*
 * Part of the game server's stand-in: the player's friends, the lists it sends about them (in the
 * layout the client's FriendListScreen.parseList reads) and the friends' side of a chat.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Friends {
    static final String FRIEND_LIST = "friendlist";
    static final int LIST_ID = 10;
    static final int INVITES_ID = 11;

    /** id, name, level, what the friend is doing */
    final Object[][] friends = { { 2001, "Lan", 5, "Đang trồng rau ở trang trại" },
        { 2002, "Minh", 7, "Đi câu cá ở hồ lớn phía bắc làng, mang theo cần câu mới mua ở chợ" },
        { 2003, "Hoa", 2, "Đang ngủ" } };
    final Object[][] invites = { { 5, "Tuấn", "Muốn kết bạn" }, { 6, "Mai", "Muốn kết bạn" } };

    final Object[][] newcomers = { { 7, "Khoa", "Mới vào làng" } };

    /** The name of a player that any of the lists holds. */
    String name(int id) {
        for (Object[][] rows : new Object[][][] { friends, invites, newcomers }) {
            for (Object[] row : rows) {
                if ((Integer) row[0] == id) {
                    return (String) row[1];
                }
            }
        }
        return null;
    }

    /** The friend list: player rows with a badge and a level icon, and two options. */
    byte[] friendList() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("Bạn bè");
        out.writeInt(LIST_ID);
        out.writeByte(1);
        out.writeByte(1);
        out.writeShort(friends.length);
        for (Object[] friend : friends) {
            out.writeByte(1);
            out.writeShort(3);
            out.writeInt((Integer) friend[0]);
            out.writeShort(1);
            out.writeShort(-1);
            out.writeShort((Integer) friend[2]);
            out.writeUTF((String) friend[1]);
            out.writeUTF((String) friend[3]);
        }
        out.writeByte(2);
        out.writeByte(1);
        out.writeUTF("Lời mời kết bạn");
        out.writeByte(2);
        out.writeUTF("Bạn mới");
        return bytes.toByteArray();
    }

    /** The list an option of the friend list asks for: plain text rows, no options. */
    byte[] optionList(int option) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Object[][] rows = option == 1 ? invites : newcomers;
        out.writeUTF(option == 1 ? "Lời mời" : "Bạn mới");
        out.writeInt(INVITES_ID);
        out.writeByte(0);
        out.writeByte(option);
        out.writeShort(rows.length);
        for (Object[] row : rows) {
            out.writeShort((Integer) row[0]);
            out.writeUTF((String) row[1]);
            out.writeUTF((String) row[2]);
        }
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /** What the server says to a row chosen with Next on a list. */
    String result(int listId, int mode, int rowId) {
        return listId == INVITES_ID ? "Đã kết bạn với " + name(rowId) + "." : "Đã chọn " + name(rowId) + ".";
    }

    String details(int id) {
        for (Object[] friend : friends) {
            if ((Integer) friend[0] == id) {
                return friend[1] + ", cấp " + friend[2] + ": " + friend[3];
            }
        }
        return "Không tìm thấy người chơi.";
    }

    /** The friend's answer to a line on the chat with that id; the world chat (0) answers from Lan. */
    String[] answer(int chat, String text) {
        String friend = chat == 0 ? "Lan" : name(chat);
        return new String[] { friend, "Mình nghe rồi: " + text };
    }
}
