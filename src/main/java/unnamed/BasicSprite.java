/*
 * Concrete Sprite with no additions, so Sprite's inherited drawing can be used directly.
 */
package unnamed;

public final class BasicSprite extends Sprite {
}
