package app.di;

import app.listener.Provider;

/**
 * A provider with nothing to give yet: DeferredProvider uses it (kind 1) as its delegate until the
 * real provider arrives, and get() answers null meanwhile.
 */
public final class StubProvider implements Provider {

    public final int kind;

    public StubProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
