package d2;

/**
 * Stand-in for the ads SDK's ad request, built by its builder; it carries no targeting.
 */
public final class e_2 {
    public e_2(final a_2 builder) {
    }

    /** Builder of an ad request. */
    public static final class a_2 {
    }
}
