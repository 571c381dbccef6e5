package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What moves and draws a Mob: it creeps to and fro around where the mob started.
 */
public class Body {
    private final Mob mob;

    /**
     * The mob's current point becomes the centre it creeps around, and it starts moving right at
     * one pixel a tick.
     */
    public Body(Mob mob) {
        this.mob = mob;
        mob.baseX = mob.x;
        mob.baseY = mob.y;
        mob.velocity = 1;
        mob.alive = mob.visible = true;
    }

    /**
     * Turns round once it is 24 or more away from its start. Starting at baseX, it reaches
     * baseX+24 after 24 ticks, then baseX-24 after 48 more.
     */
    public void update() {
        mob.x += mob.velocity;
        if (MathUtil.abs(mob.x - mob.baseX) >= 24) {
            mob.velocity = -mob.velocity;
        }
    }

    public void draw(Graphics g) {
        if (mob.visible) {
            g.setColor(0x40C040);
            g.fillArc(mob.x - 10, mob.y - 12, 20, 14, 0, 180);
        }
    }
}
