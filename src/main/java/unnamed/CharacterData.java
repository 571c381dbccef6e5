/*
 * Plain mutable record of one character's values with no behaviour; weapon and armor ids start at
 * -1, and every array is preallocated at a fixed size.
 */
package unnamed;

public final class CharacterData {
    public byte rank;
    public byte element;
    public byte flags;
    public int exp;
    public int[] stats = new int[2];
    public short hp;
    public short mp;
    public short weaponId = -1;
    public short armorId = -1;
    public short[] skills = new short[3];
    public byte[][] equipmentGrid = new byte[3][12];
    public String name;
    public String title;
    public int[] amounts = new int[1];
}
