/*
 * Defers one of many calls as a Runnable: the constructor stores four untyped arguments and an int
 * selector, and run() casts the arguments to what the selected branch needs and makes the call.
 * The selector must agree with the argument types, or run() throws ClassCastException. Most
 * branches forward straight to a static helper of a third-party SDK. Two branches carry their own
 * logic: scheduling a transport event on a named backend, and persisting per-session crash-report
 * metadata. Any selector outside 0 to 21 lands in the metadata branch.
 */
package media.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.ComposeWithoutRulesAction;
import com.applovin.impl.h2_2;
import com.applovin.impl.l2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.y1_2;
import com.applovin.impl.z1;
import com.applovin.sdk.AppLovinAd;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7;
import com.facebook.appevents.iap.InAppPurchaseUtils;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.android.ump.FormError;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.Se;
import com.inmobi.media.Te;
import com.inmobi.media.Y6;
import com.inmobi.media.f7;
import com.inmobi.media.s8_2;
import com.inmobi.media.z5;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;

import app.event.ScheduleCallback;
import app.injection.TransportContext;
import app.injection.TransportEvent;
import app.rollout.MetadataStore;
import backends.TransportBackend;
import crashlytics.CrashlyticsController;
import guard.SynchronizationGuard;
import scheduler.EventScheduler;
import store.EventStore;
import transport.BackendConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class DialogState implements Runnable {
    public final int type;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * The int selector comes last; stored argument positions don't always match the callee's
     * parameter order, since some branches reorder them.
     */
    public DialogState(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.type = i;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
    }

    public final void run() {
        switch(this.type) {
            case 0:
                ((FeedRefreshSubscriber) this.arg2).onLoadDataChanged(((EventListenerList) this.arg1).windowIndex, (ForumPresenter) this.arg3, (FeedGalleryViewHolder) this.arg4);
                return;
            case 1:
                Se.b((com.inmobi.media.h_2) this.arg1, (AdConfig) this.arg2, (Te) this.arg3, (z5) this.arg4);
                return;
            case 2:
                f7 target = (f7) this.arg1;
                f7.a(target, (Context) this.arg2, (String) this.arg3, (Y6) this.arg4);
                return;
            case 3:
                String value = (String) this.arg1;
                s8_2.a(value, (s8_2) this.arg2, (JSONObject) this.arg3, (String) this.arg4);
                return;
            case 4:
                com.applovin.impl.a1_2.b((com.applovin.impl.a1_2) this.arg1, (com.applovin.impl.adview.a_2) this.arg2, (Activity) this.arg3, (String) this.arg4);
                return;
            case 5:
                // Arguments are passed out of stored order: arg3 and arg4 go first, and arg2 goes
                // last.
                h2_2.e((h2_2) this.arg1, (Activity) this.arg3, (AppLovinFullscreenAdViewObserver) this.arg4, (ViewGroup) this.arg2);
                return;
            case 6:
                com.applovin.impl.i_2.a((com.applovin.impl.i_2) this.arg1, (com.applovin.impl.i_2.b_2) this.arg2, (String) this.arg3, (String) this.arg4);
                return;
            case 7:
                l2.r((AppLovinAdViewEventListener) this.arg1, (AppLovinAd) this.arg2, (AppLovinAdView) this.arg3, (AppLovinAdViewDisplayErrorCode) this.arg4);
                return;
            case 8:
                MaxFullscreenAdImpl.g((MaxFullscreenAdImpl) this.arg1, (Activity) this.arg2, (Context) this.arg3, (com.applovin.impl.h_2) this.arg4);
                return;
            case 9:
                MaxFullscreenAdImpl.d((MaxFullscreenAdImpl) this.arg1, (String) this.arg2, (String) this.arg3, (Activity) this.arg4);
                return;
            case 10:
                // The order is rearranged here too: arg3 and arg4 come first, then arg1 and arg2.
                com.applovin.impl.privacy.cmp.a_2.g((com.applovin.impl.g0_2) this.arg3, (com.applovin.impl.privacy.cmp.a_2.a_3) this.arg4, (com.applovin.impl.privacy.cmp.a_2) this.arg1, (FormError) this.arg2);
                return;
            case 11:
                EventServiceImpl.b((EventServiceImpl) this.arg1, (String) this.arg2, (Map) this.arg3, (Map) this.arg4);
                return;
            case 12:
                com.applovin.impl.sdk.c_2.b((com.applovin.impl.sdk.c_2) this.arg1, (File) this.arg2, (com.applovin.impl.sdk.c_2.c_3) this.arg3, (com.applovin.impl.sdk.c_2.a_2) this.arg4);
                return;
            case 13:
                ImageViewUtils.e((String) this.arg1, (com.applovin.impl.sdk.k_2) this.arg2, (ImageView) this.arg3, (Uri) this.arg4);
                return;
            case 14:
                z1.a((z1) this.arg1, (String) this.arg2, (y1_2) this.arg3, (JSONObject) this.arg4);
                return;
            case 15:
                InAppPurchaseBillingClientWrapperV2V4.c((InAppPurchaseBillingClientWrapperV2V4) this.arg1, (Runnable) this.arg2, (InAppPurchaseUtils.IAPProductType) this.arg3, (List) this.arg4);
                return;
            case 16:
                InAppPurchaseBillingClientWrapperV5V7.b((InAppPurchaseBillingClientWrapperV5V7) this.arg1, (Runnable) this.arg2, (InAppPurchaseUtils.IAPProductType) this.arg3, (List) this.arg4);
                return;
            case 17:
                LinkHandler.d((LinkHandler) this.arg1, (String) this.arg2, (Runnable) this.arg3, (Runnable) this.arg4);
                return;
            case 18:
                SmaatoSdkRepository.i((SmaatoSdkRepository) this.arg1, (Consumer) this.arg2, (SomaAdRequest) this.arg3, (Consumer) this.arg4);
                return;
            case 19:
                InMobiSdk.a((Context) this.arg1, (SdkInitializationListener) this.arg2, (String) this.arg3, (JSONObject) this.arg4);
                return;
            case 20:
                ViewOnClickListener.a((JSONObject) this.arg1, (String) this.arg2, (ViewOnClickListener) this.arg3, (String) this.arg4);
                return;
            case 21:
                EventScheduler scheduler = (EventScheduler) this.arg1;
                TransportContext transportContext = (TransportContext) this.arg2;
                String backendName = transportContext.backendName;
                ScheduleCallback callback = (ScheduleCallback) this.arg3;
                TransportEvent event = (TransportEvent) this.arg4;
                // Fails with NullPointerException if no scheduler was given; this happens before
                // the try, so the callback is not told.
                scheduler.getClass();
                Logger logger = EventScheduler.LOGGER;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    // For an unknown backend, a name such as "x" gives the message "Transport
                    // backend 'x' is not registered". That message is both logged and handed to
                    // the callback as the error.
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", backendName);
                        logger.warning(format);
                        callback.onScheduled(new IllegalArgumentException(format));
                    } else {
                        // The backend may rewrite the event, and the decorated event, not the
                        // original, is what the store action receives.
                        TransportEvent decorated = ((BackendConfig) backend).decorate(event);
                        SynchronizationGuard guard = scheduler.guard;
                        ComposeWithoutRulesAction runnable = new ComposeWithoutRulesAction(scheduler, 11, transportContext, decorated);
                        EventStore eventStore = (EventStore) guard;
                        // Runs the store action inside the guard's critical section. The cast
                        // fails with ClassCastException for any guard that is not an EventStore,
                        // and the catch below reports it.
                        eventStore.runCriticalSection(runnable);
                        // A null error tells the callback that scheduling succeeded; it is reached
                        // only after the critical section returns without throwing.
                        callback.onScheduled(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onScheduled(e);
                }
                return;
            default:
                // Writes per-session metadata: the user id, the custom keys and the rollout state
                // are each stored under the session id carried in arg2.
                CrashlyticsController crashlyticsController = (CrashlyticsController) this.arg1;
                String userId = (String) ((AtomicMarkableReference) crashlyticsController.userId).getReference();
                String sessionId = (String) this.arg2;
                MetadataStore metadataStore = (MetadataStore) crashlyticsController.metadataStore;
                // The user id is skipped when unset; otherwise it is read again from the reference
                // for the write.
                if (userId != null) {
                    metadataStore.writeUserId(sessionId, (String) ((AtomicMarkableReference) crashlyticsController.userId).getReference());
                }
                Map map = (Map) this.arg3;
                // An empty key map is skipped, so no key data is written for this session.
                if (!map.isEmpty()) {
                    metadataStore.writeKeyData(sessionId, map, false);
                }
                List list = (List) this.arg4;
                if (!list.isEmpty()) {
                    // Rollout state goes to this session's "rollouts-state" file as the JSON form
                    // of the list.
                    File file = metadataStore.fileStore.getSessionFile(sessionId, "rollouts-state");
                    if (!list.isEmpty()) {
                        BufferedWriter bufferedWriter = null;
                        try {
                            try {
                                String json = MetadataStore.rolloutsToJson(list);
                                // Opening the stream without append truncates any earlier
                                // rollouts-state content for this session.
                                BufferedWriter bufferedWriter2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), MetadataStore.CHARSET));
                                bufferedWriter = bufferedWriter2;
                                bufferedWriter2.write(json);
                                bufferedWriter2.flush();
                                // The writer is closed through the same helper on every path:
                                // success, Exception and any other Throwable.
                                com.google.firebase.crashlytics.internal.common.e.b(bufferedWriter2, "Failed to close rollouts state file.");
                            } catch (Exception e3) {
                                Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e3);
                                // After a serialization or write failure the file is deleted, so
                                // no partial JSON is left behind.
                                MetadataStore.deleteSafely(file);
                                com.google.firebase.crashlytics.internal.common.e.b(bufferedWriter, "Failed to close rollouts state file.");
                            }
                        } catch (Throwable th) {
                            // Throwables that are not Exceptions still close the writer before
                            // being rethrown.
                            com.google.firebase.crashlytics.internal.common.e.b(bufferedWriter, "Failed to close rollouts state file.");
                            throw th;
                        }
                    } else if (file.exists() && file.delete()) {
                        file.getAbsolutePath();
                    }
                }
                return;
        }
    }
}
