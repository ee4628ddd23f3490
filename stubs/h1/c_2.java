package h1;

/**
 * Stand-in for a string concatenation helper.
 */
public final class c_2 {
    private c_2() {
    }

    public static String a(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
}
