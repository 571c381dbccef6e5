package unnamed;

/**
 * Turns the tutorial's page.
 */
public class TutorialNextAction implements MenuAction {
    private final TutorialScreen tutorial;

    public TutorialNextAction(TutorialScreen tutorial) {
        this.tutorial = tutorial;
    }

    public void execute() {
        TutorialScreen.nextPage(tutorial);
    }
}
