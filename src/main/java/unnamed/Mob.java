/*
 * Holds a building-derived mob's movement, spawn and health fields, and passes update and draw to
 * its body, which must be set before either is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Mob extends Building {
   public Body body;
   public int velocity;
   public int baseX;
   public int baseY;
   public int targetX;
   public int targetY;
   public int counter = 0;
   public int health;
   public int damage;
   public byte status = 0;
   public short hp;
   public boolean alive;
   public boolean visible;
   public short spawnY;
   public short spawnX;
   public short heading;

   public Mob() {
   }

   public Mob(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Mob(int x, int y, int hitPoints) {
      this.x = x;
      this.y = y;
      // The spawn point and hit points are narrowed to short.
      this.spawnX = (short)x;
      this.spawnY = (short)y;
      this.hp = (short)hitPoints;
   }

   public final void update() {
      this.body.update();
   }

   public final void draw(Graphics g) {
      this.body.draw(g);
   }
}
