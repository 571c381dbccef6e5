package unnamed;

/**
 * A menu entry with a title, a description and an action.
 */
public class MenuEntry extends ActionTarget {
    public String description;

    /**
     * The description is kept beside the label and the action, which the base holds.
     */
    public MenuEntry(String label, String description, MenuAction action) {
        super(label, action);
        this.description = description;
    }
}
