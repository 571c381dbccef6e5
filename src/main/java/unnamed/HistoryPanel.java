/*
 * Centred, scrollable panel listing one icon and one label per row, advanced each frame by update
 * and drawn by paint. update turns pointer drags, flicks and up/down keys into a scrollTarget,
 * lets drags and flicks overshoot either end, and eases scrollPos toward the target. paint draws
 * the rows shifted by scrollPos inside a clipped view. Rows are drawn for each icon and read
 * labels with the same index, so labels needs at least as many entries as icons.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public final class HistoryPanel extends Panel {
    private short[] icons;
    private String[] labels;
    private int contentWidth;
    private int viewHeight;
    private int rowHeight;
    private int scrollTarget;
    private int scrollPos;
    private int scrollVelocity;
    private int delta;
    private int maxScroll;
    private int startScroll = 0;
    private boolean dragging = false;
    private int flick;
    private int frame;
    private int pressFrame;
    private int pressY;

    /**
     * Width is the widest label plus 40 scaled units for the icon. maxScroll is the total row
     * height minus the view inside its 5-unit top and bottom insets, clamped to 0 so a short list
     * never scrolls. Example at scale 1 with fontHeight 12: rowHeight is 17, and 10 rows give 170
     * - 140 = 30.
     */
    public HistoryPanel(short[] icons, String[] labels) {
        this.icons = icons;
        this.labels = labels;
        header = new ActionTarget(Icons.headerLabel, null);
        viewHeight = 150 * Metrics.scale;
        contentWidth = 0;
        for(int i = 0; i < labels.length; i++) {
            int w = Launcher.font.stringWidth(labels[i]) + 40 * Metrics.scale;
            if(w > contentWidth) {
                contentWidth = w;
            }
        }
        rowHeight = Metrics.fontHeight + 5 * Metrics.scale;
        maxScroll = icons.length * rowHeight - (viewHeight - 10 * Metrics.scale);
        if(maxScroll < 0) {
            maxScroll = 0;
        }
    }

    public final void update() {
        int x = (Launcher.screenWidth - contentWidth) / 2;
        int y = (Launcher.screenHeight - viewHeight) / 2;
        frame++;
        boolean hasKey = false;
        // A press inside the panel starts a drag, and the scroll position at that moment becomes
        // the base that the pointer delta is added to.
        if(Launcher.pointerDown && Launcher.isPointerIn(x, y, contentWidth, viewHeight) && !dragging) {
            startScroll = scrollPos;
            dragging = true;
            flick = 0;
        }
        if(dragging) {
            int dragDelta = Launcher.pointerDelta();
            if(Launcher.pointerDragged) {
                // The pointer y and the local frame are sampled every third global frame, so a
                // flick is measured over only the last few frames before release.
                if(Launcher.frame % 3 == 0) {
                    pressY = Launcher.pointerY;
                    pressFrame = frame;
                }
                scrollTarget = startScroll + dragDelta;
                flick = 0;
                // Past either end, the drag moves at half rate, which gives resistance when
                // overscrolling.
                if(scrollTarget < 0 || scrollTarget > maxScroll) {
                    scrollTarget = startScroll + dragDelta / 2;
                }
                scrollPos = scrollTarget;
            }
            if(Launcher.pointerReleased) {
                dragging = false;
                int dt = frame - pressFrame;
                int dy = pressY - Launcher.pointerY;
                // A flick needs more than 40 pixels of travel since the last sample, in fewer than
                // 10 frames, with the target strictly inside the range. For example, dy 60 over dt
                // 3 gives a flick of 60 / 3 * 10 = 200.
                if(MathUtil.abs(dy) > 40 && dt < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
                    flick = dy / dt * 10;
                }
                pressFrame = -1;
                if(Math.abs(dragDelta) < 10) {
                    scrollTarget = startScroll + dragDelta;
                }
            }
        }
        // Up and down keys move the target by one font height and are clamped to the range; drag
        // targets are not clamped here.
        if(Launcher.keyStates[2]) {
            scrollTarget -= Metrics.fontHeight;
            hasKey = true;
        } else if(Launcher.keyStates[8]) {
            hasKey = true;
            scrollTarget += Metrics.fontHeight;
        }
        if(hasKey) {
            if(scrollTarget < 0) {
                scrollTarget = 0;
            }
            if(scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        // Out of range, the flick loses a quarter each frame and moves the position by flick/20;
        // in range, it moves by flick/10. Overshoot is capped at half the view height beyond
        // either end, which also ends the flick. The flick then decays by a tenth per frame and
        // stops once it falls below 10.
        if(flick != 0) {
            if(scrollPos < 0 || scrollPos > maxScroll) {
                flick -= flick / 4;
                scrollPos += flick / 20;
                if(flick / 10 <= 1) {
                    flick = 0;
                }
            }
            if(scrollPos < 0) {
                if(scrollPos < -viewHeight / 2) {
                    scrollPos = -viewHeight / 2;
                    scrollTarget = 0;
                    flick = 0;
                }
            } else if(scrollPos > maxScroll) {
                if(scrollPos > maxScroll + viewHeight / 2) {
                    scrollPos = maxScroll + viewHeight / 2;
                    scrollTarget = maxScroll;
                    flick = 0;
                }
            } else {
                scrollPos += flick / 10;
            }
            scrollTarget = scrollPos;
            flick -= flick / 10;
            if(flick / 10 == 0) {
                flick = 0;
            }
        } else if(scrollPos < 0) {
            scrollTarget = 0;
        } else if(scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
        // Easing: four times the gap is added to a velocity whose value divided by 16 moves the
        // position, and only the low 4 bits are kept as a remainder. Each frame therefore covers
        // about a quarter of the gap; for example, a gap of 40 gives velocity 160 and a move of
        // 10.
        if(scrollPos != scrollTarget) {
            delta = scrollTarget - scrollPos << 2;
            scrollVelocity += delta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        super.update();
    }

    /**
     * Draws the framed panel with its title strip above the view, then moves the origin to the
     * view's top-left and clips inside the 5-unit insets. It then shifts up by scrollPos, so row i
     * centres at 15 + i * rowHeight scaled units, with the label starting at 35 units, right of
     * the icon.
     */
    public final void paint(Graphics g) {
        int margin = HudOverlay.margin + 3 * Metrics.scale;
        Launcher.panelRenderer.drawPanel(g, (Launcher.screenWidth - contentWidth) / 2, (Launcher.canvasHeight - viewHeight) / 2 - margin, viewHeight + margin,
                contentWidth, 0, 0, HudOverlay.getInstance().srcX, HudOverlay.getInstance().srcY, HudOverlay.margin, 1, 1,
                HudOverlay.getInstance().srcWidth, HudOverlay.getInstance().srcHeight, "Lịch sử");
        Launcher.resetClip(g);
        g.translate((Launcher.screenWidth - contentWidth) / 2, (Launcher.canvasHeight - viewHeight) / 2);
        g.setClip(0, 5 * Metrics.scale, contentWidth, viewHeight - 10 * Metrics.scale);
        g.translate(0, -scrollPos);
        for(int i = 0; i < icons.length; i++) {
            SpriteTables.drawIcon(g, icons[i], 15 * Metrics.scale, 15 * Metrics.scale + i * rowHeight, Graphics.HCENTER | Graphics.VCENTER);
            Launcher.font.drawText(g, labels[i], 35 * Metrics.scale,
                    15 * Metrics.scale + i * rowHeight - Metrics.fontHeight / 2, 0);
        }
        super.paint(g);
    }
}
