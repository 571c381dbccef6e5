/*
 * Map entity that moves by velocity, holds a target point and a state code, and shows queued
 * Bubble effects one at a time. Each move request goes through tryMove or tryMoveVertical, which
 * set velocityX/velocityY to plus or minus moveStep or to zero and report whether the requested
 * move was refused or redirected. addEffect appends to effectQueue; updateEffect repositions the
 * current effect, drops it when done and promotes the next, so only the queue head is held in
 * effect and painted.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Launcher;

public class Mover extends Building {
    public int playerId;
    public String label = "";
    public int speed;
    public byte hitSize = 7;
    public byte dirX;
    public byte dirY;
    public int targetX;
    public int targetY;
    public int velocityX = 0;
    public int velocityY = 0;
    /**
     * Magnitude written into velocityX/velocityY by both move methods; the requested direction
     * supplies only the sign.
     */
    public int moveStep = 4;
    /**
     * State code read by the move methods: -1 and 14 halt movement, 10, 2 and 4 survive tryMove
     * unchanged, and any other value is reset to 0 there.
     */
    public byte state = 0;
    public static byte defaultMoveSpeed = 2;
    /**
     * Copied from the static default when the object is created, so later changes to
     * defaultMoveSpeed do not reach existing movers.
     */
    public byte moveSpeed = defaultMoveSpeed;
    public boolean moving = false;
    public boolean blocked = false;
    public short delay = 0;
    public Bubble effect;
    public Vector effectQueue = new Vector();

    /**
     * Paints only the current effect, and never while the GameState instance is the launcher's
     * current screen.
     */
    public void paint(Graphics g) {
        if (effect != null && Launcher.currentScreen != GameState.getInstance()) {
            effect.paint(g);
        }

    }

    /**
     * Target and position are set to the same point, so the mover jumps there with nothing left to
     * travel.
     */
    public final void setTarget(int x, int y) {
        targetX = x;
        posX = targetX;
        targetY = y;
        posY = targetY;
    }

    public void updateEffect() {
        if (effect != null) {
            // Keeps the effect labelOffset plus 12 above posY; for example, posY 100 and
            // labelOffset 20 give y 68.
            effect.setPosition(posX, posY - labelOffset - 12);
            if (effect.isDone()) {
                effect = null;
                nextEffect();
            }
        }

    }

    private void nextEffect() {
        // Promotes only when nothing is showing, so a call while an effect is active leaves the
        // queue untouched.
        if (effect == null && effectQueue.size() > 0) {
            effect = (Bubble) effectQueue.elementAt(0);
            effectQueue.removeElementAt(0);
        }

    }

    public boolean tryMove(int dx, int dy) {
        // Returns true when velocity ends up zero and false only when a velocity was set; diagonal
        // input sets both axes.
        if (state == -1 || state == 14) {
            velocityX = 0;
            velocityY = 0;
            return true;
        } else {
            // Only states 0, 10, 2 and 4 remain after this; the last three fall to the final
            // branch with zero velocity.
            if (state != 10 && state != 2 && state != 4) {
                state = 0;
            }

            if (state == 0 || state == 1) {
                // State becomes 1 before the passability check, so it stays 1 even when the step
                // is blocked.
                state = 1;
                int checkX = posX;
                int checkY = posY;
                // Kind 2 tests passability from its target point instead of its current position.
                if (kind == 2) {
                    checkX = targetX;
                    checkY = targetY;
                }

                // The probe is offset by the raw dx/dy, not by moveStep.
                if (!Map.isPassable(checkX + dx, checkY + dy)) {
                    velocityX = 0;
                    velocityY = 0;
                    return true;
                } else {
                    if (dx != 0) {
                        if (dx > 0) {
                            velocityX = moveStep;
                        } else {
                            velocityX = -moveStep;
                        }
                    }

                    if (dy != 0) {
                        if (dy > 0) {
                            velocityY = moveStep;
                        } else {
                            velocityY = -moveStep;
                        }
                    }

                    return false;
                }
            } else {
                velocityX = 0;
                velocityY = 0;
                return true;
            }
        }
    }

    /**
     * Works only in states 0 and 1. Tile 90 at the destination returns false. Otherwise it probes
     * 24 pixels to either side of the movement axis for tile 80 both ahead and beside. The first
     * match sets the perpendicular velocity, pins one target coordinate, stops and refreshes
     * GameController, and returns true.
     */
    public final boolean tryMoveVertical(int dx, int dy) {
        if (state == 0 || state == 1) {
            if (Map.tileAt(posX + dx, posY + dy) == 90) {
                return false;
            } else {
                int checkXLeftAndDown;
                if (kind == 0) {
                    // Kind 0 probes from 7 pixels toward its movement side; a dx of 0 counts as
                    // positive, giving +7. For example, posX 100 and dx -4 give checkX 93.
                    checkXLeftAndDown = dx < 0 ? -7 : 7;
                } else {
                    checkXLeftAndDown = 0;
                }

                int checkX = posX + checkXLeftAndDown;

                if (dx != 0) {
                    int ahead = Map.tileAt(checkX + dx, posY - 24);
                    int beside = Map.tileAt(checkX, posY - 24);
                    if (ahead == 80 && beside == 80) {
                        velocityY = -moveStep;
                        targetX = checkX;
                        GameController.stopAll();
                        GameController.refresh();
                        return true;
                    }

                    ahead = Map.tileAt(checkX + dx, posY + 24);
                    beside = Map.tileAt(checkX, posY + 24);
                    if (ahead == 80 && beside == 80) {
                        velocityY = moveStep;
                        targetX = checkX;
                        GameController.stopAll();
                        GameController.refresh();
                        return true;
                    }
                } else if (dy != 0) {
                    // With vertical input the left side is tried before the right, just as above
                    // is tried before below for horizontal input.
                    int ahead = Map.tileAt(checkX - 24, posY + dy);
                    int beside = Map.tileAt(checkX - 24, posY);
                    if (ahead == 80 && beside == 80) {
                        velocityX = -moveStep;
                        targetY = posY;
                        GameController.stopAll();
                        GameController.refresh();
                        return true;
                    }

                    ahead = Map.tileAt(checkX + 24, posY + dy);
                    beside = Map.tileAt(checkX + 24, posY);
                    if (ahead == 80 && beside == 80) {
                        velocityX = moveStep;
                        targetY = posY;
                        GameController.stopAll();
                        GameController.refresh();
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public void paintInfo(Graphics g, int x, int y, boolean isPlayer) {
    }

    /**
     * The new bubble is shown at once only if no effect is currently displayed; otherwise it waits
     * in the queue.
     */
    public final void addEffect(int id, String text, byte type) {
        effectQueue.addElement(new Bubble(id, text, type));
        nextEffect();
    }
}
