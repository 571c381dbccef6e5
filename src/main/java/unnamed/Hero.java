package unnamed;

/**
 * The farm's own character, which is not fed or cared for like the animals.
 */
public class Hero extends Unit {
}
