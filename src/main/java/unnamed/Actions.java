package unnamed;

/**
 * The farm requests; each sends its message and the server answers it.
 */
public class Actions {
    private static Actions instance;

    public static Actions getInstance() {
        if (instance == null) {
            instance = new Actions();
        }
        return instance;
    }

    public void applyItem(int farmId, int index, int itemId) {
        NetworkManager.getInstance().farmRequest(1, farmId, index, itemId);
    }

    public void harvest(int farmId, int index) {
        NetworkManager.getInstance().farmRequest(2, farmId, index, -1);
    }

    public void plant(int farmId, int index, short seedId) {
        NetworkManager.getInstance().farmRequest(3, farmId, index, seedId);
    }

    public void setSeed(int farmId, int index, int seedId) {
        NetworkManager.getInstance().farmRequest(4, farmId, index, seedId);
    }

    public void collect(int farmId, byte index) {
        NetworkManager.getInstance().farmRequest(5, farmId, index, -1);
    }

    public void collectProduct(int farmId, int index) {
        NetworkManager.getInstance().farmRequest(6, farmId, index, -1);
    }

    public void finishStage(int stageId) {
        NetworkManager.getInstance().farmRequest(7, Battle.id, stageId, -1);
    }

    public void useItem(CharacterData character, int mode) {
        NetworkManager.getInstance().farmRequest(8, Battle.id, mode, character.rank);
    }}
