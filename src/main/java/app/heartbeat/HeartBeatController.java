/*
 * Tells callers whether a global heartbeat is due and schedules heartbeat records to be written on
 * a background executor. The heartbeat storage comes from `store.get()`. `getHeartBeat` and
 * `HeartBeatTask` both lock this controller instance, so checking, marking, storing and draining
 * of that storage never interleave.
 */
package app.heartbeat;

import android.content.Context;
import android.os.Build;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.heartbeatinfo.HeartBeatInfo$HeartBeat;

import java.util.Set;
import java.util.concurrent.Executor;

import di.ConversationPageSubscriber;
import app.listener.Provider;

/** Decides on global heartbeats and schedules heartbeats to be stored. */
public final class HeartBeatController implements ConversationMarkUnreadSubscriber, ConversationScrollListener {
  public final ConversationPageSubscriber store;
  public final Set providers;
  public final Executor executor;
  public final Provider platformInfoProvider;
  public final Context context;

  public HeartBeatController(
          Context context,
          String firebaseHeartBeatFile,
          Set providers,
          Provider platformInfoProvider,
          Executor executor) {
    // The store keeps the context and the heartbeat file name; the storage it hands out is cast to
    // `HeartBeatStorage` on every use.
    store = new ConversationPageSubscriber(2, context, firebaseHeartBeatFile);
    this.providers = providers;
    this.executor = executor;
    this.platformInfoProvider = platformInfoProvider;
    this.context = context;
  }

  /**
   * Checking and marking under the same lock means two callers in the same window cannot both get
   * `GLOBAL`.
   */
  public final synchronized HeartBeatInfo$HeartBeat getHeartBeat() {
    long millis = System.currentTimeMillis();
    final HeartBeatStorage heartBeatStore = (HeartBeatStorage) store.get();
    if (heartBeatStore.shouldSendGlobalHeartBeat(millis)) {
      heartBeatStore.markGlobalHeartBeatSent();
      return HeartBeatInfo$HeartBeat.GLOBAL;
    }
    return HeartBeatInfo$HeartBeat.NONE;
  }

  public final void submitHeartBeats() {
    // With no providers nothing is scheduled; the completed task made here is discarded.
    if (providers.size() <= 0) {
      Tasks.forResult(null);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? !UserManagerCompat.isUserUnlocked(context) : false) {
      Tasks.forResult(null);
    } else {
      // Mode 1 takes the storing branch of `HeartBeatTask.call`.
      HeartBeatTask task = new HeartBeatTask(this, 1);
      Tasks.call(executor, task);
    }
  }
}
