/*
 * A lazily created session singleton that can also carry login credentials. execute makes this
 * object the shared instance and sends a LOGIN packet containing the login and then the password
 * as UTF strings.
 */
package unnamed;

/**
 * The logged-in session.
 */
public class Session {
    private static Session instance;

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }
    public byte[] flags = new byte[4];
    private String login;
    private String password;

    public Session() {
    }

    public Session(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /** Sends the login and password; the server's answer brings the player. */
    public void execute() {
        // Replacing the instance first means getInstance returns this session from now on. A
        // session built with the no-argument constructor would send null credentials.
        instance = this;
        OutgoingPacket packet = new OutgoingPacket(NetworkManager.LOGIN);
        packet.writeUTF(login);
        packet.writeUTF(password);
        packet.send();
    }
}
