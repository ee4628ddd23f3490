package h1;

/**
 * Stand-in for a string concatenation helper.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String a(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
