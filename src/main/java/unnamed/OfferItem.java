package unnamed;

/**
 * A shop cell showing an offer.
 */
public class OfferItem extends ActionTarget {
    private final int index;

    public OfferItem(String label, MenuAction action, int index) {
        super(label, action);
        this.index = index;
    }
}
