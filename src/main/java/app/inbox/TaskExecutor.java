/*
 * Runs background tasks on one thread pool shared across all instances and reports each finished
 * task to onTaskFinished. taskQueue tracks tasks that have not finished, while runnableQueue holds
 * their wrappers until drained. pause only sets the paused flag, which drainQueue clears.
 */
package app.inbox;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {
    public static final int INITIAL_STATE = 0;
    public final LinkedBlockingQueue runnableQueue = new LinkedBlockingQueue();
    public final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
    public final ThreadPoolExecutor executor;
    public transient boolean paused;

    public TaskExecutor() {
        // A processor count of 0 or less falls back to 2 core threads.
        if (ExecutorConfig.corePoolSize <= INITIAL_STATE) {
            ExecutorConfig.corePoolSize = 2;
        }
        if (ExecutorConfig.sharedExecutor == null) {
            // Checked again under the class lock so concurrent constructors create the pool once;
            // on 8 processors it keeps 8 core threads, allows at most 15, and stops idle extra
            // threads after 3 seconds.
            synchronized (ExecutorConfig.class) {
                if (ExecutorConfig.sharedExecutor == null) {
                    ExecutorConfig.sharedExecutor = new ThreadPoolExecutor(
                            ExecutorConfig.corePoolSize,
                            ExecutorConfig.maxPoolSize,
                            3L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue(),
                            new InboxThreadFactory()
                    );
                }
            }
        }
        this.executor = ExecutorConfig.sharedExecutor;
    }

    public final void drainQueue() {
        paused = false;
        while (true) {
            // Every wrapper queued before this point is sent to the pool; the loop ends at the
            // first empty poll.
            Runnable runnable = (Runnable) runnableQueue.poll();
            if (runnable == null) return;
            executor.execute(runnable);
        }
    }

    public abstract void onTaskFinished(CompletableWorker task, boolean result);

    public final void pause() {
        synchronized (TaskExecutor.class) {
            paused = true;
        }
    }

    public final void enqueue(CompletableWorker task) {
        // The task is only queued here. Nothing runs until drainQueue.
        // When the task is done it leaves taskQueue; the flag tells whether it was the last one.
        Runnable wrapper = () -> {
            task.run();
            taskQueue.remove(task);
            onTaskFinished(task, taskQueue.isEmpty());
        };
        runnableQueue.offer(wrapper);
        taskQueue.offer(task);
    }
}
