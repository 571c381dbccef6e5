/*
 * Adds nothing to BaseScreen; Game and GameState extend it as their shared screen type.
 */
package unnamed;

public class GameScreen extends BaseScreen {
}
