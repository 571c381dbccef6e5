/*
 * Builds one outgoing message in a byte buffer and hands the command and data to
 * NetworkManager.write on send. After send or reset the command is -1, so the next writeByte
 * becomes the command instead of data; the other writers always add to the data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message to the game server: a command byte and its data.
 */
public class OutgoingPacket {
    private int command;
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(bytes);

    public OutgoingPacket(int command) {
        this.command = command;
    }

    /** A packet whose first written byte is its command. */
    public OutgoingPacket() {
        this(-1);
    }

    public void writeByte(byte value) {
        if (command == -1) {
            command = value & 0xFF;
            return;
        }
        try {
            // Writes go to the in-memory buffer; an IOException is ignored here and in the other
            // writers.
            out.writeByte(value);
        } catch (IOException e) {
        }
    }

    public void writeShort(int value) {
        try {
            out.writeShort(value);
        } catch (IOException e) {
        }
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
        }
    }

    public void writeUTF(String value) {
        try {
            // A null string goes out as an empty one, a zero length with no bytes.
            out.writeUTF(value == null ? "" : value);
        } catch (IOException e) {
        }
    }

    public void write(byte[] data) {
        try {
            out.write(data);
        } catch (IOException e) {
        }
    }

    /** Sends the code the player keyed in. */
    public void submit(byte[] code) {
        reset();
        // Set after reset, so the length byte below lands in the data rather than becoming the
        // command.
        command = NetworkManager.FISH_CODE;
        writeByte((byte) code.length);
        write(code);
        send();
    }

    public void reset() {
        command = -1;
        bytes.reset();
    }

    public void send() {
        NetworkManager.getInstance().write(command, bytes.toByteArray());
        reset();
    }
}
