/*
 * Holds a sprite's hit box, draw offsets and a duration.
 */
package unnamed;

public final class SpriteData {
   public byte hitX;
   public byte hitY;
   public byte hitWidth;
   public byte hitHeight;
   public byte offsetX;
   public byte offsetY;
   public short duration;
}
