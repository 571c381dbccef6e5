package unnamed;

/**
 * A badge bubble over a farm animal.
 */
public class Popup extends Bubble {
    /**
     * Adds nothing to Bubble; id, text and type go straight to it.
     */
    public Popup(int id, String text, byte type) {
        super(id, text, type);
    }
}
