package unnamed;

/**
 * z stays 0 unless given; flagB defaults to -1.
 */
public final class Point3 {
    public int x;
    public int y;
    public int z;
    public short flagA = 0;
    public short flagB = -1;

    public Point3() {
        x = 0;
        y = 0;
    }

    public Point3(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
