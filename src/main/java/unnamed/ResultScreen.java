package unnamed;

/**
 * Shown after a pass that harvested.
 */
public class ResultScreen implements MenuAction {
    public void execute() {
    }
}
