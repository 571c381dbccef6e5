/*
 * Runs scripted tutorials as a text panel drawn over the game. Each show method lazily loads its
 * texts from Strings, stores marker positions and the allowed key in shared static arrays, adds a
 * Marker with id -9, centres and freezes the camera, then loads pages into Launcher.tutorial and
 * advances its own static counter. nextPage steps through pages and, on the last one, picks the
 * follow-up by Map.levelId. When a counter reaches its text count, showEnding sets finished, which
 * isKeyAllowed uses to lift key gating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class TutorialScreen extends Layer {
    private int panelX;
    private int panelY;
    private int panelHeight;
    private int pageIndex;
    private String[][] pageLines;
    public byte frameCounter = 0;
    /**
     * Screen the tutorial is bound to; paint and the key clearing in handleInput act only while it
     * is the launcher's current screen.
     */
    private static GameScreen currentScreen;

    public static int stepF = 0;
    private  String[][] stepLinesF;

    private static int stageIndex = 0;
    private String[][] stageLines;

    public static boolean active = false;

    private static int introIndex = 0;
    private String[][] introLines;

    public static int stepB = 0;
    /**
     * Marker positions in map units for the running sequence; callers multiply them by scale
     * before centring the camera.
     */
    private static short[] stepXs;
    private static short[] stepYs;
    private  String[][] stepLinesB;
    private  String[][] stepLinesC;
    private static int stepC = 0;
    public static int stepG = 0;
    private static int stepE = 0;
    private  String[][] stepLinesG;
    private  String[][] stepLinesE;
    /**
     * Key codes that isKeyAllowed accepts, indexed by the running sequence's counter; whichever
     * show method ran last sets the contents.
     */
    private static byte[] stepKeys;
    private static int menuCounter = 0;
    private  String[][] menuLines;
    public static boolean finished = false;
    /**
     * Keys passed to Status.selectedKey for the first five intro pages; the length also makes
     * advance end the intro when introIndex reaches 6.
     */
    private static byte[] pressKeys = new byte[] {
        3, 7, 4, 1, 5
    };

    public TutorialScreen() {
        // Each new instance clears finished, so key gating resumes until the next ending.
        finished = false;
        active = true;
        panelX = 10;
        pageIndex = 0;
        leftCommand = new ActionTarget("", new TutorialNextAction(this));
        rightCommand = new ActionTarget(Strings.closeLabel, new TutorialSkipAction());
    }

    public final void update() {
    }

    public final void handleInput() {
        if (active) {
            super.handleInput();
        }
        if (active && currentScreen == Launcher.currentScreen && Launcher.popup == null && Launcher.overlay == null) {
            // While pages are loaded, key states 2, 4, 6 and 8 are forced false on every call.
            if (pageLines != null) {
                Launcher.keyStates[8] = false;
                Launcher.keyStates[6] = false;
                Launcher.keyStates[4] = false;
                Launcher.keyStates[2] = false;
            }

            // Hint flags are cleared while more pages remain, except on the world screen.
            if (pageLines != null && pageIndex < pageLines.length - 1 && Launcher.currentScreen != GameState.getInstance()) {
                Launcher.hintActive = false;
                Launcher.hintBlocked = false;
                Launcher.hintPending = false;
            }
        }

    }

    /**
     * Sizes the panel to the current page plus a top and bottom margin, with a two-line minimum.
     * With lineHeight 10 and margin 4, one line gives 18, raised to 28, and three lines give 38.
     * pageIndex must be valid in pageLines.
     */
    private void layoutPanel() {
        panelHeight = pageLines[pageIndex].length * lineHeight + (margin << 1);
        if (panelHeight < (lineHeight << 1) + (margin << 1)) {
            panelHeight = (lineHeight << 1) + (margin << 1);
        }

        panelY = 5;
    }

    public final void paint(Graphics g) {
        if (currentScreen == Launcher.currentScreen && Launcher.popup == null && Launcher.overlay == null) {
            Launcher.resetClip(g);
            g.translate(0, Launcher.cameraY);
            // When inactive the panel blinks, hidden whenever frame % 20 is 0, 1 or 2.
            if (active || Launcher.frame % 20 > 2) {
                Bubble.drawPanel(g, panelX, panelY, Launcher.canvasWidth - (panelX << 1), panelHeight, 16777215, 1, (byte) 0);
                if (pageLines != null && pageLines[pageIndex] != null) {
                    int yOffset = 0;
                    if (pageLines[pageIndex].length == 1) {
                        yOffset = 2;
                    }

                    for (int line = 0; line < pageLines[pageIndex].length; ++line) {
                        Launcher.textRenderer.drawText(g, pageLines[pageIndex][line], panelX + (Launcher.canvasWidth - (panelX << 1)) / 2, panelY + panelHeight / 2 - pageLines[pageIndex].length * lineHeight / 2 + line * lineHeight - yOffset, 2);
                    }

                    ++frameCounter;
                    if (frameCounter >= 8) {
                        frameCounter = 0;
                    }

                    // Moves the origin into status-cursor or map-scroll coordinates for
                    // super.paint below; this happens only when a page is present.
                    if (Launcher.currentScreen == GameState.getInstance()) {
                        g.translate(-Status.offsetX + Status.getInstance().cursorX, -Status.offsetY + Status.getInstance().cursorY);
                    } else {
                        g.translate(-MapCamera.getInstance().scrollX, -MapCamera.getInstance().scrollY);
                    }
                }
            }

            if (active) {
                super.paint(g);
                // The press icon blinks (frame % 10 above 5) unless notifications are pending, in
                // which case the alert indicator draws it every frame.
                if (Launcher.frame % 10 > 5 || Launcher.notifyCount > 0) {
                    Indicator indicator = Launcher.indicator;
                    if (Launcher.notifyCount > 0) {
                        indicator = Launcher.alertIndicator;
                    }

                    indicator.draw(g, Strings.pressIcon, Launcher.labelPositions[1].x + Metrics.cellWidth / 2, Launcher.labelPositions[1].y + Launcher.labelHeight / 2 - iconHeight / 2, 2);
                }
            }

        }
    }

    /**
     * Steps the world-screen intro. Each call shows introLines[introIndex] and, for the first
     * five, preselects the matching pressKeys entry; once introIndex is 6 the call clears the
     * tutorial instead.
     */
    public final void advance() {
        if (introIndex == pressKeys.length + 1) {
            Launcher.tutorial = null;
            Launcher.tutorialRunning = false;
        } else {
            if (introLines == null) {
                introLines = Strings.introTexts();
            }

            currentScreen = GameState.getInstance();
            active = true;
            if (introIndex < pressKeys.length) {
                Status.getInstance().selectedKey = pressKeys[introIndex];
            }

            Launcher.tutorial.setPages(introLines[introIndex]);
            ++introIndex;
        }
    }

    /**
     * Each source string becomes one page, wrapped to the panel width minus 35*scale; canvas 240,
     * panelX 10 and scale 1 give 185. pageIndex is not reset here, so it must fit the new page
     * count.
     */
    private void setPages(String[] lines) {
        pageLines = new String[lines.length][];

        for (int i = 0; i < pageLines.length; ++i) {
            pageLines[i] = Launcher.textRenderer.wrap(lines[i], Launcher.canvasWidth - (panelX << 1) - 35 * scale);
        }

        layoutPanel();
        active = true;
    }

    /**
     * Level 9 sequence. The first call marks x 180 at y 50 without moving the camera; later calls
     * centre on the step's x and mark it; when stepB reaches 3 the ending is shown. Markers
     * accumulate until showEnding removes them.
     */
    public final void showStepB() {
        if (stepLinesB == null) {
            stepLinesB = Strings.stepBTexts();
        }

        currentScreen = GameState.getInstance();
        stepXs = new short[3];
        stepXs[0] = 180;
        stepXs[1] = 312;
        stepXs[2] = 720;
        stepKeys = new byte[]{10, 100, 107};
        if (stepB != 0) {
            if (stepB == stepXs.length) {
                showEnding(288, 150);
                return;
            }

            MapCamera.getInstance().centerOn(stepXs[stepB] * scale, 20 * scale);
            MapCamera.frozen = true;
        }

        Marker marker = new Marker(-9, stepXs[stepB], 50, 20);
        Map.entities.addElement(marker);
        Map.loadEntities(Map.entities);
        Launcher.tutorial.setPages(stepLinesB[stepB]);
        ++stepB;
    }

    /**
     * Level 23 sequence. The first call adds no marker; nextPage adds one at stepXs[0] on that
     * step's last page. Later calls centre, freeze and mark the step's x at y 50.
     */
    public final void showStepC() {
        if (stepLinesC == null) {
            stepLinesC = Strings.stepCTexts();
        }

        currentScreen = GameState.getInstance();
        stepXs = new short[3];
        stepXs[0] = 865;
        stepXs[1] = 445;
        stepXs[2] = 95;
        stepKeys = new byte[]{57, 104, 58, 100, 107};
        if (stepC != 0) {
            if (stepC == stepXs.length) {
                showEnding(640, 150);
                return;
            }

            MapCamera.getInstance().centerOn(stepXs[stepC] * scale, 20 * scale);
            MapCamera.frozen = true;
            Marker marker = new Marker(-9, stepXs[stepC], 50, 20);
            Map.entities.addElement(marker);
            Map.loadEntities(Map.entities);
        }

        Launcher.tutorial.setPages(stepLinesC[stepC]);
        ++stepC;
    }

    /**
     * After the ending every key is allowed. Before it, only the stepKeys entry for the step
     * just shown (counter minus one) is allowed on the listed levels; other levels allow none.
     */
    public static boolean isKeyAllowed(int keyCode) {
        if (finished) {
            return true;
        } else {
            switch (Map.levelId) {
                case 9:
                    // For example, after showStepB has advanced stepB to 2, only key 100 passes.
                    if (stepB - 1 < stepKeys.length && keyCode == stepKeys[stepB - 1]) {
                        return true;
                    }
                    break;
                case 23:
                    if (stepC - 1 < stepKeys.length && keyCode == stepKeys[stepC - 1]) {
                        return true;
                    }
                    break;
                case 25:
                    if (stepG <= stepKeys.length && keyCode == stepKeys[stepG - 1]) {
                        return true;
                    }
                    break;
                case 57:
                    // After the first showStepD call stageIndex is 1, so key 56 is the one
                    // accepted.
                    if (stageIndex <= stepKeys.length && keyCode == stepKeys[stageIndex - 1]) {
                        return true;
                    }
            }

            return false;
        }
    }

 /**
  * Level step sequence on stepG. Positions and keys are set on the first call, and the call after
  * the last text shows the ending.
  */
 public final void showStepG(GameScreen screen)
{
    if (stepLinesG == null)
    {
        stepLinesG = Strings.stepGTexts();
    }
    currentScreen = screen;
    if (stepG == 0)
    {
        stepXs = new short[]{372, -1, -1, 220};
        stepYs = new short[]{25, -1, -1, 25};
        stepKeys = new byte[]{52, -1, -1, 24};
    }
    else if (stepG == stepLinesG.length)
    {
        showEnding(170, 150);
        return;
    }
    // Clears step 0's marker before adding step 1's; markers from later steps are kept.
    if (stepG == 1) removeIntroMarkers();

    Marker marker = new Marker(-9, stepXs[stepG], stepYs[stepG], 20);
    Map.entities.addElement(marker);
    Map.loadEntities(Map.entities);
    // The camera y is fixed at 20*scale; stepYs only positions the marker.
    MapCamera.getInstance().centerOn(stepXs[stepG] * scale, 20 * scale);
    MapCamera.frozen = true;
    Launcher.tutorial.setPages(stepLinesG[stepG]);
    stepG++;
}

    /**
     * Loads only the next stepE page: no screen, marker, camera, key or ending check, so
     * stepLinesE needs a page for every call.
     */
    public final void showStepE()
    {
           if (stepLinesE == null)
        {
            stepLinesE = Strings.stepETexts();
        }
        Launcher.tutorial.setPages(stepLinesE[stepE]);
        stepE++;
    }

    /**
     * Level 57 sequence. The first call allows key 56, marks (204, 135) and centres there without
     * freezing. Later calls freeze the camera in place, and reaching stageLines.length shows the
     * ending at (180, 240).
     */
    public final void showStepD(GameScreen screen)
    {
        if (stageLines == null)
        {
            stageLines = Strings.stageTexts();
        }
        currentScreen = screen;

        if (stageIndex == 0)
        {
            stepXs = new short[1];
            stepKeys = new byte[1];
            stepXs[stageIndex] = 192;
            stepKeys[stageIndex] = 56;

            Marker marker = new Marker(-9, stepXs[stageIndex] + 12, 135, 20);
            Map.entities.addElement(marker);
            Map.loadEntities(Map.entities);

            MapCamera.getInstance().centerOn((stepXs[stageIndex]+ 12) * scale, 130 * scale);
        }
        else if (stageIndex == stageLines.length)
        {
            showEnding(180, 240);
            return;
        }
        else
        {
            MapCamera.frozen = true;
        }
        Launcher.tutorial.setPages(stageLines[stageIndex]);
        stageIndex++;
    }

    /**
     * Step 0 only sets the allowed key. Steps 1..3 mark stepXs[stepF - 1] and freeze the camera;
     * from step 4 the camera is released.
     */
    public final void showStepF() {
           if (stepLinesF == null)
        {
            stepLinesF = Strings.stepFTexts();
        }
        currentScreen = GameState.getInstance();

        if (stepF == 0)
        {
            stepKeys = new byte[1];
            stepKeys[0] = 56;
        }
        else
        {
            // The end check is skipped at stepF 0, so the first page is always shown.
            if (stepF == stepLinesF.length)
            {
                showEnding(170, 170);
                return;
            }

            if (stepF < 4)
            {
                stepXs = new short[3];
                stepYs = new short[3];
                stepXs[0] = 12;
                stepXs[1] = 480;
                stepXs[2] = 230;
                stepYs[0] = 110;
                stepYs[1] = 110;
                stepYs[2] = 12;
                // For example, step 2 centres on (480, 110) times scale.
                MapCamera.getInstance().centerOn(stepXs[stepF - 1] * scale, stepYs[stepF - 1] * scale);
                MapCamera.frozen =true;
                Marker marker = new Marker(-9, stepXs[stepF - 1], stepYs[stepF - 1], 20);
                Map.entities.addElement(marker);
                Map.loadEntities(Map.entities);
            }
            else
            {
                MapCamera.frozen =false;
            }
        }
        Launcher.tutorial.setPages(stepLinesF[stepF]);
        ++stepF;
    }

    /**
     * Removes every kind-1 entity whose Marker id is -9, the id every tutorial marker uses. The
     * index steps back after a removal because the next element shifts into slot i. Kind-1
     * entities are cast to Marker.
     */
    static void removeIntroMarkers() {
        for (int i = 0; i < Map.entities.size(); ++i) {
            Building entity = (Building) Map.entities.elementAt(i);
            if (entity.kind == 1 && ((Marker) entity).id == -9) {
                Map.entities.removeElement(entity);
                --i;
            }
        }

    }

    private void showEnding(int x, int y) {
        // pageIndex is reset first because setPages lays out pageLines[pageIndex] of the new text.
        pageIndex = 0;
        finished = true;
        removeIntroMarkers();
        Marker marker = new Marker(-9, x, y, 20);
        Map.entities.addElement(marker);
        Map.loadEntities(Map.entities);
        MapCamera.getInstance().centerOn(x * scale, y * scale);
        MapCamera.frozen = true;
        String[] lines = Strings.endingTexts();
        Launcher.tutorial.setPages(lines);
    }

    /**
     * Maps menuCounter to a slot as showMenu does, but only up to 4 (0–2 to 0, 3 to 1, 4 to 2);
     * stepXs must already be set. For example, counter 4 with five positions gives slot 2 and
     * proceeds.
     */
    public static void startNext() {
        int index = menuCounter;
        if (index < 3) {
            index = 0;
        } else if (index == 3) {
            index = 1;
        } else if (index == 4) {
            index = 2;
        }

        if (index < stepXs.length) {
            Launcher.tutorial = new TutorialScreen();
            Launcher.tutorial.showMenu();
        }

    }

    /**
     * Marks the tutorial as running, zeroes the listed counters and clears active and finished, so
     * keys are gated again.
     */
    public static void reset() {
        Launcher.tutorialRunning = true;
        stepF = stepB = stepG = menuCounter = stageIndex = introIndex = 0;
        active = finished = false;
    }

    /**
     * Level 24 battle walkthrough. The first call reads the five slot positions from the current
     * Battle state; later calls reuse them.
     */
    private void showMenu() {
        if (menuLines == null) {
            menuLines = Strings.menuTexts();
        }

        currentScreen = GameState.getInstance();
        if (menuCounter == 0) {
            stepXs = new short[]{(short) (Battle.getInstance().playerUnits[0].column * Map.tileSize + 12), (short) (Battle.commander.column + 12), (short) Battle.cursorRow, (short) Battle.bannerUnit.slotHeight, (short) (Battle.footer.column + 12)};
            stepYs = new short[]{36, 36, (short) (Battle.bannerY + 15), 36, 36};
        }

        // map the menu step to its marker slot
        int index = menuCounter;
        if (index < 3) {
            index = 0;
        } else if (index == 3) {
            index = 1;
        } else if (index == 4) {
            index = 2;
        } else if (index == 5) {
            index = 3;
        } else if (index == 6) {
            index = 4;
        }

        // Markers go only on counters 0–2, 4 and 5 (slots 0, 2 and 3); counters 3 and 6 only move
        // the camera. For example, counter 5 maps to slot 3.
        if (menuCounter < 3 || menuCounter == 4 || menuCounter == 5) {
            Marker marker = new Marker(-9, stepXs[index], stepYs[index], 20);
            Map.entities.addElement(marker);
            Map.loadEntities(Map.entities);
        }

        // The camera y is fixed at 36*scale whatever stepYs holds.
        MapCamera.getInstance().centerOn(stepXs[index] * scale, 36 * scale);
        MapCamera.frozen = true;
        Launcher.tutorial.setPages(menuLines[menuCounter]);
        ++menuCounter;
        Battle.getInstance().selectedUnit = null;
    }

    /**
     * With pages left it shows the next one and re-lays out the panel. On levels 23 and 9,
     * reaching the first step's last page centres the camera on stepXs[0], and level 23 also marks
     * it. On the last page it releases the camera and chooses a follow-up by level.
     */
    static void nextPage(TutorialScreen tutorial) {
    if (tutorial.pageIndex < tutorial.pageLines.length - 1) {
        tutorial.pageIndex++;
        active = true;
        tutorial.layoutPanel();

        if (Map.levelId == 23) {
            if (stepC == 1 && tutorial.pageIndex == tutorial.pageLines.length - 1) {
                MapCamera.getInstance().centerOn(stepXs[0], 20);
                MapCamera.frozen = true;
                Marker marker = new Marker(-9, stepXs[stepC - 1], 50, 20);
                Map.entities.addElement(marker);
                Map.loadEntities(Map.entities);
            }
        } else if (Map.levelId == 9) {
            if (stepB == 1 && tutorial.pageIndex == tutorial.pageLines.length - 1) {
                MapCamera.getInstance().centerOn(stepXs[0], 20);
                MapCamera.frozen = true;
            }
        }

    } else if (tutorial.pageIndex == tutorial.pageLines.length - 1) {
        MapCamera.frozen = false;

        if (100 == Map.levelId) {
            Launcher.tutorial = null;
            return;
        } else if (Launcher.currentScreen == GameState.getInstance() && tutorial.introLines != null && introIndex == tutorial.introLines.length) {
            tutorial.advance();
            return;
        } else if (Map.levelId == 24) {
            // Counters 3 to 6 each replace the tutorial with a fresh instance for the next menu
            // step; at counter 7 the ending runs once, guarded by finished.
            if (menuCounter == 3 || menuCounter == 4 || menuCounter == 5 || menuCounter == 6) {
                removeIntroMarkers();
                Launcher.tutorial = new TutorialScreen();
                Launcher.tutorial.showMenu();
                active = true;
                return;
            } else if (menuCounter == 7 && active && !finished) {
                tutorial.showEnding(470, 168);
                return;
            }
        } else if (Map.levelId == 25) {
            // With four texts this holds after the third is shown (stepG 3); the tutorial is
            // dropped, but the lines below still run on this instance.
            if (stepG == tutorial.stepLinesG.length - 1) {
                Launcher.tutorial = null;
            }
        } else if (Map.levelId == 13) {
            // pageIndex is reset so that the pages showStepF loads can be laid out.
            tutorial.pageIndex = 0;
            if (!finished) {
                tutorial.showStepF();
                return;
            }
        }

            // Paths that reach here leave the panel inactive, so paint blinks it and handleInput
            // stops passing input to the layer.
            tutorial.panelY = 5;
            active = false;
    }

    }
}
