/*
 * Shows the stored title and text as a text screen; String.valueOf shows a null text as "null"
 * instead of failing.
 */
package unnamed;

import main.GameMidlet;

final class MessageAction implements MenuAction {
	private final String title;
	private final String text;

	MessageAction(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public final void execute() {
		GameMidlet.showText(this.title, String.valueOf(this.text));
	}
}
