package f5;

/**
 * Stand-in for a lazy provider handle: the wrapped provider is read on the first get() only, and
 * its value is kept for later calls.
 */
public final class ProviderHandle {
    private final Provider provider;
    private boolean read;
    private Object value;

    public ProviderHandle(Provider provider) {
        this.provider = provider;
    }

    public synchronized Object get() {
        if(!this.read) {
            this.value = this.provider.get();
            this.read = true;
        }
        return this.value;
    }
}
