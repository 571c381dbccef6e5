/*
 * Holds a rectangle as left, top, right and bottom edge coordinates.
 */
package unnamed;

public final class Bounds {
   public int left;
   public int top;
   public int right;
   public int bottom;
}
