package app.dispatch2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.w3_2;
import androidx.browser.customtabs.n_2;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.a0_2;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.zzae;
import com.google.android.gms.internal.firebase_auth_api.zzaem;
import com.google.android.gms.internal.firebase_auth_api.zzahk;
import com.google.android.gms.internal.firebase_auth_api.zzv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaException;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.google.firebase.auth.internal.zzbu;
import com.google.firebase.installations.local.PersistedInstallation$RegistrationStatus;
import com.syledor.tapatalkpro.forum.poll.CreatePollActivity;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.syledor.tapatalkpro.link.LinkOpenContext;
import com.syledor.tapatalkpro.link.LinkOpenPipeline;
import com.syledor.tapatalkpro.link.LinkTargetState;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.ForumCookiesCache;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.ForumUser;
import com.melvodex.base.model.RedirectBean;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.L;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Topic;

import app.base.BaseForumActivity;
import app.callbacks2.ActionDispatcher;
import app.dispatch.ActivityCallbackTask;
import app.forum.action.ResponseEmitterCallback;
import app.forum.action.MelvodexEngineCallback;
import app.forum.browse.SubforumActionHelper;
import app.forum.request.ModerationActions;
import app.forum.search.UserPickerFragment;
import app.inject.LazyProvider;
import app.thread.ThreadFragment;
import profile.ProfileFragment;
import ads2.IdNamePair;
import installations.persist.PersistedInstallationEntry;
import pm.InterstitialAdAction;
import refresh.Refreshable;
import app.handler.LooperHandler;
import v4.ActionResultCallback;
import content.ContentLoadState;
import authflow.IdpActivityState;
import authflow.RecaptchaClientFactory;
import encode.EncodeOptions;
import encode.ResourceEncoder;
import queue.QueueNode;
import walltime.WallTimeClock;
import uptime.UptimeClock;
import eventstore.EventStoreConfig;
import eventstore.SchemaManager;
import eventstore.SqliteEventStore;
import factory.InstanceFactory;
import supplier.ValueSupplier;
import androidx.core.graphics.Insets;
import locks.LockEntry;
import locks.LockEntryPool;
import checks.ArgumentChecks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * One class serves many unrelated callbacks. The type chosen at construction selects the branch in
 * call_2, call and toString, and primary and secondary hold the two captured values whose meaning
 * depends on that type.
 */
public final class DispatchHandler implements OnCompleteListener, Continuation, MaxAdListener, Action1, ResourceEncoder, Func1, Refreshable, LazyProvider {

    public final int type;
    public Object primary;
    public Object secondary;

    public DispatchHandler(int type) {
        this.type = type;
    }

