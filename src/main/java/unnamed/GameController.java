package unnamed;

/**
 * The player's controller: the profile and the item in use.
 */
public class GameController {
    public static GameController current;
    public static BaseScreen2 screen;
    public static BaseScreen2 startIndex;
    public static boolean showStats;
    public String profile;

    public static void stopAll() {
        if (main.GameMidlet.player != null) {
            main.GameMidlet.player.velocityX = 0;
            main.GameMidlet.player.velocityY = 0;
        }
    }

    public static void refresh() {
        GameState.getInstance().refresh();
    }

    public void applyItem(Item2 item) {
        NetworkManager.getInstance().request(item.id);
    }
}
