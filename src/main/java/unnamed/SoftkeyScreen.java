/*
 * A GameScreen subclass that adds no fields or behaviour of its own.
 */
package unnamed;

public class SoftkeyScreen extends GameScreen {
}
