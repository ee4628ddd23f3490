package m5;

/**
 * Stand-in for a pair of values.
 */
public final class Pair {
    public final Object h;
    public final Object i;

    public Pair(Object first, Object second) {
        this.h = first;
        this.i = second;
    }
}
