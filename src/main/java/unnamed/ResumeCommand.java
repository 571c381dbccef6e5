/*
 * Menu action whose only effect is to call Map.reset.
 */
package unnamed;

final class ResumeCommand implements MenuAction {
    public final void execute() {
        Map.reset();
    }
}
