/*
 * Runs an automatic tending loop on a worker thread. execute() with true sets the shared static
 * running flag, turns on ModConfig.autoModeEnabled and Notifier, and starts run(). execute() with
 * false, or reconnect(), clears the flag, and the loop ends at its next check. Once timeoutMinutes
 * have passed since lastActivityTime, run() moves between screens through
 * NetworkManager.openScreen and waitForScreen, then walks Battle.slots and Battle.units issuing
 * Actions requests. Each request sets a Flags field to true first and then spins until that field
 * turns false, calling Bot.abort and leaving run() after 30 s. A finished pass stamps
 * lastActivityTime, so the next pass waits a full interval.
 */
package unnamed;

import java.util.Vector;

import main.Launcher;

public final class AutoRunner implements Action, Runnable {
    /**
     * Fixed per instance: true makes execute() start the loop and false makes it stop the loop, so
     * one instance is used for each direction.
     */
    private final boolean enabled;
    /**
     * Time in ms when the last full pass ended. At 0 the first check in run() fires at once,
     * because the current time minus 0 exceeds any interval.
     */
    private static long lastActivityTime = 0;
    /**
     * Holds Battle.stageId from just before leaveStage(), so finishStage() still gets the stage
     * number after Battle.stageId has dropped to zero or below.
     */
    private static short currentStage = 0;
    /**
     * Minutes between passes, 5 unless the static block loads another value. A stored 0 parses
     * fine and makes every 100 ms turn of run() start a pass.
     */
    public static int timeoutMinutes = 5;
    /**
     * When true, the end of each pass goes through the extra screen 9 sequence before the pass is
     * stamped as done.
     */
    public static boolean needsRelogin = false;
    /**
     * Shared between callers of execute() or reconnect() and the worker thread. run() checks it
     * once per outer turn, so clearing it stops the loop only after the current pass ends or
     * aborts.
     */
    public static boolean running = false;
    /**
     * Null makes each pass exit its inner loop at once without stamping lastActivityTime, so run()
     * retries every 100 ms. Otherwise its index of Keys.getId() picks the screen offset, and its
     * last 17 characters are compared with Util.expectedKey.
     */
    public static String checksum;

    static {
        // Loads the stored interval once, when the class is initialised. A value that does not
        // parse, such as "abc", is removed from storage and timeoutMinutes stays at 5, so later
        // loads also fall back to the default.
        String timeoutStr;
        if ((timeoutStr = MathUtil.loadValue(Strings.runnerTexts[0])) != null) {
            try {
                timeoutMinutes = Integer.parseInt(timeoutStr);
            } catch (NumberFormatException e) {
                UnitUtil.removeValue(Strings.runnerTexts[0]);
            }
        }
    }

