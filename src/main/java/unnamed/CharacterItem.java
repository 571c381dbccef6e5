package unnamed;

/**
 * A shop cell showing a character.
 */
public class CharacterItem extends ActionTarget {
    private final CharacterData character;
    private final int index;

    public CharacterItem(String label, MenuAction action, CharacterData character, int index) {
        super(label, action);
        this.character = character;
        this.index = index;
    }
}
