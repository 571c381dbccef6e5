package unnamed;

import java.util.Vector;

import main.Launcher;

/**
 * Background pass over Battle slots and units. Each action sets a Flags field, enqueues the
 * request, then polls every 10 ms until that field is cleared. After 20 s, an error screen is
 * shown and the whole pass ends. Every exit clears busy.
 */
public final class SyncWorker implements MenuAction, Runnable {
    private final int maxSlots;
    private final Vector units;
    private final Vector items;
    private final boolean autoRun;
    private static boolean ready;
    public static boolean busy;

    static {
        ready = false;
    }

    public SyncWorker() {
        // Battle's slot count and lists are captured at construction, not re-read in run.
        maxSlots = Battle.maxSlots;
        units = Battle.units;
        items = Battle.items;
        autoRun = true;
    }

    public final void execute() {
        // busy is set only inside run, on the new thread.
        if (busy) {
            return;
        }
        new Thread(this).start();
    }

    public final void run() {
        busy = true;
        boolean needReset = false;
        if (Battle.state.count > 0) {
            Pricing.getInstance().refresh();
        }
        for (int i = 0; i < units.size(); i++) {
            Slot slot = (Slot) units.elementAt(i);
            // Slots at stage 5 or higher are skipped here. Stage 5 is handled in the resting loop
            // below.
            if (slot.stage >= 5) {
                continue;
            }
            // Any tile other than 37 or 123 is replaced: kind 2 gets 123, others get 37. The map
            // is written row-major at row*mapWidth + col.
            if (slot.tile != 37 && slot.tile != 123) {
                if (slot.kind == 2) {
                    slot.tile = 123;
                } else {
                    slot.tile = 37;
                }
                slot.dirty = false;
                Map.tiles[slot.row * Map.mapWidth + slot.col] = (short) slot.tile;
                Flags.placing = true;
                Actions.getInstance().enqueue(maxSlots, i, 100);
                long t = System.currentTimeMillis();
                while (Flags.placing) {
                    Util.sleep(10);
                    if (System.currentTimeMillis() - t >= 20000) {
                        busy = false;
                        Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                        return;
                    }
                }
            }
            if (slot.needsFood || slot.needsWater) {
                if (slot.needsFood) {
                    // An item is needed when none is counted and the forced lookup finds none. In
                    // that case the pass stops silently, with no message.
                    if (Util.countItems(1, 123) <= 0 && Util.findItem(1, 123, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.repairing = true;
                    Actions.getInstance().enqueue(maxSlots, i, 123);
                    long t = System.currentTimeMillis();
                    while (Flags.repairing) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
                if (slot.needsWater) {
                    if (Util.countItems(1, 124) <= 0 && Util.findItem(1, 124, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.drinking = true;
                    Actions.getInstance().enqueue(maxSlots, i, 124);
                    long t = System.currentTimeMillis();
                    while (Flags.drinking) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
            }
        }
        for (int j = 0; j < items.size(); j++) {
            int action;
            Unit unit = (Unit) items.elementAt(j);
            if (unit.wantsUpgrade) {
                // Only types 50 to 56 have an upgrade action. Any other type just gets a badge,
                // with no request.
                switch (unit.typeId) {
                    case 50:
                        action = 117;
                        break;
                    case 51:
                        action = 118;
                        break;
                    case 52:
                        action = 118;
                        break;
                    case 53:
                        action = 119;
                        break;
                    case 54:
                        action = 116;
                        break;
                    case 55:
                        action = 118;
                        break;
                    case 56:
                        action = 117;
                        break;
                    default:
                        action = -1;
                }
                if (action != -1) {
                    if (Util.countItems(1, action) <= 0 && Util.findItem(1, action, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.crafting = true;
                    Actions.getInstance().enqueue(maxSlots, unit.slotIndex, action);
                    long t = System.currentTimeMillis();
                    while (Flags.crafting) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                    unit.badge = new Popup(25, Strings.popupTexts[0][1], (byte) 0);
                    // Badges sit 45 px above the unit.
                    unit.badge.setPosition(unit.x, unit.y - 45);
                } else {
                    unit.badge = new Popup(25, Strings.popupTexts[0][3], (byte) 0);
                    unit.badge.setPosition(unit.x, unit.y - 45);
                }
            }
            // pending[0] sends item 121 and pending[1] sends item 120, in that order.
            if (unit.pending[0] || unit.pending[1]) {
                if (unit.pending[0]) {
                    if (Util.countItems(1, 121) <= 0 && Util.findItem(1, 121, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.arming = true;
                    Actions.getInstance().enqueue(maxSlots, unit.slotIndex, 121);
                    long t = System.currentTimeMillis();
                    while (Flags.arming) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
                if (unit.pending[1]) {
                    if (Util.countItems(1, 120) <= 0 && Util.findItem(1, 120, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.upgrading = true;
                    Actions.getInstance().enqueue(maxSlots, unit.slotIndex, 120);
                    long t = System.currentTimeMillis();
                    while (Flags.upgrading) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
            }
        }
        if (autoRun) {
            Item2 feed = Util.findItem(1, 111);
            for (int j = 0; j < units.size(); j++) {
                Slot slot = (Slot) units.elementAt(j);
                // Feeds only within 15 of growthMinutes*60 and while progress is strictly between
                // 0 and 100. With growthMinutes 2, age must be between 105 and 135 exclusive.
                if (slot.stage < 6 && slot.typeId != -1 && Catalog.lookup(slot.typeId).growthMinutes * 60 - 15 < slot.age
                        && slot.age < Catalog.lookup(slot.typeId).growthMinutes * 60 + 15 && slot.progress > 0
                        && slot.progress < 100) {
                    // Repeats until progress reaches 100. Each request uses one unit of feed
                    // locally. When the stack runs out, it is consumed and a fresh one is looked
                    // up.
                    while (slot.progress < 100) {
                        if (feed == null) {
                            feed = Util.findItem(1, 111, true);
                            if (feed == null) {
                                busy = false;
                                return;
                            }
                        }
                        Flags.feeding = true;
                        Actions.getInstance().enqueue(maxSlots, j, 111);
                        long t = System.currentTimeMillis();
                        while (Flags.feeding) {
                            Util.sleep(10);
                            if (System.currentTimeMillis() - t >= 20000) {
                                busy = false;
                                Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                                return;
                            }
                        }
                        if (feed != null) {
                            feed.quantity--;
                            if (feed.quantity <= 0) {
                                Util.consumeItem(1, feed);
                                feed = null;
                            }
                        }
                    }
                }
            }
            for (int j = 0; j < units.size(); j++) {
                Slot slot = (Slot) units.elementAt(j);
                // Stage 5 slots take a request with no item. Afterwards, the result screen is
                // shown instead of the plain message.
                if (slot.stage == 5) {
                    Flags.resting = true;
                    Actions.getInstance().enqueue(maxSlots, j);
                    long t = System.currentTimeMillis();
                    while (Flags.resting) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                    needReset = true;
                }
            }
            Item2 train = Util.findItem(1, 122);
            for (int j = 0; j < items.size(); j++) {
                Unit unit = (Unit) items.elementAt(j);
                // Heroes are excluded. Training starts once timer passes lifeMinutes*60 - 15.
                if (unit.progress < 100 && (unit instanceof Hero ^ true) && unit.timer > Catalog.lookupLevel(unit.typeId).lifeMinutes * 60 - 15) {
                    while (unit.progress < 100) {
                        if (train == null) {
                            train = Util.findItem(1, 122, true);
                            if (train == null) {
                                busy = false;
                                return;
                            }
                        }
                        Flags.training = true;
                        Actions.getInstance().enqueue(maxSlots, unit.slotIndex, 122);
                        long t = System.currentTimeMillis();
                        while (Flags.training) {
                            Util.sleep(10);
                            if (System.currentTimeMillis() - t >= 20000) {
                                busy = false;
                                Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                                return;
                            }
                        }
                        if (train != null) {
                            train.quantity--;
                            if (train.quantity <= 0) {
                                Util.consumeItem(1, train);
                                train = null;
                            }
                        }
                    }
                    unit.badge = new Popup(25, Strings.hintTexts[1][4], (byte) 0);
                    unit.badge.setPosition(unit.x, unit.y - 45);
                }
            }
            // Runs on this worker thread before busy is cleared.
            Cleanup cleanup = new Cleanup();
            cleanup.run();
        }
        // busy is cleared before the final message, so a new pass can start while it is still
        // shown.
        busy = false;
        if (!ready) {
        }
        if (needReset) {
            Notifier.show(Strings.titles[2], Strings.messages[1][4], new ResultScreen());
        } else {
            Launcher.showMessage(Strings.messages[1][6]);
        }
    }
}
