/*
 * Menu action that shows one fixed text message through Launcher.showMessage.
 */
package unnamed;

import main.Launcher;

public class gamehub implements MenuAction {
	public void execute() {
		Launcher.showMessage("AvatarQ 250 v8 by DevUser - Mod by http://modsite.example");
	}
}
