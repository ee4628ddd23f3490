/*
 * Wraps one Context so it can be handed out through the Provider interface; getContext and get
 * return the same stored object.
 */
package app.assetpack;

import android.content.Context;

import f5.Provider;

/**
 * Provides the Context it was given.
 */
public final class ContextHolder implements Provider {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public Object get() {
        return this.context;
    }
}
