package unnamed;

/**
 * A running task of a unit, or an icon of a friend-list row.
 */
public class ProgressInfo {
    public int id;
    public int unitId;
    public int progress;
    public String note;

    /**
     * Only id is set; unitId and progress start at 0 and note at null.
     */
    public ProgressInfo(int id) {
        this.id = id;
    }
}
