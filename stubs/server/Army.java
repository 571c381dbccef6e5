/*
 * Part of the game server's stand-in: the player's army, its squads, units and running tasks.
 * Each order, mode and cancel changes it, and the army is sent again.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Army {
    static final int DATA = 42;
    static final String[] MODES = { "Nghỉ ngơi", "Phòng thủ", "Tấn công", "Rút lui" };

    static final class Task {
        final int unit;
        int progress;
        String note;
        int mode;
        final int flag;

        Task(int unit, int progress, String note, int mode, int flag) {
            this.unit = unit;
            this.progress = progress;
            this.note = note;
            this.mode = mode;
            this.flag = flag;
        }
    }

    /** id, name, description, tier (20 high, 10 low), type code */
    final Object[][] units = { { 40, "Kiếm sĩ", "Đánh gần, máu trâu", 20, 3 }, { 41, "Cung thủ", "Bắn xa", 10, 4 },
        { 42, "Pháp sư", "Phép thuật", 0, 5 } };
    final List<Task> tasks = new ArrayList<>();

    public Army() {
        reset();
    }

    /** The tasks as they are at the start. */
    public synchronized void reset() {
        tasks.clear();
        tasks.add(new Task(40, 30, "Canh gác cổng", 2, 1));
        tasks.add(new Task(41, 60, "Đi tuần", 3, 0));
    }

    Task task(int unit) {
        for (Task task : tasks) {
            if (task.unit == unit) {
                return task;
            }
        }
        return null;
    }

    void write(DataOutputStream out, int playerId) throws IOException {
        out.writeUTF("Đại úy");
        out.writeInt(2);
        int[][] squads = { { 1, playerId }, { 2, playerId }, { 3, 2001 } };
        out.writeByte(squads.length);
        for (int[] squad : squads) {
            out.writeInt(squad[0]);
            out.writeInt(squad[1]);
        }
        out.writeByte(units.length);
        for (int i = 0; i < units.length; i++) {
            out.writeShort((Integer) units[i][0]);
            out.writeUTF((String) units[i][1]);
            out.writeUTF((String) units[i][2]);
            out.writeShort(100 + i * 48);
            out.writeShort(200);
            out.writeByte((Integer) units[i][3]);
            out.writeByte((Integer) units[i][4]);
            out.writeByte(80 - i * 10);
            out.writeByte(5);
            out.writeByte(i * 10);
            out.writeShort(10 + i);
        }
        out.writeByte(tasks.size());
        for (Task task : tasks) {
            out.writeShort(task.unit);
            out.writeByte(task.progress);
            out.writeUTF(task.note);
            out.writeByte(task.mode);
            out.writeByte(task.flag);
        }
    }

    /** An army request: 1 an order (1 attack, 0 retreat), 2 a mode, 3 a cancel, 4 a squad's move. */
    String answer(int action, int value, int slot, int id) {
        Task task = task(id);
        switch (action) {
        case 1:
            if (task == null) {
                return "Không có nhiệm vụ này.";
            }
            task.progress = value == 1 ? Math.min(100, task.progress + 25) : 100;
            task.note = value == 1 ? "Đang tấn công" : "Đã rút lui";
            return "Lệnh đã gửi: " + task.note + ".";
        case 2:
            if (task == null) {
                return "Không có nhiệm vụ này.";
            }
            task.mode = value;
            task.note = "Chế độ " + MODES[value];
            return "Đã đổi chế độ: " + MODES[value] + ".";
        case 3:
            tasks.remove(task);
            return "Đã hủy nhiệm vụ.";
        default:
            return "Đội " + slot + " đã chuyển sang đội " + id + ".";
        }
    }
}
