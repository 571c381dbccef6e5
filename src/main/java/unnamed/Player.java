/*
 * A map player that adds facing, visibility, speed, unit type and equipment fields to PlayerEntry;
 * setPosition writes posX and posY directly, and refreshState sets state back to zero.
 */
package unnamed;

/**
 * The player on the map.
 */
public class Player extends PlayerEntry {
    public int[] equipment = new int[1];
    public int facing;
    public boolean hidden;
    /**
     * Speed is a percentage, so 100 means normal speed.
     */
    public int speedPercent = 100;
    public int unitType;

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void refreshState() {
        state = 0;
    }
}
