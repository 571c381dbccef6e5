/*
 * Part of the game server's stand-in: the player's farm and its animals. Each farm request changes
 * this world, uses up the player's items, and is answered with the new values.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Farm {
    static final int APPLY = 1;
    static final int HARVEST = 2;
    static final int PLANT = 3;
    static final int SET_SEED = 4;
    static final int COLLECT = 5;
    static final int COLLECT_PRODUCT = 6;

    static final class Slot {
        int row, column, soil, tile, seed = -1, growTime, water, stage;
        boolean weeds, pests;

        Slot(int column, int soil, int tile) {
            this.row = 1;
            this.column = column;
            this.soil = soil;
            this.tile = tile;
        }

        void write(DataOutputStream out) throws IOException {
            out.writeShort(tile);
            out.writeShort(seed);
            out.writeInt(growTime);
            out.writeByte(water);
            out.writeByte(stage);
            out.writeBoolean(weeds);
            out.writeBoolean(pests);
        }

        public String toString() {
            return "tile " + tile + " seed " + seed + " water " + water + " stage " + stage
                    + (weeds ? " weeds" : "") + (pests ? " pests" : "");
        }
    }

    static final class Animal {
        int index, type, age, satiety, produce;
        boolean hero, needsCare, sick, dirty;

        Animal(int index, int type, int age, int satiety) {
            this.index = index;
            this.type = type;
            this.age = age;
            this.satiety = satiety;
        }

        void write(DataOutputStream out) throws IOException {
            out.writeInt(age);
            out.writeByte(satiety);
            out.writeByte(produce);
            out.writeBoolean(needsCare);
            out.writeBoolean(sick);
            out.writeBoolean(dirty);
        }

        public String toString() {
            return "type " + type + " satiety " + satiety + (needsCare ? " needs care" : "") + (sick ? " sick" : "")
                    + (dirty ? " dirty" : "");
        }
    }

    final int id = 7;
    final List<Slot> slots = new ArrayList<>();
    final List<Animal> animals = new ArrayList<>();
    final Map<Integer, Integer> seedHours = new LinkedHashMap<>();
    final Shop shop;
    int harvested;

    public Farm(Shop shop) {
        this.shop = shop;
        seedHours.put(1, 2);
        seedHours.put(2, 4);
        reset();
    }

    /** The farm as it is at the start. */
    public synchronized void reset() {
        slots.clear();
        Slot plain = new Slot(1, 1, 10);
        plain.weeds = true;
        Slot growing = new Slot(2, 1, 37);
        growing.seed = 1;
        growing.growTime = 120;
        growing.water = 20;
        growing.stage = 2;
        growing.pests = true;
        Slot ripe = new Slot(3, 1, 37);
        ripe.seed = 2;
        ripe.stage = 5;
        Slot young = new Slot(4, 2, 123);
        young.seed = 1;
        young.growTime = 30;
        young.water = 50;
        young.stage = 1;
        slots.add(plain);
        slots.add(growing);
        slots.add(ripe);
        slots.add(young);

        animals.clear();
        Animal hungry = new Animal(0, 50, 100, 40);
        hungry.needsCare = true;
        Animal sick = new Animal(1, 54, 10, 100);
        sick.sick = true;
        Animal dirty = new Animal(2, 52, 10, 100);
        dirty.dirty = true;
        Animal hero = new Animal(3, 56, 100, 0);
        hero.hero = true;
        animals.add(hungry);
        animals.add(sick);
        animals.add(dirty);
        animals.add(hero);

        harvested = 0;
    }

    void writeCatalog(DataOutputStream out) throws IOException {
        out.writeShort(seedHours.size());
        for (Map.Entry<Integer, Integer> seed : seedHours.entrySet()) {
            out.writeShort(seed.getKey());
            out.writeShort(seed.getValue());
        }
        out.writeShort(7);
        for (int type = 50; type <= 56; type++) {
            out.writeShort(type);
            out.writeShort(1);
        }
    }

    synchronized void writeFarm(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeByte(slots.size());
        for (Slot slot : slots) {
            out.writeShort(slot.row);
            out.writeShort(slot.column);
            out.writeByte(slot.soil);
            slot.write(out);
        }
        out.writeByte(animals.size());
        for (Animal animal : animals) {
            out.writeBoolean(animal.hero);
            out.writeByte(animal.index);
            out.writeShort(animal.type);
            out.writeShort(30 + animal.index * 30);
            out.writeShort(130);
            animal.write(out);
        }
        out.writeShort(0);
        out.writeInt(0);
    }

    Slot slotAt(int column, int row) {
        for (Slot slot : slots) {
            if (slot.column == column && slot.row == row) {
                return slot;
            }
        }
        return null;
    }

    /** A new animal of that type, as the farm menu buys it. */
    synchronized void addAnimal(int type) {
        animals.add(new Animal(animals.size(), type, 0, 50));
    }

    /** Tidies every field: no weeds, no pests. */
    synchronized void clean() {
        for (Slot slot : slots) {
            slot.weeds = slot.pests = false;
        }
    }

    private static boolean forSlot(int itemId) {
        return itemId == 100 || itemId == 111 || itemId == 123 || itemId == 124;
    }

    /**
     * Carries out one farm request and writes the answer: the action, index and item, then 0 and
     * the slot's values, 1 and the animal's values, or 2 for a refusal.
     */
    synchronized void answer(int action, int index, int itemId, DataOutputStream out, GameServer log)
            throws IOException {
        out.writeByte(action);
        out.writeInt(index);
        out.writeInt(itemId);
        if (action == APPLY && !shop.take(itemId)) {
            log.note("farm refused item " + itemId + ": none left");
            out.writeByte(2);
            return;
        }
        if (action == APPLY && forSlot(itemId) || action == HARVEST || action == PLANT || action == SET_SEED) {
            Slot slot = slots.get(index);
            String before = slot.toString();
            if (action == HARVEST) {
                slot.stage = 0;
                slot.seed = -1;
                slot.water = 0;
                slot.growTime = 0;
                harvested++;
            } else if (action == PLANT) {
                slot.seed = itemId;
                slot.stage = 1;
                slot.growTime = 0;
            } else if (action == SET_SEED) {
                slot.seed = itemId;
            } else if (itemId == 100) {
                slot.tile = slot.soil == 2 ? 123 : 37;
            } else if (itemId == 111) {
                slot.water = Math.min(100, slot.water + 50);
            } else if (itemId == 123) {
                slot.weeds = false;
            } else {
                slot.pests = false;
            }
            log.note("farm " + name(action, itemId) + " slot " + index + ": " + before + " -> " + slot);
            log.history.add("Chăm ô đất " + index);
            out.writeByte(0);
            slot.write(out);
            return;
        }
        Animal animal = animals.get(index);
        String before = animal.toString();
        if (action == COLLECT || action == COLLECT_PRODUCT) {
            animal.produce = 0;
        } else if (itemId == 120) {
            animal.dirty = false;
        } else if (itemId == 121) {
            animal.sick = false;
        } else if (itemId == 122) {
            animal.satiety = Math.min(100, animal.satiety + 50);
        } else {
            animal.needsCare = false;
        }
        log.note("farm " + name(action, itemId) + " animal " + index + ": " + before + " -> " + animal);
        log.history.add("Chăm vật nuôi " + index);
        out.writeByte(1);
        animal.write(out);
    }

    private static String name(int action, int itemId) {
        switch (action) {
        case HARVEST:
            return "harvest";
        case PLANT:
            return "plant " + itemId;
        case SET_SEED:
            return "seed " + itemId;
        case COLLECT:
        case COLLECT_PRODUCT:
            return "collect";
        default:
            return "item " + itemId;
        }
    }
}
