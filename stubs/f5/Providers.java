package f5;

import java.util.Objects;

/**
 * Stand-in for a dependency-injection helper that wraps a provider into a lazy handle.
 */
public final class Providers {
    private Providers() {
    }

    public static ProviderHandle handleOf(Provider provider) {
        return new ProviderHandle(Objects.requireNonNull(provider, "provider"));
    }
}
