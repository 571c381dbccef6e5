package unnamed;

/**
 * Opens a record of the shop.
 */
public class RecordAction implements MenuAction {
    private final Record record;

    public RecordAction(Record record) {
        this.record = record;
    }

    public void execute() {
        // Passes the record's id, not its slot, together with a fixed 4.
        Game.getInstance().openSlot(record.id, 4);
    }
}
