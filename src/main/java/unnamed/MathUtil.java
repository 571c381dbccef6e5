/*
 * Stateless integer helpers: a shared random source, an integer square root for distances, and
 * sine, cosine and heading in fixed point where 1024 stands for one. Angles travel as radians
 * times 1024, converted through 3217, about 1024 times pi; sin folds any angle into the
 * quarter-turn table, and cos and angle build on it. loadValue and fetchText return null on any
 * failure instead of throwing.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Integer maths, random numbers, stored values and fetched text.
 */
public final class MathUtil {
    public static String key;
    private static final Random random = new Random();
    // sin of 0..90 degrees, fixed point with 1024 as one
    private static final short[] SINES = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248,
        265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587,
        602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849,
        859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998,
        1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };

    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /** A random number from 0 to n - 1. */
    public static int random(int n) {
        // The unsigned shift drops the sign bit, so the remainder is never negative; n of 0 or
        // less gives 0.
        return n <= 0 ? 0 : (random.nextInt() >>> 1) % n;
    }

    public static int nextInt(int n) {
        return random(n);
    }

    public static int randomInt(int n) {
        return random(n);
    }

    /** A random number from min to max. */
    public static int randomRange(int min, int max) {
        // Both ends are included: randomRange(3, 5) is 3 plus random(3), so 3, 4 or 5.
        return min + random(max - min + 1);
    }

    /**
     * Rounded-down Euclidean distance by a bit-by-bit integer square root: for (0,0) to (3,4), d =
     * 25, bit drops to 16, and r goes 16, then 8, then 5. The sum of squares must fit in an int.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int d = dx * dx + dy * dy;
        int r = 0;
        int bit = 1 << 30;
        while (bit > d) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (d >= r + bit) {
                d -= r + bit;
                r = (r >> 1) + bit;
            } else {
                r >>= 1;
            }
            bit >>= 2;
        }
        return r;
    }

    /** Radians in fixed point with 1024 as one, from degrees. */
    public static int toRadians(int degrees) {
        // Example: 90 degrees gives 16200 * 3217 / 180... more exactly 289530 / 180 = 1608, a
        // quarter turn, the value cos adds.
        return degrees * 3217 / 180;
    }

    /** The heading in degrees of a step of (dx, dy), y pointing up. */
    public static int angle(int dx, int dy) {
        int best = 0;
        int most = Integer.MIN_VALUE;
        // Tries every whole degree and keeps the one whose direction has the largest dot product
        // with (dx, dy); on ties the smaller angle wins, and (0, 0) gives 0.
        for (int a = 0; a < 360; a++) {
            int along = cos(toRadians(a)) * dx + sin(toRadians(a)) * dy;
            if (along > most) {
                most = along;
                best = a;
            }
        }
        return best;
    }

    /** sin of an angle in fixed-point radians, fixed point with 1024 as one. */
    public static int sin(int radians) {
        // Converts back to whole degrees rounded to nearest by adding about half of 3217 first:
        // 1608 gives 291048 / 3217 = 90, so 1024; -1608 gives -90, shifted to 270, so -1024.
        int a = (radians * 180 + (radians >= 0 ? 1608 : -1608)) / 3217 % 360;
        if (a < 0) {
            a += 360;
        }
        if (a <= 90) {
            return SINES[a];
        } else if (a <= 180) {
            return SINES[180 - a];
        } else if (a <= 270) {
            return -SINES[a - 180];
        }
        return -SINES[360 - a];
    }

    public static int cos(int radians) {
        return sin(radians + 1608);
    }

    /** The value stored in the record store of that name, or null. */
    public static String loadValue(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                // Only record 1 is read; the store is opened without creating it, so a missing
                // store throws and yields null.
                return store.getNumRecords() > 0 ? new String(store.getRecord(1)) : null;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Image decodeImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    /** The text an HTTP address answers with, or null on any failure. */
    public static String fetchText(String url) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            // Any status other than 200 gives null; the finally block still closes the connection.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
