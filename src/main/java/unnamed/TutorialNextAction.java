package unnamed;

/**
 * Turns the tutorial's page.
 */
public class TutorialNextAction implements MenuAction {
    private final TutorialScreen tutorial;

    public TutorialNextAction(TutorialScreen tutorial) {
        this.tutorial = tutorial;
    }

    /** Turns the page; past the ending's page the tutorial is over for this player. */
    public void execute() {
        boolean ending = TutorialScreen.finished;
        TutorialScreen.nextPage(tutorial);
        if (ending) {
            new TutorialSkipAction().execute();
        }
    }
}
