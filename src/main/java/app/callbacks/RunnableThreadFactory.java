package app.callbacks;

import com.applovin.impl.communicator.MessagingServiceImpl;
import com.inmobi.media.O4;

import java.util.concurrent.ThreadFactory;

// ThreadFactory that delegates thread creation to one of three static factory methods;
// `kind` selects which one.
public final class RunnableThreadFactory implements ThreadFactory {
    public final int kind;

    public RunnableThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable task) {
        switch (kind) {
            case 0: return O4.a(task);
            case 1: return O4.b(task);
            // Every kind except 0 and 1 lands here, so this factory never rejects a kind and uses
            // the MessagingServiceImpl factory instead.
            default: return MessagingServiceImpl.e(task);
        }
    }
}
