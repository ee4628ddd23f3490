package androidx.lifecycle;

/**
 * Stand-in for a collection library's map sizing helper.
 */
public class MapCapacity {
    /** A hash map capacity that holds expectedSize entries without a resize at load factor 0.75. */
    public static int d(int expectedSize) {
        if(expectedSize < 3) {
            return Math.max(expectedSize, 0) + 1;
        }
        if(expectedSize >= 1 << 30) {
            return Integer.MAX_VALUE;
        }
        return (int) (expectedSize / 0.75f + 1f);
    }
}
