package unnamed;

/**
 * A shop cell showing a record.
 */
public class RecordItem extends ActionTarget {
    private final Record record;
    private final int index;

    public RecordItem(String label, MenuAction action, Record record, int index) {
        super(label, action);
        this.record = record;
        this.index = index;
    }
}
