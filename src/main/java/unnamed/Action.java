/*
 * A MenuAction under another name; it adds no methods of its own.
 */
package unnamed;

public interface Action extends MenuAction {
}
