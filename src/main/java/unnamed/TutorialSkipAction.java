/*
 * Ends the tutorial at once: it marks it finished and inactive, clears the launcher's tutorial,
 * overlay and flag, unfreezes the camera, removes the intro markers and tells the server.
 */
package unnamed;


import main.Launcher;

/**
 * Ends the tutorial.
 */
public class TutorialSkipAction implements MenuAction {
    public void execute() {
        TutorialScreen.finished = true;
        TutorialScreen.active = false;
        Launcher.tutorial = null;
        Launcher.overlay = null;
        Launcher.tutorialEnabled = false;
        MapCamera.frozen = false;
        TutorialScreen.removeIntroMarkers();
        NetworkManager.getInstance().send(NetworkManager.TUTORIAL_DONE);
    }
}
