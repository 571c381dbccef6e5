package unnamed;

/**
 * Shown when the server did not answer.
 */
public class ErrorScreen implements MenuAction {
    public void execute() {
    }
}
