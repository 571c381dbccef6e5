package unnamed;

/**
 * Something done on the farm from its menu.
 */
public class BattleAction {
    public int id;

    /**
     * This id is what Battle.perform sends to the server as the action.
     */
    public BattleAction(int id) {
        this.id = id;
    }
}
