package unnamed;

import main.Launcher;

/**
 * Turns the tutorial's page.
 */
public class TutorialNextAction implements MenuAction {
    private final TutorialScreen tutorial;

    public TutorialNextAction(TutorialScreen tutorial) {
        this.tutorial = tutorial;
    }

    /**
     * Turns the page. Past an ending's page that map's steps are over; past the farm's, the last
     * map of the walk, the tutorial is over for this player.
     */
    public void execute() {
        // Read before nextPage, so the choice below rests on the page being left, not the one
        // turned to.
        boolean ending = TutorialScreen.finished;
        TutorialScreen.nextPage(tutorial);
        if (ending && Map.levelId == 25) {
            new TutorialSkipAction().execute();
        } else if (ending) {
            Launcher.tutorial = null;
            TutorialScreen.removeIntroMarkers();
        }
    }
}