    /**
     * Matches of the case-insensitive pattern are coloured in the forum's default orange. When the
     * context is not a BaseForumActivity, the text view is left untouched and the text is not even
     * set.
     */
    public void highlightMatches(TextView mPostTitle, CharSequence text) {
        Context context = (Context) primary;
        if (context instanceof BaseForumActivity) {
            SpannableString spannable = new SpannableString(text);
            Matcher matcher = ((Pattern) secondary).matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                int color = ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context);
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mPostTitle.setText(spannable);
        }
    }

    public void clearFields() {
        this.primary = null;
        this.secondary = null;
    }

    @Override
    public Object call_2(Object obj) {
        switch (type) {
            // Only forums flagged to resolve ids by URL load the link target. Every other forum
            // emits an empty LinkTargetState right away.
            case 18: {
                ForumStatus forumStatus = (ForumStatus) obj;
                if (forumStatus.isGetIdByUrl()) {
                    Context context = ((LinkOpenPipeline) secondary).activity;
                    LinkOpenContext linkOpenContext = new LinkOpenContext();
                    // Prefers the application context so the load does not hold on to the
                    // activity, and falls back to the activity when there is none.
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    linkOpenContext.context = applicationContext;
                    linkOpenContext.forumStatus = forumStatus;
                    return Observable.create(new ContentLoadState(20, linkOpenContext, com.facebook.d_2.o(((RedirectBean) primary).getUrl())), Emitter.BackpressureMode.BUFFER);
                }
                return Observable.just(new LinkTargetState());
            }
            case 17: {
                String url = (String) obj;
                // An empty URL is rebuilt from the topic itself, so a share link can always be
                // produced.
                if (StringUtil.isEmpty(url)) {
                    Topic topic = (Topic) primary;
                    url = ((ForumLinkTask) secondary).buildTopicUrl(topic.getId(), topic.getTitle(), topic.getForumId(), topic.isAnn(), true, false);
                }
                StringBuffer stringBuffer = new StringBuffer();
                ForumLinkTask forumLinkTask = (ForumLinkTask) secondary;
                // Without share links, the URL is decoded as UTF-8, and a decoding failure keeps
                // the raw URL. With share links, the URL is appended as it stands inside the
                // wrapper.
                if (!forumLinkTask.forumStatus.melvodexForum.getEnableRLink()) {
                    try {
                        stringBuffer.append(URLDecoder.decode(url, "utf-8"));
                    } catch (Exception e) {
                        stringBuffer.append(url);
                    }
                } else {
                    Topic topic2 = (Topic) this.primary;
                    stringBuffer.append("https://r.forumlink.example/shareLink/topic?url=").append(url).append("&share_tid=").append(topic2.getId()).append("&share_fid=");
                    stringBuffer.append(forumLinkTask.forumStatus.getForumId());
                    stringBuffer.append("&share_type=t&link_source=app");
                }
                return stringBuffer.toString();
            }
            // Makes sure the typed name is offered in the picker. When no result matches its
            // display or user name, a new user with that name is put first. An empty list is
            // returned unchanged.
            default: {
                List list = (List) obj;
                if (CollectionUtil.notEmpty(list)) {
                    boolean isAlsoName = false;
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        UserBean userBean = (UserBean) it.next();
                        String name = (String) primary;
                        if (userBean.getForumUserDisplayNameOrUserName().equals(name)) {
                            isAlsoName = true;
                            break;
                        }
                    }
                    if (!isAlsoName) {
                        String name = (String) primary;
                        UserBean userBean = new UserBean();
                        userBean.setForumUserDisplayName(name);
                        userBean.setFid(((UserPickerFragment) secondary).forumStatus.getId());
                        list.add(0, userBean);
                    }
                }
                return list;
            }
        }
    }

    /**
     * primary is the queue head and secondary the tail. Either both are null or both are set, and
     * every method here keeps that rule under this object's monitor.
     */
    public synchronized void appendNode(QueueNode newNode) {
        QueueNode currentLast = (QueueNode) this.secondary;

        if (currentLast != null) {
            currentLast.next = newNode;
            this.secondary = newNode;
        } else {
            QueueNode place = (QueueNode) this.primary;

            // A tail of null with a head still set breaks the head/tail rule, so this fails loudly
            // instead of dropping the existing nodes.
            if (place != null) {
                throw new IllegalStateException("Head present, but no tail");
            }

            this.primary = this.secondary = newNode;
        }
        // Wakes any thread waiting in takeNode so it does not sit out its full timeout.
        notifyAll();
    }


    public synchronized QueueNode pollNode() {
        QueueNode result = (QueueNode) this.primary;
        //Get next Node
        if (result != null) {
            this.primary = result.next;
            // Clearing the tail when the last node leaves keeps the head/tail rule. Otherwise the
            // next append would link onto a node that has already been removed.
            if (this.primary == null) {
                this.secondary = null;
            }
        }
        return result;
    }

    /**
     * Waits at most one second, once, and then polls, so callers must handle a null result both on
     * timeout and on a spurious wakeup.
     */
    public synchronized QueueNode takeNode() throws InterruptedException {
        if (primary == null) {
            wait(1000);
        }
        return pollNode();
    }

    public CctBackendFactory resolveBackendFactory(String backendName) {
        // The registry is read from the manifest once and cached in secondary, and later calls
        // reuse it.
        if (secondary == null) {
            secondary = getBackendRegistryMetadata((Context) primary);
        }
        String className = (String) ((Map) secondary).get(backendName);
        if (className == null) {
            return null;
        }
        // Any reflection failure is logged and turns into null, the same result as an unknown
        // backend. The class needs an accessible no-argument constructor.
        try {
            Class<?> clazz = Class.forName(className);
            
            Constructor<? extends CctBackendFactory>  ctor = clazz.asSubclass(CctBackendFactory.class).getDeclaredConstructor();
            return ctor.newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", className), e);
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e);
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e);
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e);
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e);
        }
        return null;
    }

    /**
     * Turns service meta-data entries of the form "backend:<name>" = "a.B, c.D" into {"a.B" ->
     * name, "c.D" -> name}. Missing meta-data gives an empty map.
     */
    private Map getBackendRegistryMetadata(Context applicationContext) {
        //Get Meta-data
        BaseBundle bundle = null;
        try {
            PackageManager packageManager = applicationContext.getPackageManager();
            if (packageManager == null) {
                Log.w("BackendRegistry", "Context has no PackageManager.");
                bundle = null;
            } else {
                ComponentName component =
                        new ComponentName(applicationContext, TransportBackendDiscovery.class);
                ServiceInfo componentInfo =
                        packageManager.getServiceInfo(
                                component, PackageManager.GET_META_DATA);
                if (componentInfo != null) {
                    bundle = componentInfo.metaData;
                } else {
                    Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    bundle = null;
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.w("BackendRegistry", "Application info not found.");
        }

        if (bundle == null) {
            Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends.");
            return Collections.EMPTY_MAP;
        }

        //Process Meta-data
        Map<String, String> registry = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object rawValue = bundle.get(key);
            if (rawValue instanceof String && key.startsWith("backend:")) {
                String factoryClassName = (String) rawValue;
                String backendName = key.substring("backend:".length());
                // A limit of -1 keeps trailing empty pieces, and the isEmpty check below drops
                // them, so "a.B,,c.D," still gives two class names.
                for (String name : factoryClassName.split(",", -1)) {
                    String className = name.trim();
                    if (!className.isEmpty()) {
                        registry.put(className, backendName);
                    }
                }
            }
        }
        return registry;
    }

    /**
     * The file is resolved lazily with double-checked locking and then cached in primary, so the
     * path is fixed after the first call.
     */
    public File getInstallationFile() {
        if (primary == null) {
            synchronized (DispatchHandler.this) {
                if (primary == null) {

                    com.google.firebase.f_2 firebaseApp = (com.google.firebase.f_2) secondary;
                    firebaseApp.a();
                    File filesDir = firebaseApp.a.getFilesDir();
                    // The name is "PersistedInstallation." + f() + ".json", so each f() value gets
                    // its own file.
                    String fileName = PERSISTED_INSTALLATION_PREFIX + firebaseApp.f() + ".json";

                    primary = new File(filesDir, fileName);
                }
            }
        }
        return (File) primary;
    }


    private static final String PERSISTED_INSTALLATION_PREFIX = "PersistedInstallation.";

    /**
     * Writes the whole entry to a temporary file in the same directory and then renames it over
     * the real file. A reader sees either the old contents or the new ones, never a partly written
     * file. All errors are swallowed.
     */
    public void writeInstallation(PersistedInstallationEntry installationEntry) {
        try {
            FileOutputStream fos;

            JSONObject json = new JSONObject();
            json.put("Fid", installationEntry.firebaseInstallationId);
            // The status is stored by ordinal, so reordering the enum constants changes the
            // meaning of files that are already saved.
            json.put("Status", installationEntry.registrationStatus.ordinal());
            json.put("AuthToken", installationEntry.authToken);
            json.put("RefreshToken", installationEntry.refreshToken);
            json.put("TokenCreationEpochInSecs", installationEntry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", installationEntry.expiresInSecs);
            json.put("FisError", installationEntry.fisError);

            com.google.firebase.f_2 firebaseApp = (com.google.firebase.f_2) secondary;
            firebaseApp.a();
            File tmpFile = File.createTempFile("PersistedInstallation", "tmp",
                    firebaseApp.a.getFilesDir());
            fos = new FileOutputStream(tmpFile);
            fos.write(json.toString().getBytes("UTF-8"));
            fos.close();
            if (!tmpFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to " + PERSISTED_INSTALLATION_FILE);
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    private static final String PERSISTED_INSTALLATION_FILE =
            "PersistedInstallation";

    /**
     * A missing, unreadable or malformed file reads as empty JSON. The result is then a null Fid,
     * status ATTEMPT_MIGRATION, null tokens and zero times.
     */
    public PersistedInstallationEntry readInstallation() {
        JSONObject json;
        ByteArrayOutputStream byteArrayOutputStream;
        int read;
        byte[] buffer;
        byteArrayOutputStream = new ByteArrayOutputStream();
        buffer = new byte[16384];
        try (FileInputStream input = new FileInputStream(getInstallationFile())) {
            // Reads in 16 KiB chunks until read returns -1, so files larger than the buffer are
            // read in full.
            while ((read = input.read(buffer, 0, 16384)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            json = new JSONObject(byteArrayOutputStream.toString());
        } catch (IOException | JSONException ignored) {
            json = new JSONObject();
        }

        String firebaseInstallationId =
                json.optString("Fid", null);

        int magicNumber = PersistedInstallation$RegistrationStatus.ATTEMPT_MIGRATION.ordinal();
        int registrationStatusValue = json.optInt("Status", magicNumber);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);

        int notSet = PersistedInstallationEntry.NOT_SET;
        w3_2 builder = new w3_2();
        builder.f = 0L;
        builder.e(PersistedInstallation$RegistrationStatus.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.a = firebaseInstallationId;
        builder.e(PersistedInstallation$RegistrationStatus.values()[registrationStatusValue]);
        builder.c = authToken;
        builder.d = refreshToken;
        builder.f = tokenCreationEpochInSecs;
        builder.e = expiresInSecs;
        builder.g = fisError;
        return builder.a();
    }

    /**
     * Opens the URI from the task. With no activity for a bare VIEW intent it falls back to
     * zzaem.zzb. With no Custom Tabs service it starts a plain VIEW intent that carries the
     * browser application id. Otherwise it opens a Custom Tab.
     */
    @Override
    public void onComplete(Task task) {
        IdpActivityState idpActivityState = GenericIdpActivity.c;
        GenericIdpActivity activity = (GenericIdpActivity) primary;
        String packageNameToUse = (String) secondary;
        Intent browserIntent = new Intent("android.intent.action.VIEW");
        ResolveInfo resolveInfo =
                activity.getPackageManager().resolveActivity(browserIntent, 0);

        if (resolveInfo == null) {
            Log.e(
                    "GenericIdpActivity",
                    "Device cannot resolve intent for: " + browserIntent.getAction());
            zzaem.zzb(activity, packageNameToUse);
        } else {
            List<ResolveInfo> customTabsServices =
                    activity
                            .getPackageManager()
                            .queryIntentServices(
                                    new Intent("android.support.customtabs.action.CustomTabsService"),
                                    0);

            if (customTabsServices == null || customTabsServices.isEmpty()) {
                Intent intent =
                        new Intent("android.intent.action.VIEW", (Uri) task.getResult());
                intent.putExtra("com.android.browser.application_id", packageNameToUse);
                intent.addFlags(1073741824);
                intent.addFlags(268435456);
                activity.startActivity(intent);
            } else {
                new n_2()
                        .a()
                        .a(activity, (Uri) task.getResult());
            }
        }
    }

    /**
     * Turns the recaptcha config into a client for the tenant in primary. Failures become failed
     * tasks instead of being thrown.
     */
    @Override
    public Object then(Task task) throws ApiException, RecaptchaException {
        if (!task.isSuccessful()) {
            return Tasks.forException(
                    new zzbu(
                            Preconditions.checkNotNull(
                                            Preconditions.checkNotNull(task.getException())
                                                    .getMessage())));
        }

        zzahk result = (zzahk) task.getResult();
        String siteKey = result.zza();

        // The error names the tenant from primary, not the key, because the key is what is missing
        // here.
        if (zzae.zzc(siteKey)) {
            return Tasks.forException(
                    new zzbu(
                            androidx.privacysandbox.ads.adservices.java.internal.a_2.B(
                                    "No Recaptcha Enterprise siteKey configured for tenant/project ",
                                    (String) primary)));
        }

        // The site key must split on '/' into exactly four parts, and only the last part is used.
        // For example, "a/b/c/d" gives "d". Any other count is reported as an invalid format.
        List<String> list = zzv.zza('/').zza((CharSequence) siteKey);

        String s = list.size() != 4 ? null : (String) list.get(3);

        if (TextUtils.isEmpty(s)) {
            return Tasks.forException(
                    new Exception(androidx.privacysandbox.ads.adservices.java.internal.a_2.B("Invalid siteKey format ", siteKey)));
        }

        Log.isLoggable("RecaptchaHandler", 4);

        androidx.appcompat.widget.a0_2 state = (androidx.appcompat.widget.a0_2) secondary;
        RecaptchaClientFactory clientFactory = (RecaptchaClientFactory) state.f;
        com.google.firebase.f_2 firebaseApp = (com.google.firebase.f_2) state.d_3;
        firebaseApp.a();
        Application application = (Application) firebaseApp.a;
        clientFactory.getClass();
        Task<RecaptchaTasksClient> tasksClient = Recaptcha.fetchTaskClient(application, s);
        androidx.appcompat.widget.a0_2 handlerState = (androidx.appcompat.widget.a0_2) secondary;
        String tenantId = (String) primary;
        // The config and the pending client are stored together under the shared lock, so a reader
        // never sees the client for this tenant alongside a config from another call.
        synchronized (handlerState.a) {
            handlerState.c = result;
            ((HashMap) handlerState.b).put(tenantId, tasksClient);
            return tasksClient;
        }
    }

    @Override
    public Object get() {
        WallTimeClock wallTimeClock = new WallTimeClock(9);
        UptimeClock uptimeClock = new UptimeClock(8);
        EventStoreConfig config = EventStoreConfig.DEFAULT;
        Object object = ((InstanceFactory) primary).get();
        return new SqliteEventStore(wallTimeClock, uptimeClock, config, (SchemaManager) object, (ValueSupplier) secondary);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(EncodeOptions options) {
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public boolean encodeResource(Object drawableResource, File file, EncodeOptions options) {
        a0_2 resource = (a0_2) drawableResource;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource.get();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        com.bumptech.glide.load.engine.bitmap_recycle.a_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.a_2) primary;
        com.bumptech.glide.load.resource.bitmap.d_2 bitmapResource = new com.bumptech.glide.load.resource.bitmap.d_2(bitmap, arrayPool);
        return ((com.bumptech.glide.load.resource.bitmap.b_2) secondary).j(bitmapResource, file, options);
    }

    /**
     * Caches the forum cookies for 30 minutes (30 * 60 * 1000 = 1,800,000 ms) under this user's
     * moderation key before banning, so the ban request can reuse the same session.
     */
    @Override
    public void refresh() {
        ProfileFragment fragment = (ProfileFragment) secondary;
        ForumUser property = (ForumUser) primary;
        String key = AppCacheManager.getModerateCookieCacheUrl(fragment.activity, fragment.forumStatus.melvodexForum.getUrl(), fragment.forumStatus.melvodexForum.getUserNameOrDisplayName());
        ForumCookiesCache cache = new ForumCookiesCache();
        cache.writeTime = System.currentTimeMillis();
        cache.saveForTime = 30 * 60 * 1000L;
        cache.cookies = fragment.forumStatus.cookies;
        AppCacheManager.cacheForumCookiesData(key, cache);
        fragment.banUser(property);
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        MaxInterstitialAd interstitialAd = ((InterstitialAdAction) secondary).activity.interstitialAd;

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        L.e("[AppLovin] onAdClicked");
    }

    /**
     * Emits null and completes, so a subscriber always gets exactly one item, whether or not the
     * ad loaded.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        L.e("[AppLovin] onAdLoadFailed " + error.getMessage());
        Observer emitter = (Emitter) primary;
        emitter.onNext(null);
        emitter.onCompleted();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MaxInterstitialAd interstitialAd = ((InterstitialAdAction) secondary).activity.interstitialAd;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        L.e("[AppLovin] onAdDisplayed");
    }

    /**
     * Hands the loaded ad to the waiting subscriber as its single item.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        InterstitialAdAction interstitialAdAction = (InterstitialAdAction) secondary;
        MaxInterstitialAd interstitialAd = interstitialAdAction.activity.interstitialAd;

        Observer emitter = (Emitter) primary;

        emitter.onNext(interstitialAd);
        emitter.onCompleted();
        interstitialAdAction.activity.getClass();
    }

    /**
     * The type picks which deferred action to run. Each branch reads its inputs from primary and
     * secondary.
     */
    @Override
    public void call(Object result) {
        switch (type) {
            // Does not delete here. It posts a task built from this handler and the emitter onto
            // the thread cache's handler.
            case 24: {
                Emitter emitter = (Emitter) result;
                ThreadFragment threadFragment = (ThreadFragment) secondary;
                com.google.common.reflect.w_2 threadCache = threadFragment.threadCache;
                ActivityCallbackTask callbackTask = new ActivityCallbackTask(this, 23, emitter, false);
                ((LooperHandler) threadCache.b).post(threadCache.H(callbackTask));
            }
            break;

            // Shows a progress dialog and deletes the topic, passing the reason name and id from
            // primary. The dialog goes to the result callback.
            case 23: {
                Emitter emitter = (Emitter) result;
                ThreadFragment threadFragment = (ThreadFragment) secondary;
                ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(threadFragment.activity);
                progressDialogUtil.showProgressDialog();

                ModerationActions moderationActions = new ModerationActions(threadFragment.activity, threadFragment.forumStatus, 1);
                String topicId = threadFragment.topic.getId();
                IdNamePair idNamePair = (IdNamePair) primary;

                ContentLoadState callback = new ContentLoadState(progressDialogUtil, 27, emitter, false);

                moderationActions.deleteTopic(topicId, idNamePair.name, idNamePair.id, callback);
            }
            break;

            case 10: {
                CharSequence newOptionName = (CharSequence) result;
                CreatePollActivity createPollActivity = (CreatePollActivity) secondary;
                int optionPosition = createPollActivity.optionsContainer.indexOfChild((View) primary);
                // indexOfChild returns -1 once the option view has been removed, and then the
                // stale edit is ignored.
                if (optionPosition >= 0) {
                    createPollActivity.options.set(optionPosition, newOptionName.toString());
                }
            }
            break;

            // The new engine is stored on the callback before the call, so the response is
            // delivered through this emitter.
            case 9: {
                Emitter emitter = (Emitter) result;
                ResponseEmitterCallback responseCallback = new ResponseEmitterCallback(emitter, 0);
                MelvodexEngineCallback callback = (MelvodexEngineCallback) secondary;
                callback.engine = new MelvodexEngine(responseCallback, callback.forumStatus, callback.context, new ActionDispatcher(callback.forumStatus, 15));
                ArrayList params = new ArrayList();

                params.add((String) primary);
                params.add(0);
                params.add(9);

                MelvodexEngine engine = callback.engine;
                engine.syncCall("get_topic", params);
            }
            break;

            // Marks the subforum read first and only then emits it once, so a subscriber sees it
            // already marked.
            default:
                Emitter emitter = (Emitter) result;
                SubforumActionHelper actionHelper = (SubforumActionHelper) secondary;
                Subforum subforum = (Subforum) primary;
                SubforumActionHelper.markSubforumRead(actionHelper.context, subforum, actionHelper.forumStatus);
                emitter.onNext(subforum);
                emitter.onCompleted();
                break;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                return "Bounds{" + "lower=" + primary + " upper=" + secondary + "}";
        }
        return super.toString();
    }

    /**
     * Counts down the waiters on the lock for this key. The entry leaves the map and returns to
     * the pool only when the last holder releases it.
     */
    public void releaseLock(String key) {
        LockEntry lockWrapper;
        synchronized (this) {
            Object obj = ((HashMap) primary).get(key);
            ArgumentChecks.checkNotNull(obj, "Argument must not be null");
            lockWrapper = (LockEntry) obj;
            int interestedThreads = lockWrapper.interestedThreads;
            // Releasing a key with no holders means acquire and release calls are unbalanced, and
            // this is reported instead of letting the count go negative.
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key + ", interestedThreads: " + lockWrapper.interestedThreads);
            }
            lockWrapper.interestedThreads = interestedThreads - 1;
            if (interestedThreads == 1) {
                LockEntry removed = (LockEntry) ((HashMap) primary).remove(key);
                // The map may only hold the entry that was just decremented. Any other entry means
                // two entries were created for one key.
                if (!removed.equals(lockWrapper)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockWrapper + ", but actually removed: " + removed + ", safeKey: " + key);
                }
                ((LockEntryPool) secondary).offer(removed);
            }
        }
        // The actual unlock happens after leaving this object's monitor, so the map lock is never
        // held while the per-key lock changes hands.
        lockWrapper.lock.unlock();
    }

    public DispatchHandler(int type, Object primary, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    // The first argument becomes the secondary value, the third the primary one.
    public DispatchHandler(Object secondary, int type, Object primary, boolean unused) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Lock registry state for releaseLock: primary maps keys to entries and secondary pools freed
     * entries.
     */
    public DispatchHandler() {
        this.type = 28;
        this.primary = new HashMap<>();
        this.secondary = new LockEntryPool(0);
    }


    public DispatchHandler(Context context, String regex) {
        this.type = 20;
        this.primary = context;
        // Flag 2 is Pattern.CASE_INSENSITIVE, so highlights ignore case.
        this.secondary = Pattern.compile(regex, 2);
    }

    public DispatchHandler(com.google.firebase.f_2 firebaseApp) {
        this.type = 1;
        this.secondary = firebaseApp;
    }

    public DispatchHandler(Context padding) {
        this.type = 7;
        this.secondary = (null);
        this.primary = (padding);
    }

    /**
     * Gradient stops: colors in primary and positions in secondary, matched by index. list2 must
     * be at least as long as list, and their elements must be Integer and Float, or the casts
     * fail.
     */
    public DispatchHandler(ArrayList list, ArrayList list2) {
        this.type = 19;
        int size = list.size();
        this.primary = (new int[size]);
        this.secondary = (new float[size]);

        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (int) list.get(i);
            ((float[]) secondary)[i] = (float) list2.get(i);
        }
    }

    /**
     * Two colours at positions 0 and 1.
     */
    public DispatchHandler(int startColor, int endColor) {
        this.type = 19;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    public DispatchHandler(WindowInsetsAnimation.Bounds windowInsetsAnimationBounds) {
        this.type = 2;
        this.primary = Insets.toCompatInsets(windowInsetsAnimationBounds.getLowerBound());
        this.secondary = Insets.toCompatInsets(windowInsetsAnimationBounds.getUpperBound());
    }

    /**
     * Three colours at positions 0, 0.5 and 1.
     */
    public DispatchHandler(int startColor, int midColor, int endColor) {
        this.type = 19;
        this.primary = new int[]{startColor, midColor, endColor};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    public DispatchHandler(EditText editText) {
        this.type = 0;
        this.primary = editText;

        EditTextWatcher editTextEditorWatcher = new EditTextWatcher(editText);
        this.secondary = editTextEditorWatcher;
        editText.addTextChangedListener(editTextEditorWatcher);

        // One factory is shared by every field and created once with double-checked locking.
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.INSTANCE_LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        // A failed class lookup is ignored, and the factory is still installed.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                    }
                    WatcherEditableFactory.instance = factory;
                }

            }
        }

        // The factory is installed after the watcher is added, so editables the field creates from
        // now on come from the shared factory.
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

}
