/*
 * Builds three pages for the paged list screen and then shows it. The first page holds the offers,
 * plus the characters unless the current screen is 24. The second holds the available records with
 * quantity or extra left. The third holds the game's own items. While the tutorial is on and
 * unfinished, a new tutorial step starts over the list.
 */
package unnamed;

import java.util.Vector;

import main.Launcher;

public final class OpenMenuAction implements MenuAction {
	public final void execute() {
		Vector offers = new Vector();

		int i;
		for (i = 0; i < Catalog.offers.length; ++i) {
			offers.addElement(new OfferItem(Icons.selectLabel, new BuyOfferAction(Catalog.offers[i].itemId, i), i));
		}

		if (Map.currentScreen != 24) {
			for (i = 0; i < Catalog.characters.size(); ++i) {
				CharacterData character = (CharacterData) Catalog.characters.elementAt(i);
				offers.addElement(new CharacterItem(Icons.selectLabel, new CharacterAction(character), character, i));
			}
		}

		Vector records = new Vector();

		for (i = 0; i < Catalog.records.size(); ++i) {
			Record record = (Record) Catalog.records.elementAt(i);
			// For example, an available record with quantity 0 and extra 2 is listed, but one with
			// both at 0 is not.
			if (record.available && (record.quantity > 0 || record.extra > 0)) {
				records.addElement(new RecordItem(Icons.selectLabel, new RecordAction(record), record, i));
			}
		}

		PagedListScreen.getInstance().show();
		PagedListScreen.getInstance().setPages(
				new String[] { Icons.firstTabTitle, Icons.secondTabTitle, Icons.thirdTabTitle },
				new Vector[] { offers, records, Game.getInstance().getItems() }, null);
		if (Launcher.tutorialEnabled && !TutorialScreen.finished) {
			Launcher.tutorial = new TutorialScreen();
			Launcher.tutorial.showStepG(PagedListScreen.instance);
		}

	}
}
