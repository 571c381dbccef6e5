/*
 * Holds a player's level, kind, name, score and a random seed.
 */
package unnamed;

public final class PlayerInfo {
   public byte level;
   public byte kind;
   public String name;
   public short score;
   public int randomSeed = MathUtil.nextInt(9);
}
