package app.inbox;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.n_2;
import androidx.work.p_2;

import app.dispatch3.MultiTaskHandler;
import app.melvodex.dispatch.TaskDispatcher;
import app.workqueue.WorkController;
import app.workqueue.WorkProcessor;
import app.workqueue.WorkScheduler;
import app.workqueue.WorkerHandle;
import app.workstate.WorkStateStore;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs doWork and reports the outcome to completer. Any Throwable is caught and reported, not
 * thrown.
 */
public abstract class CompletableWorker implements Runnable {
  public Object completer;

  public CompletableWorker() {
    completer = new MultiTaskHandler((byte) 0, 1);
  }

  /**
   * Cancels a work id and, breadth-first, every work that depends on it. SUCCEEDED and FAILED work
   * keeps its state; everything else becomes CANCELLED.
   */
  public static void cancelWorkById(WorkController workManager, String id) {
    WorkDatabase workDatabase = workManager.database;
    WorkStateStore workSpecDao = workDatabase.n();
    TaskDispatcher dependencyDao = workDatabase.i();
    LinkedList stack = new LinkedList();
    stack.add(id);
    while (!stack.isEmpty()) {
      String workSpecId = (String) stack.remove();
      WorkInfo.State state = workSpecDao.getState(workSpecId);
      if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
        workSpecDao.setState(WorkInfo.State.CANCELLED, workSpecId);
      }
      // Dependents are queued whatever the parent's state, so work below a finished parent is
      // still cancelled.
      stack.addAll(dependencyDao.getWorkSpecIdsByPrerequisite(workSpecId));
    }
    WorkProcessor processor = workManager.processor;
    // Under the processor lock, the root id is recorded as cancelled and its handle is taken from
    // the foreground map, or else the pending map. Then it is interrupted. Dependents are not
    // interrupted here.
    synchronized (processor.lock) {
      n_2 logger = n_2.d();
      String TAG = WorkProcessor.TAG;
      logger.b();
      processor.cancelledIds.add(id);
      WorkerHandle wrapper = (WorkerHandle) processor.foregroundWorkers.remove(id);
      boolean fromMap = wrapper != null;
      if (wrapper == null) wrapper = (WorkerHandle) processor.pendingWorkers.remove(id);
      WorkProcessor.interrupt(id, wrapper);
      // Only a removal from the foreground map may stop the foreground state.
      if (fromMap) processor.stopForegroundIfIdle();
    }
    for (WorkScheduler scheduler : (List<WorkScheduler>) workManager.schedulers) {
      scheduler.cancel(id);
    }
  }

  @Override
  public void run() {
    // Subclasses built with the int constructor leave completer null, so they must override run().
    MultiTaskHandler taskCompleter = (MultiTaskHandler) completer;
    try {
      doWork();
      taskCompleter.setWorkResult(androidx.work.s_2.W7);
    } catch (Throwable t) {
      taskCompleter.setWorkResult(new p_2(t));
    }
  }

  abstract public void doWork();

  public CompletableWorker(int ignored) {}
}
