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

    /** The first time it opens the detail box to choose the amount, from there it buys. */
    public void execute() {
        // A two-step action: the first call only opens the detail box, and the next call buys.
        if (!PagedListScreen.isDetailShown()) {
            PagedListScreen.enterDetailMode();
        } else {
            Game.getInstance().buy(itemId, index);
        }
    }
}
