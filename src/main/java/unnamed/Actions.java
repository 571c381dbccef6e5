/*
 * Sends the farm requests, each a farmRequest call with its own code, and applies the server's
 * answers. receive reads the answer and writes the new data back into a slot, a unit or the
 * player's item. It then clears the pending flag of the request's kind, so that flag stays set
 * from the time a request is sent until its answer arrives.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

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

    /**
     * Only these codes clear a flag in receive; the requests sent with codes 4, 6, 7 and 8 clear
     * none.
     */
    public static final int APPLY = 1;
    public static final int HARVEST = 2;
    public static final int PLANT = 3;
    public static final int COLLECT = 5;

    /**
     * The server's answer to a farm request: the new values of the slot or animal are written back,
     * then the request's flag is cleared. A refusal means the player has none of the item.
     */
    public static void receive(DataInputStream in) throws IOException {
        // The answer's layout: action byte, index int, item id int and target byte, followed by
        // the new data when the target is 0 (a slot by position) or 1 (a unit by id).
        int action = in.readByte();
        int index = in.readInt();
        int itemId = in.readInt();
        int target = in.readByte();
        if (target == 0) {
            ((Slot) Battle.slots.elementAt(index)).read(in);
        } else if (target == 1) {
            Battle.findUnit(index).read(in);
        } else {
            // Any other target is a refusal: the item's count drops to 0, and nothing changes if
            // the player has no such item.
            ItemStack item = Util.findItem(1, itemId);
            if (item != null) {
                item.count = 0;
            }
        }
        if (action == HARVEST) {
            Flags.harvestPending = false;
        } else if (action == PLANT) {
            Flags.plantingPending = false;
        } else if (action == COLLECT) {
            Flags.collectingPending = false;
        } else if (action == APPLY) {
            clearFlag(itemId);
        }
    }

    /**
     * The item id picks the flag, e.g. 111 clears wateringPending; any id not listed here clears
     * carePending.
     */
    private static void clearFlag(int itemId) {
        switch (itemId) {
        case 100:
            Flags.plowingPending = false;
            break;
        case 111:
            Flags.wateringPending = false;
            break;
        case 120:
            Flags.cleaningPending = false;
            break;
        case 121:
            Flags.curePending = false;
            break;
        case 122:
            Flags.feedingPending = false;
            break;
        case 123:
            Flags.weedingPending = false;
            break;
        case 124:
            Flags.sprayingPending = false;
            break;
        default:
            Flags.carePending = false;
        }
    }

    public void applyItem(int farmId, int index, int itemId) {
        NetworkManager.getInstance().farmRequest(APPLY, farmId, index, itemId);
    }

    public void harvest(int farmId, int index) {
        NetworkManager.getInstance().farmRequest(HARVEST, farmId, index, -1);
    }

    public void plant(int farmId, int index, short seedId) {
        NetworkManager.getInstance().farmRequest(PLANT, farmId, index, seedId);
    }

    public void setSeed(int farmId, int index, int seedId) {
        NetworkManager.getInstance().farmRequest(4, farmId, index, seedId);
    }

    public void collect(int farmId, byte index) {
        NetworkManager.getInstance().farmRequest(COLLECT, farmId, index, -1);
    }

    public void collectProduct(int farmId, int index) {
        NetworkManager.getInstance().farmRequest(6, farmId, index, -1);
    }

    public void finishStage(int stageId) {
        // The farm id's place carries Battle.id, and the index's place carries the stage.
        NetworkManager.getInstance().farmRequest(7, Battle.id, stageId, -1);
    }

    public void useItem(CharacterData character, int mode) {
        // The mode goes in the index's place and the character's rank in the item's place.
        NetworkManager.getInstance().farmRequest(8, Battle.id, mode, character.rank);
    }
}
