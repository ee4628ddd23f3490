package m5;

/**
 * Stand-in for a pair of values.
 */
public final class b_2 {
    public final Object h;
    public final Object i;

    public b_2(Object first, Object second) {
        this.h = first;
        this.i = second;
    }
}
