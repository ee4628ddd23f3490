package f5;

/**
 * Stand-in for a dependency-injection provider: hands out an instance on each call.
 */
public interface Provider {
    Object get();
}
