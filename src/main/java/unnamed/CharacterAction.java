/*
 * A menu action that passes its character to the game instance's showCharacter when run.
 */
package unnamed;

/**
 * Shows a character of the shop.
 */
public class CharacterAction implements MenuAction {
    private final CharacterData character;

    public CharacterAction(CharacterData character) {
        this.character = character;
    }

    public void execute() {
        Game.getInstance().showCharacter(character);
    }
}
