package d2;

/**
 * Stand-in for an ads SDK callback without arguments.
 */
public interface ServiceCallback {
    void b();
}
