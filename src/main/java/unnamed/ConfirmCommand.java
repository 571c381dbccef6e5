/*
 * Menu action that sends an army order and then refreshes the launcher. The order uses the
 * screen's target id, the input text and selectedValue narrowed to a byte, so 300 arrives as 44.
 */
package unnamed;

import main.Launcher;

final class ConfirmCommand implements MenuAction {
    private SelectScreen screen;

    ConfirmCommand(SelectScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ArmyService.getInstance().sendArmy(screen.targetId, (byte) screen.selectedValue, Launcher.army.input.getText());
        Launcher.refresh();
    }
}
