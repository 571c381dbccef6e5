/*
 * A single action that a menu entry or a dialog runs when chosen.
 */
package unnamed;

public interface MenuAction {
    void execute();
}
