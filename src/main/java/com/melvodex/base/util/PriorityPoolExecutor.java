/*
 * A thread pool whose waiting tasks run highest priority first. Work submitted through submit is
 * wrapped by newTaskFor in a PriorityTask. The task takes its priority from getPriority when it
 * implements Important, and 0 otherwise. The shared PriorityBlockingQueue orders these tasks with
 * PriorityTaskComparator.
 */
package com.melvodex.base.util;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityPoolExecutor extends ThreadPoolExecutor {

  public PriorityPoolExecutor(int poolSize, int maximumPoolSize,
      int priorityQueueSize, long keepAliveTime, TimeUnit unit) {
    // PriorityBlockingQueue is unbounded, so priorityQueueSize is only its initial capacity and
    // the queue never refuses a task for being full.
    super(poolSize, maximumPoolSize, keepAliveTime, unit,
        new PriorityBlockingQueue<Runnable>(priorityQueueSize,
            new PriorityTaskComparator()));
  }

  @Override
  public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
    // Runnables without Important get priority 0, so one with a negative getPriority runs after
    // them.
    if (runnable instanceof Important) {
      return new PriorityTask<T>(((Important) runnable).getPriority(),
          runnable, value);
    } else {
      return new PriorityTask<T>(0, runnable, value);
    }
  }

  public PriorityPoolExecutor(int poolSize, int maximumPoolSize,
      int priorityQueueSize, long keepAliveTime, TimeUnit unit,
      ThreadFactory threadFactory) {
    super(poolSize, maximumPoolSize, keepAliveTime, unit,
        new PriorityBlockingQueue<Runnable>(priorityQueueSize,
            new PriorityTaskComparator()), threadFactory);
  }

  @Override
  public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
    if (callable instanceof Important) {
      return new PriorityTask<T>(((Important) callable).getPriority(),
          callable);
    } else {
      return new PriorityTask<T>(0, callable);
    }
  }

  public static final class PriorityTask<T> extends FutureTask<T>
      implements Comparable<PriorityTask<T>> {

    private final int priority;

    public PriorityTask(int priority, Runnable runnable, T result) {
      super(runnable, result);
      this.priority = priority;
    }

    public PriorityTask(int priority, Callable<T> callable) {
      super(callable);
      this.priority = priority;
    }

    // higher priority sorts first
    public int compareTo(PriorityTask<T> other) {
      // Example: a priority of 5 here against 1 in the other task gives a diff of -4 and returns
      // -1, placing this task ahead in the queue.
      long diff = other.priority - priority;
      if (0 == diff) {
        return 0;
      } else if (0 > diff) {
        return -1;
      } else {
        return 1;
      }
    }
  }

  public static class PriorityTaskComparator
      implements Comparator<Runnable> {

    public int compare(Runnable o1, Runnable o2) {
      // Runnables that are not PriorityTask, such as those passed straight to execute, sort behind
      // every PriorityTask, and any two of them compare equal.
      if (o1 instanceof PriorityTask<?> && o2 instanceof PriorityTask<?>) {
        return ((PriorityTask) o1).compareTo((PriorityTask) o2);
      } else if (o1 instanceof PriorityTask<?>) {
        return -1;
      } else if (o2 instanceof PriorityTask<?>) {
        return 1;
      } else {
        return 0;
      }
    }
  }

  /**
   * A Runnable or Callable implements this to set its queue priority; larger values run earlier.
   */
  public static interface Important {
    public int getPriority();
  }
}
