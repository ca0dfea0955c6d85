package app.inbox;

import android.content.Context;

import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.impl.OperationImpl;

import java.util.UUID;

/**
 * Runs doWork and reports the outcome to completer. Any Throwable is caught and reported, not
 * thrown.
 */
public abstract class CompletableWorker implements Runnable {
  public Object completer;

  public CompletableWorker() {
    completer = new OperationImpl();
  }

  /** Name of what the task works on, shown in the log when it finishes. */
  public String name;

  /**
   * Cancels a work id and every work that depends on it. SUCCEEDED and FAILED work keeps its
   * state; everything else becomes CANCELLED.
   */
  public static Operation cancelWorkById(Context context, String id) {
    return WorkManager.getInstance(context).cancelWorkById(UUID.fromString(id));
  }

  @Override
  public void run() {
    // Subclasses built with the int constructor leave completer null, so they must override run().
    OperationImpl taskCompleter = (OperationImpl) completer;
    try {
      doWork();
      taskCompleter.markState(Operation.SUCCESS);
    } catch (Throwable t) {
      taskCompleter.markState(new Operation.State.FAILURE(t));
    }
  }

  abstract public void doWork();

  public CompletableWorker(int ignored) {}
}
