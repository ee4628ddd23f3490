package d6;

/**
 * Stand-in for a boxed boolean constant.
 */
public final class BooleanBox {
    public final boolean value;

    public BooleanBox(boolean value) {
        this.value = value;
    }
}
