/*
 * Automated pass over a battle's slots and units, run once on a new thread per execute and guarded
 * by the static busy flag. It first handles pending orders, re-tiles slots, treats weeds and
 * pests, and gives care and cures to units. With autoRun, it then waters, harvests, feeds and runs
 * a Cleanup. Each request goes through Actions and then polls a Flags field every 10 ms until
 * something clears it, giving up after 20 seconds with an error notice. Any give-up or
 * unobtainable item clears busy and ends the pass.
 */
package unnamed;

import java.util.Vector;

import main.Launcher;

public final class SyncWorker implements MenuAction, Runnable {
    private final int battleId;
    private final Vector slots;
    private final Vector units;
    private final boolean autoRun;
    private static boolean ready = false;
    /**
     * Set for the whole pass and cleared on every exit path, so the next execute can start a new
     * pass.
     */
    public static boolean busy;

    public SyncWorker() {
        // Battle's id and lists are captured at construction, not re-read in run.
        battleId = Battle.id;
        slots = Battle.slots;
        units = Battle.units;
        // This constructor always sets it to true, so the second phase always runs.
        autoRun = true;
    }

    public final void execute() {
        // busy is set before the thread starts, so a second call meanwhile returns here.
        if (busy) {
            return;
        }
        busy = true;
        new Thread(this).start();
    }

