/*
 * Parses the input text into the screen's selectedValue and submits. Text that is not a number
 * returns early, leaving selectedValue unchanged and not submitting.
 */
package unnamed;

import main.Launcher;

final class ParseCommand implements MenuAction {
    private SelectScreen screen;

    ParseCommand(SelectScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        try {
            screen.selectedValue = Integer.parseInt(Launcher.army.input.getText());
        } catch (Exception e) {
            return;
        }

        screen.submit();
    }
}
