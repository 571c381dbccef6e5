package unnamed;

/**
 * An option a town offers.
 */
public class Option {
    public int id;
    /**
     * The id arrives as a short in the map message.
     */
    public String name;
}
