package unnamed;

/**
 * The player's army: its current squad and its bonuses.
 */
public class Army {
    public Squad squad;
    public int attackBonus;
    public int defenseBonus;
}
