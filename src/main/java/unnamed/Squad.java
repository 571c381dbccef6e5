package unnamed;

/**
 * A squad of the player's army.
 */
public class Squad {
    /**
     * Both fields are public, so callers may set them without any check.
     */
    public int id;
    public int ownerId;

    public int getId() {
        return id;
    }
}
