/*
 * Menu action that passes its stored battle and battle action to Battle.perform when executed.
 */
package unnamed;

final class BattleCommand implements MenuAction {
    private Battle battle;
    private final BattleAction action;

    BattleCommand(Battle battle, BattleAction action) {
        this.battle = battle;
        this.action = action;
    }

    public final void execute() {
        Battle.perform(battle, action);
    }
}
