package taskchain;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A node of a lock-guarded doubly linked chain of tasks. The chain keeps the node (and so its task)
 * alive until the task has run; the wrapper, posted to a Handler, runs the task and unlinks the node.
 */
public class RunnableNode {
    public final ReentrantLock lock;
    public final Runnable runnable;
    public final Runnable wrapper;
    public RunnableNode next;
    public RunnableNode prev;

    public RunnableNode(ReentrantLock lock, Runnable runnable) {
        this.lock = lock;
        this.runnable = runnable;
        this.wrapper = new Runnable() {
            @Override
            public void run() {
                remove();
                if (RunnableNode.this.runnable != null) {
                    RunnableNode.this.runnable.run();
                }
            }
        };
    }

    /** Unlinks this node from its chain. */
    public void remove() {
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