    public final void run() {
        boolean needReset = false;
        // Pending orders are handed to Pricing before any slot work begins.
        if (Battle.orderInfo.pending > 0) {
            Pricing.getInstance().processOrders();
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = (Slot) slots.elementAt(i);
            // Slots at stage 5 or later are skipped here; stage 5 slots are harvested in the
            // second phase.
            if (slot.stage >= 5) {
                continue;
            }
            // A tile other than 37 or 123 is reset to 123 for soilType 2, and to 37 otherwise. The
            // map array is written at row * width + column (row 2, column 3 on a width-20 map is
            // index 43), and item 100 is applied to the slot index.
            if (slot.tile != 37 && slot.tile != 123) {
                if (slot.soilType == 2) {
                    slot.tile = 123;
                } else {
                    slot.tile = 37;
                }
                slot.tended = false;
                Map.tiles[slot.row * Map.width + slot.column] = (short) slot.tile;
                Flags.plowingPending = true;
                Actions.getInstance().applyItem(battleId, i, 100);
                long t = System.currentTimeMillis();
                // The wait ends when the flag is cleared outside this thread; after 20000 ms the
                // pass is abandoned with an error notice. The same wait pattern follows every
                // request below.
                while (Flags.plowingPending) {
                    Util.sleep(10);
                    if (System.currentTimeMillis() - t >= 20000) {
                        busy = false;
                        Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                        return;
                    }
                }
            }
            if (slot.hasWeeds || slot.hasPests) {
                if (slot.hasWeeds) {
                    // The item must be owned or acquired first; if acquireItem returns null, the
                    // pass ends without any notice.
                    if (Util.countItems(1, 123) <= 0 && Util.acquireItem(1, 123, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.weedingPending = true;
                    Actions.getInstance().applyItem(battleId, i, 123);
                    long t = System.currentTimeMillis();
                    while (Flags.weedingPending) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
                if (slot.hasPests) {
                    if (Util.countItems(1, 124) <= 0 && Util.acquireItem(1, 124, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.sprayingPending = true;
                    Actions.getInstance().applyItem(battleId, i, 124);
                    long t = System.currentTimeMillis();
                    while (Flags.sprayingPending) {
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
        for (int j = 0; j < units.size(); j++) {
            int action;
            Unit unit = (Unit) units.elementAt(j);
            if (unit.needsCare) {
                // Chooses the care item by unit type: 50 and 56 use 117; 51, 52 and 55 use 118; 53
                // uses 119; 54 uses 116. Any other type gets -1, which sends no request and only
                // shows a popup.
                switch (unit.type) {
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
                    if (Util.countItems(1, action) <= 0 && Util.acquireItem(1, action, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.carePending = true;
                    Actions.getInstance().applyItem(battleId, unit.index, action);
                    long t = System.currentTimeMillis();
                    while (Flags.carePending) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                    // The popup sits 45 pixels above the unit, and its text depends on whether
                    // care was sent.
                    unit.badge = new Popup(25, Strings.popupTexts[0][1], (byte) 0);
                    unit.badge.setPosition(unit.x, unit.y - 45);
                } else {
                    unit.badge = new Popup(25, Strings.popupTexts[0][3], (byte) 0);
                    unit.badge.setPosition(unit.x, unit.y - 45);
                }
            }
            // Ailment 0 is treated with item 121 and ailment 1 with item 120, each waiting on its
            // own flag.
            if (unit.ailments[0] || unit.ailments[1]) {
                if (unit.ailments[0]) {
                    if (Util.countItems(1, 121) <= 0 && Util.acquireItem(1, 121, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.curePending = true;
                    Actions.getInstance().applyItem(battleId, unit.index, 121);
                    long t = System.currentTimeMillis();
                    while (Flags.curePending) {
                        Util.sleep(10);
                        if (System.currentTimeMillis() - t >= 20000) {
                            busy = false;
                            Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                            return;
                        }
                    }
                }
                if (unit.ailments[1]) {
                    if (Util.countItems(1, 120) <= 0 && Util.acquireItem(1, 120, true) == null) {
                        busy = false;
                        return;
                    }
                    Flags.cleaningPending = true;
                    Actions.getInstance().applyItem(battleId, unit.index, 120);
                    long t = System.currentTimeMillis();
                    while (Flags.cleaningPending) {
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
            // The held stack of item 111 is looked up once and shared across slots. It is
            // decremented after each request and dropped at 0, and a new stack is acquired only
            // when none is held.
            ItemStack feed = Util.findItem(1, 111);
            for (int j = 0; j < slots.size(); j++) {
                Slot slot = (Slot) slots.elementAt(j);
                // Waters slots below stage 6 whose growTime falls within 15 of the seed's
                // growHours in minutes and whose water is partly filled; growHours 2 gives an open
                // window of 105 to 135. The inner loop ends only when water reaches 100, a wait
                // times out or no item can be acquired.
                if (slot.stage < 6 && slot.seedId != -1 && Catalog.getSeed(slot.seedId).growHours * 60 - 15 < slot.growTime
                        && slot.growTime < Catalog.getSeed(slot.seedId).growHours * 60 + 15 && slot.water > 0
                        && slot.water < 100) {
                    while (slot.water < 100) {
                        if (feed == null) {
                            feed = Util.acquireItem(1, 111, true);
                            if (feed == null) {
                                busy = false;
                                return;
                            }
                        }
                        Flags.wateringPending = true;
                        Actions.getInstance().applyItem(battleId, j, 111);
                        long t = System.currentTimeMillis();
                        while (Flags.wateringPending) {
                            Util.sleep(10);
                            if (System.currentTimeMillis() - t >= 20000) {
                                busy = false;
                                Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                                return;
                            }
                        }
                        if (feed != null) {
                            feed.count--;
                            if (feed.count <= 0) {
                                Util.removeItem(1, feed);
                                feed = null;
                            }
                        }
                    }
                }
            }
            for (int j = 0; j < slots.size(); j++) {
                Slot slot = (Slot) slots.elementAt(j);
                // Each stage 5 slot is harvested, and any harvest switches the final notice from a
                // plain message to a ResultScreen.
                if (slot.stage == 5) {
                    Flags.harvestPending = true;
                    Actions.getInstance().harvest(battleId, j);
                    long t = System.currentTimeMillis();
                    while (Flags.harvestPending) {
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
            ItemStack train = Util.findItem(1, 122);
            for (int j = 0; j < units.size(); j++) {
                Unit unit = (Unit) units.elementAt(j);
                // Non-Hero units below 100 satiety whose age exceeds the animal's cycleHours in
                // minutes minus 15 are fed item 122 until satiety reaches 100, sharing one held
                // stack as watering does. For example, cycleHours 4 requires an age above 225.
                if (unit.satiety < 100 && (unit instanceof Hero ^ true) && unit.age > Catalog.getAnimal(unit.type).cycleHours * 60 - 15) {
                    while (unit.satiety < 100) {
                        if (train == null) {
                            train = Util.acquireItem(1, 122, true);
                            if (train == null) {
                                busy = false;
                                return;
                            }
                        }
                        Flags.feedingPending = true;
                        Actions.getInstance().applyItem(battleId, unit.index, 122);
                        long t = System.currentTimeMillis();
                        while (Flags.feedingPending) {
                            Util.sleep(10);
                            if (System.currentTimeMillis() - t >= 20000) {
                                busy = false;
                                Notifier.show(Strings.titles[2], Strings.errorTexts[1], new ErrorScreen());
                                return;
                            }
                        }
                        if (train != null) {
                            train.count--;
                            if (train.count <= 0) {
                                Util.removeItem(1, train);
                                train = null;
                            }
                        }
                    }
                    unit.badge = new Popup(25, Strings.hintTexts[1][4], (byte) 0);
                    unit.badge.setPosition(unit.x, unit.y - 45);
                }
            }
            // Calling run directly executes Cleanup on this worker thread rather than on a new
            // one.
            Cleanup cleanup = new Cleanup();
            cleanup.run();
        }
        // Cleared before the final notice, so a new pass can start while the notice is showing.
        busy = false;
        if (!ready) {
        }
        // needReset is set only when a harvest has taken place.
        if (needReset) {
            Notifier.show(Strings.titles[2], Strings.messages[1][4], new ResultScreen());
        } else {
            Launcher.showMessage(Strings.messages[1][6]);
        }
    }
}
