package app.conversation;

import android.app.AppOpsManager;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.util.Log;

import androidx.collection.s_2;

import media.selection.InterstitialFactory;
import app.codec.CodecQueue;
import app.codec.CodecRequest;
import app.jobs.JobExecutor;
import app.jobs.JobRequest;
import app.jobs.JobRequestBuilder;
import app.jobs.MessengerCallback;

import com.firebase.jobdispatcher.GooglePlayReceiver;

/**
 * One Handler with four roles chosen by kind: 0 refreshes the inbox, 1 drains queued broadcasts, 2
 * handles job dispatcher messages, and anything else drives a codec queue.
 */
public final class EventHandler extends Handler
{
    public final int kind;
    public final Object payload;

    public EventHandler(Object obj, Looper looper, int n)
    {
        super(looper);
        this.kind = n;
        this.payload = obj;
    }

    /**
     * Constructor for the job dispatcher role, with kind fixed at 2.
     */
    public EventHandler(Looper looper, GooglePlayReceiver receiver) {
        super(looper);
        this.kind = 2;
        this.payload = receiver;
    }

    private void deliverBroadcasts(android.os.Message message) {
        int what = message.what;
        if (what == 1) {
            app.dispatch3.BroadcastDispatcher broadcastDispatcher = (app.dispatch3.BroadcastDispatcher) this.payload;
            while (true) {
                int pendingCount;
                app.dispatch3.MultiTaskHandler[] pendingArr;
                int j;
                // The pending list is copied and cleared under the lock, and receivers run outside
                // it. A receiver can therefore queue more broadcasts without blocking, and the
                // loop repeats until a pass finds nothing pending.
                synchronized (broadcastDispatcher.lock) {
                    pendingCount = broadcastDispatcher.pending.size();
                    if (pendingCount <= 0) {
                        break;
                    }
                    pendingArr = new app.dispatch3.MultiTaskHandler[pendingCount];
                    broadcastDispatcher.pending.toArray(pendingArr);
                    broadcastDispatcher.pending.clear();
                }
                for (j = 0; j < pendingCount; j++) {
                    app.dispatch3.MultiTaskHandler record = pendingArr[j];
                    int receiverCount = ((java.util.ArrayList) record.secondary).size();
                    for (int k = 0; k < receiverCount; k++) {
                        app.dispatch3.ReceiverHolder receiver = (app.dispatch3.ReceiverHolder) ((java.util.ArrayList) record.secondary).get(k);
                        // Receivers cancelled after the snapshot was taken are skipped.
                        if (!receiver.cancelled) {
                            receiver.receiver.onReceive(
                                    broadcastDispatcher.context,
                                    (android.content.Intent) record.primary);
                        }
                    }
                }
            }
        } else {
            super.handleMessage(message);
        }
    }

    @Override
    public void handleMessage(android.os.Message message) {
        switch (this.kind) {
            case 0:
                InboxFragment fragment = ((MainLooperCallback) this.payload).fragment;
                // The refresh is skipped while no adapter is attached.
                if (fragment.adapter != null) {
                    fragment.refreshMessages();
                }
                break;

            case 1:
                deliverBroadcasts(message);
                break;

            case 2:
                if (message != null) {
                    GooglePlayReceiver gcm = (GooglePlayReceiver) this.payload;
                    // Messages whose sending uid does not belong to the Play services package are
                    // dropped before any data is read.
                    AppOpsManager mgr = (AppOpsManager) gcm.getApplicationContext().getSystemService("appops");
                    try {
                        mgr.checkPackage(message.sendingUid, "com.google.android.gms");
                    } catch (SecurityException sec) {
                        Log.e("FJD.GooglePlayReceiver", "Message was not sent from GCM.");
                        return;
                    }
                    switch (message.what) {
                        case 1:
                            Bundle args = message.getData();
                            Messenger callbackMessenger = message.replyTo;
                            String taskTag = args.getString("tag");
                            // A start request needs both a reply Messenger and a tag; otherwise
                            // nothing is executed.
                            if (callbackMessenger != null && taskTag != null) {
                                JobRequest request = GooglePlayReceiver.e(
                                        new MessengerCallback(callbackMessenger, taskTag), args);
                                gcm.a().execute(request);
                            } else {
                                Log.isLoggable("FJD.GooglePlayReceiver", 3);
                            }
                            break;

                        case 2:
                            s_2 map = GooglePlayReceiver.g;
                            JobRequestBuilder stop = InterstitialFactory.parseRequest(message.getData());
                            // A stop request that cannot be parsed is ignored.
                            if (stop == null) {
                                Log.isLoggable("FJD.GooglePlayReceiver", 3);
                            } else {
                                JobExecutor.stopJob(stop.build(), true);
                            }
                            break;

                        // What 4 is accepted and ignored, while unknown codes are logged.
                        case 4:
                            break;

                        default:
                            Log.e("FJD.GooglePlayReceiver", "Unrecognized message received: " + message);
                            break;
                    }
                }
                break;

            default:
                CodecQueue content = (CodecQueue) this.payload;
                CodecRequest cr = null;
                switch (message.what) {
                    case 0:
                        cr = (CodecRequest) message.obj;
                        // Codec failures are not thrown here. Only the first error is kept in the
                        // atomic field, and later ones are dropped.
                        try {
                            content.codec.queueInputBuffer(cr.index, 0, cr.size, cr.presentationUs, cr.flags);
                        } catch (RuntimeException re) {
                            content.error.compareAndSet(null, re);
                        }
                        break;

                    case 1:
                        cr = (CodecRequest) message.obj;
                        int idx = cr.index;
                        MediaCodec.CryptoInfo ci = cr.cryptoInfo;
                        long pts = cr.presentationUs;
                        int flags = cr.flags;
                        try {
                            // Secure queueing holds a lock shared by every CodecQueue.
                            synchronized (CodecQueue.CRYPTO_LOCK) {
                                content.codec.queueSecureInputBuffer(idx, 0, ci, pts, flags);
                            }
                        } catch (RuntimeException re) {
                            content.error.compareAndSet(null, re);
                        }
                        break;

                    case 2:
                        content.flusher.flush();
                        break;

                    case 3:
                        Bundle params = (Bundle) message.obj;
                        try {
                            content.codec.setParameters(params);
                        } catch (RuntimeException re2) {
                            content.error.compareAndSet(null, re2);
                        }
                        break;

                    default:
                        // An unknown code is recorded as an IllegalStateException carrying that
                        // code.
                        content.error.compareAndSet(null, new IllegalStateException(String.valueOf(message.what)));
                        break;
                }
                // The request goes back to the pool after either queue attempt, whether it failed
                // or not.
                if (cr != null) {
                    CodecQueue.recycle(cr);
                }
                break;
        }
    }

}
