/*
 * Creates and names the threads of the inbox task pool, with one numbered prefix per factory and
 * one running number per thread.
 */
package app.inbox;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class InboxThreadFactory implements ThreadFactory {

    public static final AtomicInteger poolCounter = new AtomicInteger(1);
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public final String namePrefix;

    public InboxThreadFactory() {
        // The first factory yields TKInbox-Thread-Pool-1-thread-1, then
        // TKInbox-Thread-Pool-1-thread-2.
        namePrefix = "TKInbox-Thread-Pool-" + poolCounter.getAndIncrement() + "-thread-";
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + threadCounter.getAndIncrement());
        // A new thread inherits its creator's daemon flag, so pool threads are forced to
        // non-daemon here.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
