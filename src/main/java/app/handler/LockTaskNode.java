package app.handler;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A node of a doubly linked chain of tasks posted to a LooperHandler; every node of one chain
 * shares the chain's lock. The head of a chain holds no task. wrapper is what gets posted: it
 * takes its node out of the chain, then runs the task.
 */
public final class LockTaskNode {

    public final ReentrantLock lock;
    public final Runnable runnable;
    public final Runnable wrapper;
    public LockTaskNode next;
    public LockTaskNode prev;

    public LockTaskNode(ReentrantLock lock, Runnable runnable) {
        this.lock = lock;
        this.runnable = runnable;
        this.wrapper = runnable == null ? null : () -> {
            unlink();
            runnable.run();
        };
    }

    /** Takes this node out of its chain; the neighbours are joined. */
    public void unlink() {
        lock.lock();
        try {
            if (prev != null) {
                prev.next = next;
            }
            if (next != null) {
                next.prev = prev;
            }
            prev = null;
            next = null;
        } finally {
            lock.unlock();
        }
    }
}
