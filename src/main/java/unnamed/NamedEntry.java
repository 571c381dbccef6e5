/*
 * Holds a label with an integer value and a count.
 */
package unnamed;

public final class NamedEntry {
   public String label;
   public int value;
   public int count;
}
