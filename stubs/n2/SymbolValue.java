package n2;

/**
 * Stand-in for a coroutine library's named marker value, compared by identity.
 */
public final class SymbolValue {
    public final int kind;
    public final String name;

    public SymbolValue(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }
}
