package unnamed;

/**
 * A figure drawn in a popup, standing on its base line.
 */
public class Figure extends Building {
    public int baseOffset;
}
