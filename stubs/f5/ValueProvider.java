package f5;

/**
 * Stand-in for a dependency-injection instance provider: always hands out the value it was given.
 */
public final class ValueProvider implements Provider {
    private final Object value;

    public ValueProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