    public AutoRunner(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stopping does not wait for the thread; it only clears the shared state, and run() sees
     * running as false at its next check. Starting is skipped while running is already true, so a
     * second worker thread is never started over a live one.
     */
    public final void execute() {
        if (!enabled) {
            running = false;
            lastActivityTime = 0;
            ModConfig.autoModeEnabled = false;
            Notifier.setActive(false);
            return;
        }
        if (!running) {
            running = true;
            ModConfig.autoModeEnabled = true;
            Notifier.setActive(true);
            new Thread(this).start();
        }
    }

    /**
     * Takes the entry at slotIndex in Catalog.characters, which must exist or elementAt throws. It
     * uses mode 1 while amounts[0] is positive and mode 2 otherwise. run() calls it with indexes
     * 0, 2, 4 and 6.
     */
    private static void useInventoryItem(int slotIndex) {
        CharacterData item = (CharacterData) Catalog.characters.elementAt(slotIndex);
        if (item.amounts[0] > 0) {
            Actions.getInstance().useItem(item, 1);
        } else {
            Actions.getInstance().useItem(item, 2);
        }
    }

    /**
     * Does nothing unless the loop is running. It clears running first, so the worker thread stops
     * at its next check, and it leaves autoModeEnabled off. The login and password text are read
     * before key -5 is pressed and released, then a new Session is run with them.
     */
    public static void reconnect() {
        if (running) {
            running = false;
            lastActivityTime = 0;
            ModConfig.autoModeEnabled = false;
            String login = Players.getInstance().login.getText();
            String password = Players.getInstance().password.getText();
            Launcher.instance.pressKey(-5);
            Launcher.instance.releaseKey(-5);
            Session session = new Session(login, password);
            session.execute();
        }
    }

    /**
     * Returns true at once if the screen already matches. Otherwise it polls every 100 ms and
     * returns true on the first match, or false once 30 s have passed without one; run() answers
     * false with Bot.abort.
     */
    private static boolean waitForScreen(int screen) {
        if (Map.currentScreen != screen) {
            long start = System.currentTimeMillis();
            do {
                Util.sleep(100);
                if (Map.currentScreen == screen) {
                    return true;
                }
            } while (System.currentTimeMillis() - start < 30000);
            return false;
        }
        return true;
    }

    /**
     * Outer polling loop: each turn either does nothing and sleeps 100 ms, or runs one full pass
     * once the interval has elapsed.
     */
    public final void run() {
        while (running) {
            // The product is worked out in int before it is compared with the long difference; 5
            // minutes gives 5 * 60 * 1000 = 300000 ms.
            if (System.currentTimeMillis() - lastActivityTime > timeoutMinutes * 60 * 1000) {
                // Unless the screen is -1 or screenBase + 50, opens screen 8 and needs -1 to
                // appear within 30 s, then pauses 1 s.
                if (Map.currentScreen != -1 && Map.currentScreen != Util.screenBase + 50) {
                    NetworkManager.getInstance().openScreen(8);
                    if (!waitForScreen(-1)) {
                        Bot.getInstance().abort();
                        return;
                    }
                    Util.sleep(1000);
                }
                // From screen -1, sets pendingMode 7 before opening screen 10, and needs screen 25
                // within 30 s.
                if (Map.currentScreen == -1) {
                    Status.getInstance().pendingMode = 7;
                    NetworkManager.getInstance().openScreen(10);
                    if (!waitForScreen(25)) {
                        Bot.getInstance().abort();
                        return;
                    }
                    Util.sleep(2000);
                }
                // On screen screenBase + 51, reloads Battle from its own current fields before the
                // pass reads them.
                if (Map.currentScreen == Util.screenBase + 51) {
                    Battle.getInstance().load(Battle.id, Battle.slots, Battle.units, Battle.fieldData,
                            Battle.objectData, Battle.stageId, Battle.stageProgress);
                }
                // Starts the 30 s window in which the screen must match the checksum offset; the
                // check at the bottom of this loop aborts after that.
                long start = System.currentTimeMillis();
                while (true) {
                    if (checksum == null) {
                        break;
                    }
                    Util.sleep(100);
                    // When Keys.getId() is not found in checksum, indexOf gives -1 and the
                    // expected screen becomes screenBase - 1.
                    int screenIndex = checksum.indexOf(Keys.getId());
                    if (Map.currentScreen == Util.screenBase + screenIndex) {
                        boolean collected;
                        // Copies the battle id, slots and units into locals, so the whole pass
                        // uses the same objects even if the Battle fields are replaced during the
                        // waits.
                        int battleId = Battle.id;
                        Vector battleSlots = Battle.slots;
                        Vector battleUnits = Battle.units;
                        if (Battle.stageId > 0) {
                            Battle.getInstance().leaveStage();
                            currentStage = Battle.stageId;
                            // Stage ids are 1-based: stage 3 reads Catalog.stages element 2.
                            // Required ids below 100 are looked up with findItem and ids of 100 or
                            // more with findResource, so {5, 150} checks findItem(5) and
                            // findResource(150).
                            if (Battle.stageProgress <= 0) {
                                Battle.getInstance().setMode(2);
                                short stageNumber = currentStage;
                                Stage stage = (Stage) Catalog.stages.elementAt(stageNumber - 1);
                                boolean allItemsPresent = true;
                                for (int j = 0; j < stage.requiredItems.length; ++j) {
                                    ItemStack item;
                                    if (stage.requiredItems[j] < 100) {
                                        item = Battle.findItem(stage.requiredItems[j]);
                                    } else {
                                        item = Battle.findResource(stage.requiredItems[j]);
                                    }
                                    if (item == null || item.count < stage.requiredAmounts[j]) {
                                        allItemsPresent = false;
                                        break;
                                    }
                                }
                                // Labelled block: when every required count is met, it waits up to
                                // 30 s for Battle.stageId to drop to zero or below, then calls
                                // finishStage; if the wait runs out the pass aborts. If any item
                                // falls short, the block is skipped.
                                stageCheck:
                                if (allItemsPresent) {
                                    long waitStart = System.currentTimeMillis();
                                    do {
                                        Util.sleep(100);
                                        if (Battle.stageId <= 0) {
                                            Actions.getInstance().finishStage(currentStage);
                                            break stageCheck;
                                        }
                                    } while (System.currentTimeMillis() - waitStart < 30000);
                                    Bot.getInstance().abort();
                                    return;
                                }
                            }
                            // Runs for every positive stageId, whether or not the stage was
                            // finished above.
                            GameState.getInstance().refresh();
                        }
                        if (Battle.orderInfo.pending > 0) {
                            Pricing.getInstance().processOrders();
                        }
                        // Looked up once per pass; its count is decremented locally after each
                        // use, and the entry is removed when it reaches zero.
                        ItemStack waterItem = Util.findItem(1, 111);
                        // Start of the last 17 characters, so a checksum of length 40 gives 23. A
                        // checksum shorter than 17 makes substring throw at the check below.
                        int keyOffset = checksum.length() - 17;
                        for (int i = 0; i < battleSlots.size(); ++i) {
                            Slot slot = (Slot) battleSlots.elementAt(i);
                            // Only slots below stage 6 that hold a seed are worked on; the rest
                            // are skipped entirely.
                            if (slot.stage < 6 && slot.seedId != -1) {
                                // Waters only within 15 minutes either side of the seed's grow
                                // time: growHours 4 gives 225 < growTime < 255. Water must also be
                                // between 1 and 99.
                                if (Catalog.getSeed(slot.seedId).growHours * 60 - 15 < slot.growTime
                                        && slot.growTime < Catalog.getSeed(slot.seedId).growHours * 60 + 15
                                        && slot.water > 0 && slot.water < 100) {
                                    // Repeats while slot.water stays below 100, so this loop ends
                                    // only once that field reaches 100.
                                    while (slot.water < 100) {
                                        // Acquires a new stack only when none is in hand; aborts
                                        // when none can be acquired.
                                        if (waterItem == null && (waterItem = Util.acquireItem(1, 111, false)) == null) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                        Flags.wateringPending = true;
                                        Actions.getInstance().applyItem(battleId, i, 111);
                                        long waitStart = System.currentTimeMillis();
                                        while (Flags.wateringPending) {
                                            Util.sleep(10);
                                            if (System.currentTimeMillis() - waitStart >= 30000) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                        }
                                        // Keeps the local stack in step with each use; at zero it
                                        // is removed from list 1 and cleared, so the next use
                                        // acquires a fresh one.
                                        if (waterItem != null) {
                                            --waterItem.count;
                                            if (waterItem.count <= 0) {
                                                Util.removeItem(1, waterItem);
                                                waterItem = null;
                                            }
                                        }
                                    }
                                }
                                // Stage 5 slots are harvested and replanted with the same seed id.
                                // If the stock of that seed does not exceed the slot count (for
                                // example 4 seeds for 6 slots), acquireItem must succeed or the
                                // pass aborts.
                                if (slot.stage == 5) {
                                    int seedId = slot.seedId;
                                    if (Util.countItems(2, seedId) <= battleSlots.size()
                                            && Util.acquireItem(2, seedId, false) == null) {
                                        Bot.getInstance().abort();
                                        return;
                                    }
                                    Flags.harvestPending = true;
                                    Actions.getInstance().harvest(battleId, i);
                                    long harvestStart = System.currentTimeMillis();
                                    while (Flags.harvestPending) {
                                        Util.sleep(10);
                                        if (System.currentTimeMillis() - harvestStart >= 30000) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                    }
                                    // The tile after harvest depends on soil: type 2 gives 120,
                                    // other types give 34. It is mirrored into Map.tiles at row *
                                    // width + column, so row 2, column 3, width 10 writes index
                                    // 23.
                                    if (slot.soilType == 2) {
                                        slot.tile = 120;
                                    } else {
                                        slot.tile = 34;
                                    }
                                    short tile = (short) slot.tile;
                                    Map.tiles[slot.row * Map.width + slot.column] = tile;
                                    // Clears the seed with a request before the local field is
                                    // reset and the saved seedId is planted again.
                                    if (slot.seedId != -1) {
                                        Actions.getInstance().setSeed(battleId, i, -1);
                                        Util.sleep(10);
                                    }
                                    slot.seedId = -1;
                                    Flags.plantingPending = true;
                                    Actions.getInstance().plant(battleId, i, (short) seedId);
                                    long plantStart = System.currentTimeMillis();
                                    while (Flags.plantingPending) {
                                        Util.sleep(10);
                                        if (System.currentTimeMillis() - plantStart >= 30000) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                    }
                                    // A fresh planting starts with the local weed and pest marks
                                    // cleared, so the checks below skip this slot.
                                    slot.hasWeeds = false;
                                    slot.hasPests = false;
                                }
                                // Any tile other than 37 or 123 is reworked with item 100: soil
                                // type 2 gets 123 and the others get 37. A slot harvested above,
                                // now on 120 or 34, always passes through here.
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
                                    long waitStart = System.currentTimeMillis();
                                    while (Flags.plowingPending) {
                                        Util.sleep(10);
                                        if (System.currentTimeMillis() - waitStart >= 30000) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                    }
                                }
                                // Weeds use item 123 and pests use item 124. Each needs at least
                                // one in stock or a successful acquire before its request is sent.
                                if (slot.hasWeeds || slot.hasPests) {
                                    if (slot.hasWeeds) {
                                        if (Util.countItems(1, 123) <= 0 && Util.acquireItem(1, 123, false) == null) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                        Flags.weedingPending = true;
                                        Actions.getInstance().applyItem(battleId, i, 123);
                                        long waitStart = System.currentTimeMillis();
                                        while (Flags.weedingPending) {
                                            Util.sleep(10);
                                            if (System.currentTimeMillis() - waitStart >= 30000) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                        }
                                    }
                                    if (slot.hasPests) {
                                        if (Util.countItems(1, 124) <= 0 && Util.acquireItem(1, 124, false) == null) {
                                            Bot.getInstance().abort();
                                            return;
                                        }
                                        Flags.sprayingPending = true;
                                        Actions.getInstance().applyItem(battleId, i, 124);
                                        long waitStart = System.currentTimeMillis();
                                        while (Flags.sprayingPending) {
                                            Util.sleep(10);
                                            if (System.currentTimeMillis() - waitStart >= 30000) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Per-pass counters filled by the collect steps below; after the unit
                        // loops each decides how many times useInventoryItem runs for one index.
                        int remainingCarrots = 0;
                        int remainingCucumbers = 0;
                        int remainingCorns = 0;
                        int decoyPotions = 0;
                        ItemStack feedItem = Util.findItem(1, 122);
                        // Keeps running only while the key suffix matches
                        running = checksum.substring(keyOffset).equals(Util.expectedKey);
                        for (int k = 0; k < battleUnits.size(); ++k) {
                            Unit unit = (Unit) battleUnits.elementAt(k);
                            // Reset for each unit; a unit collected in this pass skips the care
                            // and ailment steps.
                            collected = false;
                            if (!(unit instanceof Hero)) {
                                // Feeding starts 15 minutes before the animal's cycle ends:
                                // cycleHours 2 gives age above 105.
                                if (unit.age > Catalog.getAnimal(unit.type).cycleHours * 60 - 15) {
                                    if (unit.satiety < 100) {
                                        // Repeats while unit.satiety stays below 100, using the
                                        // same stack handling as the watering loop.
                                        while (unit.satiety < 100) {
                                            if (feedItem == null && (feedItem = Util.acquireItem(1, 122, false)) == null) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                            Flags.feedingPending = true;
                                            Actions.getInstance().applyItem(battleId, unit.index, 122);
                                            long feedWaitStart = System.currentTimeMillis();
                                            while (Flags.feedingPending) {
                                                Util.sleep(10);
                                                if (System.currentTimeMillis() - feedWaitStart >= 30000) {
                                                    Bot.getInstance().abort();
                                                    return;
                                                }
                                            }
                                            if (feedItem != null) {
                                                --feedItem.count;
                                                if (feedItem.count <= 0) {
                                                    Util.removeItem(1, feedItem);
                                                    feedItem = null;
                                                }
                                            }
                                        }
                                    }
                                    // Only types 52 and 54 are collected here, and only after the
                                    // full cycle: cycleHours 2 needs age above 120. Each collect
                                    // adds to one counter.
                                    if (unit.age > Catalog.getAnimal(unit.type).cycleHours * 60
                                            && (unit.type == 52 || unit.type == 54)) {
                                        Flags.collectingPending = true;
                                        Actions.getInstance().collect(battleId, (byte) unit.index);
                                        long collectStart = System.currentTimeMillis();
                                        while (Flags.collectingPending) {
                                            Util.sleep(10);
                                            if (System.currentTimeMillis() - collectStart >= 30000) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                        }
                                        if (unit.type == 52) {
                                            ++remainingCucumbers;
                                        }
                                        if (unit.type == 54) {
                                            ++remainingCarrots;
                                        }
                                        collected = true;
                                    }
                                }
                                // The switch maps unit types 50 to 56 to a care item id; any other
                                // type leaves itemId at -1 and no request is sent.
                                if (!collected) {
                                    if (unit.needsCare) {
                                        int itemId = -1;
                                        switch(unit.type) {
                                            case 50:
                                                itemId = 117;
                                                break;
                                            case 51:
                                                itemId = 118;
                                                break;
                                            case 52:
                                                itemId = 118;
                                                break;
                                            case 53:
                                                itemId = 119;
                                                break;
                                            case 54:
                                                itemId = 116;
                                                break;
                                            case 55:
                                                itemId = 118;
                                                break;
                                            case 56:
                                                itemId = 117;
                                        }

                                        if (itemId != -1) {
                                            if (Util.countItems(1, itemId) <= 0 && Util.acquireItem(1, itemId, false) == null) {
                                                Bot.getInstance().abort();
                                                return;
                                            }

                                            Flags.carePending = true;
                                            Actions.getInstance().applyItem(battleId, unit.index, itemId);
                                            long careStart = System.currentTimeMillis();
                                            
                                            while (Flags.carePending) {
                                                Util.sleep(10);
                                                if (System.currentTimeMillis() - careStart >= 30000) {
                                                    Bot.getInstance().abort();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    
                                    // Ailment 0 is treated with item 121 and ailment 1 with item
                                    // 120, one after the other when both are set.
                                    if (!collected && (unit.ailments[0] || unit.ailments[1])) {
                                        long waitStart;
                                        if (unit.ailments[0]) {
                                            if (Util.countItems(1, 121) <= 0 && Util.acquireItem(1, 121, false) == null) {
                                                Bot.getInstance().abort();
                                                return;
                                            }
                                            Flags.curePending = true;
                                            Actions.getInstance().applyItem(battleId, unit.index, 121);
                                            waitStart = System.currentTimeMillis();
                                            while (Flags.curePending) {
                                                Util.sleep(10);
                                                if (System.currentTimeMillis() - waitStart >= 30000) {
                                                    Bot.getInstance().abort();
                                                    return;
                                                }
                                            }
                                        }
                                        if (unit.ailments[1]) {
                                            if (Util.countItems(1, 120) <= 0 && Util.acquireItem(1, 120, false) == null) {
                                            	Bot.getInstance().abort();
                                                return;
                                            }
                                            Flags.cleaningPending = true;
                                            Actions.getInstance().applyItem(battleId, unit.index, 120);
                                            waitStart = System.currentTimeMillis();
                                            while (Flags.cleaningPending) {
                                                Util.sleep(10);
                                                if (System.currentTimeMillis() - waitStart >= 30000) {
                                                	Bot.getInstance().abort();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // Second pass over the units for produce. Produce is zeroed locally before
                        // the requests, so a unit is not handled twice. Types 51 and 55 report
                        // -50; types 50 and 56 report -51.
                        for (int k = 0; k < battleUnits.size(); k++) {
                            Unit unit = (Unit) battleUnits.elementAt(k);
                            if (unit.produce > 0
                                    && (unit.type == 50 || unit.type == 51 || unit.type == 55
                                            || unit.type == 56)) {
                                unit.produce = 0;
                                if (unit.type == 51 || unit.type == 55) {
                                	Actions.getInstance().collectProduct(battleId, unit.index);
                                	FarmReport.report(-50);
                                }
                                if (unit.type == 50 || unit.type == 56) {
                                	Actions.getInstance().collectProduct(battleId, unit.index);
                                	FarmReport.report(-51);
                                	// Types 50 and 56 are also collected when their age is above
                                	// 9720 (10080 - age < 360), and each adds to its own counter.
                                	if (10080 - unit.age < 360) {
                                		Flags.collectingPending = true;
                                		Actions.getInstance().collect(battleId, (byte) unit.index);
                                		long collectStart = System.currentTimeMillis();
                                		while (Flags.collectingPending) {
                                			Util.sleep(10);
                                			if (System.currentTimeMillis() - collectStart >= 30000) {
                                            	Bot.getInstance().abort();
                                                return;
                                            }
                                		}
                                		if (unit.type == 50) {
                                			++remainingCorns;
                                		}
                                		if (unit.type == 56) {
                                			++decoyPotions;
                                		}
                                	}
                                }
                            }
                        }
                        
                        Util.sleep(1000);
                        // Labelled block entered only when a counter is positive. After returnHome
                        // it waits up to 30 s for screen 25, then spends the counts 50 ms apart.
                        // Cucumbers use index 2, carrots 4, corns 0 and decoy potions 6, so
                        // cucumbers 2 and corns 1 give (2), (2), then (0). A timeout aborts the
                        // pass.
                        feeding:
                        if (remainingCarrots > 0 || remainingCorns > 0 || remainingCucumbers > 0 || decoyPotions > 0) {
                            Battle.getInstance().returnHome();
                            long feedStart = System.currentTimeMillis();
                            do {
                                Util.sleep(100);
                                if (Map.currentScreen == 25) {
                                    if (remainingCucumbers > 0) {
                                        for (int j = 0; j < remainingCucumbers; ++j) {
                                            useInventoryItem(2);
                                            Util.sleep(50);
                                        }
                                    }
                                    if (remainingCarrots > 0) {
                                        for (int j = 0; j < remainingCarrots; ++j) {
                                            useInventoryItem(4);
                                            Util.sleep(50);
                                        }
                                    }
                                    if (remainingCorns > 0) {
                                        for (int j = 0; j < remainingCorns; ++j) {
                                            useInventoryItem(0);
                                            Util.sleep(50);
                                        }
                                    }
                                    if (decoyPotions > 0) {
                                        for (int j = 0; j < decoyPotions; ++j) {
                                            useInventoryItem(6);
                                            Util.sleep(50);
                                        }
                                    }
                                    break feeding;
                                }
                            } while (System.currentTimeMillis() - feedStart < 30000);
                            Bot.getInstance().abort();
                            return;
                        }

                        Util.sleep(1000);
                        // Each pass ends by leaving through screen 8 and needs screen -1 within 30
                        // s.
                        NetworkManager.getInstance().openScreen(8);
                        if (!waitForScreen(-1)) {
                        	Bot.getInstance().abort();
                            return;
                        }
                        // Labelled block. If the screen is not -1 after 1 s, the relogin steps are
                        // skipped. Otherwise it sets pendingMode 5, opens screen 9, waits up to 30
                        // s for screen 11, shows Pricing view 6 and waits up to 30 s for screen 6.
                        // Each timeout aborts the pass.
                        relogin:
                        if (needsRelogin) {
                            Util.sleep(1000);
                            if (Map.currentScreen == -1) {
                                Status.getInstance().pendingMode = 5;
                                NetworkManager.getInstance().openScreen(9);
                                long loginStart = System.currentTimeMillis();
                                do {
                                    Util.sleep(100);
                                    if (Map.currentScreen == 11) {
                                        Util.sleep(2000);
                                        Pricing.getInstance().show(6, -1);
                                        long screenStart = System.currentTimeMillis();
                                        do {
                                            if (Map.currentScreen == 6) {
                                                if (!Settings.enabled) {
                                                    Settings.enabled = true;
                                                }
                                                // Hold key 6 for 2.5 s, then key 8 until 3.5 s have passed
                                                long pressStart = System.currentTimeMillis();
                                                while (true) {
                                                    if (System.currentTimeMillis() - pressStart < 2500) {
                                                        Launcher.keyStates[6] = true;
                                                    } else {
                                                        Launcher.keyStates[6] = false;
                                                        if (System.currentTimeMillis() - pressStart >= 3500) {
                                                            // Clears key 8 before leaving, so no key state stays
                                                            // held after the sequence.
                                                            Launcher.keyStates[8] = false;
                                                            break relogin;
                                                        }
                                                        Launcher.keyStates[8] = true;
                                                    }
                                                    Util.sleep(50);
                                                }
                                            }
                                        } while (System.currentTimeMillis() - screenStart < 30000);
                                        Bot.getInstance().abort();
                                        return;
                                    }
                                } while (System.currentTimeMillis() - loginStart < 30000);
                                Bot.getInstance().abort();
                                return;
                            }
                        }
                        // Stamped only after a full pass, so the next pass waits timeoutMinutes
                        // from this moment.
                        lastActivityTime = System.currentTimeMillis();
                        break;
                    }
                    // Reached only while the screen has not matched the checksum offset.
                    if (System.currentTimeMillis() - start >= 30000) {
                    	Bot.getInstance().abort();
                        return;
                    }
                }
            }
            // Poll interval of the outer loop between interval checks.
            Util.sleep(100);
        }
    }
}
