package unnamed;

/**
 * The world screen under the name the tutorial uses.
 */
public class GameCanvas extends GameState {
}
