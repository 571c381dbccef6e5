/*
 * Shows a two-entry scroll menu: one flips Settings.enabled and is labelled by its current state,
 * the other opens HalloweenSettingsForm.
 */
package unnamed;

import java.util.Vector;

final class ShopMenuAction implements MenuAction {
	public final void execute() {
		Vector entries = new Vector();
		entries.addElement(new ActionTarget(!Settings.enabled ? Strings.toggleTexts[5]
				: Strings.toggleTexts[6], new Settings(!Settings.enabled)));
		entries.addElement(new ActionTarget(Strings.menuTexts[16], new HalloweenSettingsForm()));
		ScrollMenu.getInstance().showList(entries, 2);
	}
}
