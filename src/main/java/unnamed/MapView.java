package unnamed;

/**
 * The map view.
 */
public class MapView {
    /**
     * Only hands on to GameState's refresh.
     */
    public static void refresh() {
        GameState.getInstance().refresh();
    }
}
