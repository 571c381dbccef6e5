/*
 * Sends an army order with the value of the option at the screen's selectedIndex, plus the target
 * id and input text, then refreshes the launcher.
 */
package unnamed;

import main.Launcher;

final class SelectCommand implements MenuAction {
    private SelectScreen screen;

    SelectCommand(SelectScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ArmyOption option = (ArmyOption) screen.options.elementAt(screen.selectedIndex);
        ArmyService.getInstance().sendArmy(screen.targetId, option.value, Launcher.army.input.getText());
        Launcher.refresh();
    }
}
