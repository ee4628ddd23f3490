package w5;

/**
 * Stand-in for a language runtime's null checks.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    /** Checks that the value of expression is not null. */
    public static void d(Object value, String expression) {
        if(value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Checks that the parameter named name is not null. */
    public static void e(Object value, String name) {
        if(value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
