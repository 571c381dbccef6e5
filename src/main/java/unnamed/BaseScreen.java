/*
 * A Layer subclass that declares no members of its own.
 */
package unnamed;

public class BaseScreen extends Layer {
}
