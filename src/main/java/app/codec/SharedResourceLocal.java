package app.codec;

import java.nio.charset.Charset;
import java.util.Random;

/**
 * A {@link ThreadLocal} that supplies a per-thread value chosen by {@code kind}:
 * a UTF-8 decoder, the UTF-8 charset, or a {@link Random}.
 */
public final class SharedResourceLocal extends ThreadLocal {
    /**
     * Fixed at construction, so each instance always hands out the same kind of value, one fresh
     * value per thread.
     */
    public final int kind;

    public SharedResourceLocal(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return Charset.forName("UTF-8").newDecoder();
            case 1:
                return Charset.forName("UTF-8");
            // Any other kind yields a new Random, so initialValue never returns null.
            default:
                return new java.util.Random();
        }
    }
}
