/*
 * A GameScreen subclass that adds nothing of its own.
 */
package unnamed;

public class BaseDialog extends GameScreen {
}
