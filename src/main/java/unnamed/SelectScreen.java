package unnamed;

import java.util.Vector;

/**
 * Sends troops to a target, by option or by number.
 */
public class SelectScreen extends BaseScreen2 {
    public int targetId;
    public int selectedValue;
    public Vector options = new Vector();
    public TextLine input = new TextLine("", 0);

    public void submit() {
        new ConfirmCommand(this).execute();
    }
}
