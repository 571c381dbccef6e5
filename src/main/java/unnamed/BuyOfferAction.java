package unnamed;

/**
 * Asks the server to buy an offer.
 */
public class BuyOfferAction implements MenuAction {
    private final int itemId;
    private final int index;

    public BuyOfferAction(int itemId, int index) {
        this.itemId = itemId;
        this.index = index;
    }

    public void execute() {
        Game.getInstance().buy(itemId, index);
    }
}
