/*
 * Gathers unrelated callback behaviour into one object: forum link and user-list mapping, deferred
 * forum and moderation work through Rx emitters, interstitial ad results, Glide drawable caching,
 * persisted Firebase installation data, transport backend lookup and search-term highlighting.
 * Each constructor decides what goes into the two untyped slots, and every method casts those
 * slots to the types it expects. A method called on an instance built for another purpose fails
 * with a ClassCastException or NullPointerException. The installation file and the backend map are
 * computed on first use and then kept in a slot, so later calls reuse them.
 */
package app.dispatch2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BaseBundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.load.EncodeStrategy;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.local.PersistedInstallation;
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
import app.thread.ThreadFragment;
import profile.ProfileFragment;
import ads2.IdNamePair;
import installations.persist.PersistedInstallationEntry;
import pm.InterstitialAdAction;
import app.common.Refreshable;
import app.handler.LooperHandler;
import v4.ActionResultCallback;
import content.ContentLoadState;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import androidx.core.graphics.Insets;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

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
import rx.functions.Func1;

/**
 * One class serves many unrelated callbacks. The type chosen at construction selects the branch in
 * call, emit and toString, and primary and secondary hold the two captured values whose meaning
 * depends on that type.
 */
public final class DispatchHandler implements MaxAdListener, ResourceEncoder, Func1, Refreshable {

    /**
     * Fixed at construction; call, emit and toString branch on it, and any value without its own
     * case falls to the default branch.
     */
    public final int type;
    /**
     * Untyped slot whose type depends on the constructor or caller, for example a Context, a
     * Topic, an Emitter or the lazily built installation File.
     */
    public Object primary;
    /**
     * Second untyped slot, usually the owning object (fragment, activity, task) or a derived value
     * such as a compiled Pattern or the cached backend map.
     */
    public Object secondary;

    public DispatchHandler(int type) {
        this.type = type;
    }

    /**
     * Only acts when primary is a BaseForumActivity; for any other context the TextView is left
     * untouched. Every match of the Pattern in secondary gets an orange foreground span. For
     * example, with the case-insensitive pattern "foo", the text "Foo food" gets spans at 0–3 and
     * 4–7.
     */
    public void highlightMatches(TextView mPostTitle, CharSequence text) {
        Context context = (Context) primary;
        if (context instanceof BaseForumActivity) {
            SpannableString spannable = new SpannableString(text);
            Matcher matcher = ((Pattern) secondary).matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // The color is looked up again for each match, so every span in one call uses the
                // activity's current default orange.
                int color = ForumColorManager.getInstance().getResourceColorDefaultOrange((BaseForumActivity) context);
                // Exclusive-exclusive spans do not grow when text is typed at their edges.
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mPostTitle.setText(spannable);
        }
    }

    /**
     * Drops both references so the captured objects are no longer reachable through this handler.
     */
    public void clearFields() {
        this.primary = null;
        this.secondary = null;
    }

    @Override
    public Object call(Object obj) {
        switch (type) {
            // primary is a RedirectBean and secondary a LinkOpenPipeline; the incoming value is
            // the ForumStatus resolved for the link.
            case 18: {
                ForumStatus forumStatus = (ForumStatus) obj;
                // Only forums that resolve ids from a URL start the load pipeline; others get an
                // observable of one empty LinkTargetState.
                if (forumStatus.isGetIdByUrl()) {
                    Context context = ((LinkOpenPipeline) secondary).activity;
                    LinkOpenContext linkOpenContext = new LinkOpenContext();
                    Context applicationContext = context.getApplicationContext();
                    // Falls back to the activity itself when it has no application context.
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    linkOpenContext.context = applicationContext;
                    linkOpenContext.forumStatus = forumStatus;
                    // Loads the single redirect URL through a ContentLoadState of kind 20, and
                    // BUFFER mode keeps emitted items until the subscriber requests them.
                    return Observable.create(new ContentLoadState(20, linkOpenContext, com.facebook.CommonUtil.listOf(((RedirectBean) primary).getUrl())), Emitter.BackpressureMode.BUFFER);
                }
                return Observable.just(new LinkTargetState());
            }
            case 17: {
                // The incoming value is a topic URL. When it is empty, the link is rebuilt from
                // the Topic in primary through the ForumLinkTask in secondary.
                String url = (String) obj;
                if (StringUtil.isEmpty(url)) {
                    Topic topic = (Topic) primary;
                    url = ((ForumLinkTask) secondary).buildTopicUrl(topic.getId(), topic.getTitle(), topic.getForumId(), topic.isAnn(), true, false);
                }
                StringBuffer stringBuffer = new StringBuffer();
                ForumLinkTask forumLinkTask = (ForumLinkTask) secondary;
                // With the redirect-link option off, the URL is percent-decoded as UTF-8, so
                // "a%20b" becomes "a b". If decoding throws, the raw URL is kept.
                if (!forumLinkTask.forumStatus.melvodexForum.getEnableRLink()) {
                    try {
                        stringBuffer.append(URLDecoder.decode(url, "utf-8"));
                    } catch (Exception e) {
                        stringBuffer.append(url);
                    }
                } else {
                    Topic sharedTopic = (Topic) this.primary;
                    // With the option on, the URL is wrapped in a share link. The URL goes in
                    // as-is, followed by the topic id, the forum id, share type t and the app as
                    // link source.
                    stringBuffer.append("https://r.forumlink.example/shareLink/topic?url=").append(url).append("&share_tid=").append(sharedTopic.getId()).append("&share_fid=");
                    stringBuffer.append(forumLinkTask.forumStatus.getForumId());
                    stringBuffer.append("&share_type=t&link_source=app");
                }
                return stringBuffer.toString();
            }
            default: {
                // The default branch treats the input as a list of UserBean; primary is the typed
                // name and secondary the UserPickerFragment.
                List list = (List) obj;
                // When the list is empty, nothing is prepended, so a typed name shows no entry of
                // its own.
                if (CollectionUtil.notEmpty(list)) {
                    boolean isAlsoName = false;
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        UserBean userBean = (UserBean) it.next();
                        String name = (String) primary;
                        // The comparison is exact and case-sensitive. Typing "ann" next to an
                        // existing "Ann" still prepends a new entry.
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
                        // The typed name goes to index 0. For example, "ann" with [bob] gives
                        // [ann, bob], while [ann, bob] is returned unchanged. The list is modified
                        // in place and also returned.
                        list.add(0, userBean);
                    }
                }
                return list;
            }
        }
    }

    /**
     * Returns null when the name has no entry or when any reflection step fails; each failure is
     * logged with the class name.
     */
    public CctBackendFactory resolveBackendFactory(String backendName) {
        // The map is built from primary, which must be a Context, on the first call and cached in
        // secondary. An empty map is cached too, so the metadata is read only once per instance.
        if (secondary == null) {
            secondary = getBackendRegistryMetadata((Context) primary);
        }
        // The string found for the given name is used as a fully qualified class name.
        String className = (String) ((Map) secondary).get(backendName);
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            
            // The class must extend CctBackendFactory and have a no-argument constructor;
            // otherwise asSubclass throws ClassCastException or the lookup throws
            // NoSuchMethodException.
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
     * Reads the meta-data of the TransportBackendDiscovery service declared in the app manifest. A
     * missing PackageManager, missing service info or NameNotFoundException leaves the bundle
     * null, and the result is then the immutable empty map.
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
            // Only String values under keys starting with "backend:" count; other keys and
            // non-string values are ignored.
            if (rawValue instanceof String && key.startsWith("backend:")) {
                String factoryClassName = (String) rawValue;
                String backendName = key.substring("backend:".length());
                // The value may list several comma-separated entries. Each trimmed, non-empty one
                // becomes a key mapped to the text after the prefix. For example, "backend:cct" =
                // "a.B, c.D," gives {a.B → cct, c.D → cct}. Later keys overwrite earlier ones with
                // the same entry.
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
     * Lazily builds the file in the app's files directory and keeps it in primary. The null check
     * is repeated inside the lock so that two threads racing on the first call create it only
     * once.
     */
    public File getInstallationFile() {
        if (primary == null) {
            synchronized (DispatchHandler.this) {
                if (primary == null) {

                    // secondary must be the FirebaseApp, as set by the FirebaseApp constructor.
                    FirebaseApp firebaseApp = (FirebaseApp) secondary;
                    File filesDir = firebaseApp.getApplicationContext().getFilesDir();
                    // The name is "PersistedInstallation." + the persistence key + ".json", so each key gets
                    // its own file.
                    String fileName = PERSISTED_INSTALLATION_PREFIX + firebaseApp.getPersistenceKey() + ".json";

                    primary = new File(filesDir, fileName);
                }
            }
        }
        return (File) primary;
    }


    private static final String PERSISTED_INSTALLATION_PREFIX = "PersistedInstallation.";

    /**
     * Serialises the entry as JSON under the same keys readInstallation reads back; the status is
     * stored as its enum ordinal.
     */
    public void writeInstallation(PersistedInstallationEntry installationEntry) {
        try {
            FileOutputStream fos;

            JSONObject json = new JSONObject();
            json.put("Fid", installationEntry.firebaseInstallationId);
            json.put("Status", installationEntry.registrationStatus.ordinal());
            json.put("AuthToken", installationEntry.authToken);
            json.put("RefreshToken", installationEntry.refreshToken);
            json.put("TokenCreationEpochInSecs", installationEntry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", installationEntry.expiresInSecs);
            json.put("FisError", installationEntry.fisError);

            FirebaseApp firebaseApp = (FirebaseApp) secondary;
            // The JSON is written to a temporary file in the same directory first, so the real
            // file is only replaced once the whole content is written.
            File tmpFile = File.createTempFile("PersistedInstallation", "tmp",
                    firebaseApp.getApplicationContext().getFilesDir());
            fos = new FileOutputStream(tmpFile);
            try {
                fos.write(json.toString().getBytes("UTF-8"));
            } finally {
                fos.close();
            }
            // The rename moves the temporary file onto the installation file. A failed rename
            // throws, and that exception is swallowed below along with JSON and write errors, so
            // the caller gets no report.
            if (!tmpFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to " + PERSISTED_INSTALLATION_FILE);
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    private static final String PERSISTED_INSTALLATION_FILE =
            "PersistedInstallation";

    /**
     * A missing, unreadable or malformed file yields an empty object, so every field falls back to
     * its default: null ids, tokens and error, zero times, and the migration status.
     */
    public PersistedInstallationEntry readInstallation() {
        JSONObject json;
        ByteArrayOutputStream byteArrayOutputStream;
        int read;
        byte[] buffer;
        byteArrayOutputStream = new ByteArrayOutputStream();
        buffer = new byte[16384];
        try (FileInputStream input = new FileInputStream(getInstallationFile())) {
            // Reads until read returns -1, copying up to 16384 bytes per pass, so the file size is
            // not limited by the buffer.
            while ((read = input.read(buffer, 0, 16384)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // The bytes are turned into a string with the platform default charset, while
            // writeInstallation encodes UTF-8; both agree wherever the default is UTF-8.
            json = new JSONObject(byteArrayOutputStream.toString());
        } catch (IOException | JSONException ignored) {
            json = new JSONObject();
        }

        String firebaseInstallationId =
                json.optString("Fid", null);

        int magicNumber = PersistedInstallation.RegistrationStatus.ATTEMPT_MIGRATION.ordinal();
        // Status is stored as an ordinal, so reordering the RegistrationStatus constants would
        // change the meaning of files already on disk.
        int registrationStatusValue = json.optInt("Status", magicNumber);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);

        return new PersistedInstallationEntry(firebaseInstallationId,
                PersistedInstallation.RegistrationStatus.values()[registrationStatusValue], authToken, refreshToken,
                expiresInSecs, tokenCreationEpochInSecs, fisError);
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    @Override
    public boolean encode(Object drawableResource, File file, Options options) {
        // Only drawables that are BitmapDrawable are accepted; the bitmap is wrapped with the
        // BitmapPool from primary and handed to the BitmapEncoder in secondary, whose result is
        // returned.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ((Resource) drawableResource).get();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapPool bitmapPool = (BitmapPool) primary;
        BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool);
        return ((BitmapEncoder) secondary).encode(bitmapResource, file, options);
    }

    @Override
    public void saveCookies() {
        // secondary is the ProfileFragment and primary the ForumUser to act on.
        ProfileFragment fragment = (ProfileFragment) secondary;
        ForumUser property = (ForumUser) primary;
        // The cache key combines the activity, the forum URL and the current user's name, so each
        // account on each forum has its own entry.
        String key = AppCacheManager.getModerateCookieCacheUrl(fragment.activity, fragment.forumStatus.melvodexForum.getUrl(), fragment.forumStatus.melvodexForum.getUserNameOrDisplayName());
        ForumCookiesCache cache = new ForumCookiesCache();
        cache.writeTime = System.currentTimeMillis();
        // Kept for 30 × 60 × 1000 = 1,800,000 ms, that is 30 minutes from writeTime.
        cache.saveForTime = 30 * 60 * 1000L;
        cache.cookies = fragment.forumStatus.cookies;
        AppCacheManager.cacheForumCookiesData(key, cache);
        // The cookies are cached before banUser runs, so the ban request works with the forum
        // status as stored.
        fragment.banUser(property);
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        MaxInterstitialAd interstitialAd = ((InterstitialAdAction) secondary).activity.maxInterstitialAd;

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        L.e("[AppLovin] onAdClicked");
    }

    /**
     * primary must be the Emitter of the pending load. A failed load emits null and then
     * completes, so subscribers always get exactly one value.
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
        MaxInterstitialAd interstitialAd = ((InterstitialAdAction) secondary).activity.maxInterstitialAd;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        L.e("[AppLovin] onAdDisplayed");
    }

    /**
     * A successful load emits the activity's interstitial instance and completes; subscribers tell
     * success from failure by null.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        InterstitialAdAction interstitialAdAction = (InterstitialAdAction) secondary;
        MaxInterstitialAd interstitialAd = interstitialAdAction.activity.maxInterstitialAd;

        Observer emitter = (Emitter) primary;

        emitter.onNext(interstitialAd);
        emitter.onCompleted();
        interstitialAdAction.activity.getClass();
    }

    /**
     * result is the Emitter for cases 24, 23, 9 and the default, and the new text for case 10.
     */
    public void emit(Object result) {
        switch (type) {
            case 24: {
                Emitter emitter = (Emitter) result;
                ThreadFragment threadFragment = (ThreadFragment) secondary;
                com.google.common.reflect.TaskHandlerOrForumCall threadCache = threadFragment.threadCache;
                // Case 24 does no work itself. It wraps this handler, the number 23 and the
                // emitter in a task and posts it through the thread cache's runner.
                ActivityCallbackTask callbackTask = new ActivityCallbackTask(this, 23, emitter, false);
                ((LooperHandler) threadCache.runner).post(threadCache.chainTask(callbackTask));
            }
            break;

            case 23: {
                Emitter emitter = (Emitter) result;
                ThreadFragment threadFragment = (ThreadFragment) secondary;
                ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(threadFragment.activity);
                // The progress dialog is shown before the delete request and is passed into the
                // callback of kind 27 along with the emitter.
                progressDialogUtil.showProgressDialog();

                ModerationActions moderationActions = new ModerationActions(threadFragment.activity, threadFragment.forumStatus, 1);
                String topicId = threadFragment.topic.getId();
                IdNamePair idNamePair = (IdNamePair) primary;

                ContentLoadState callback = new ContentLoadState(progressDialogUtil, 27, emitter, false);

                // primary holds the IdNamePair whose name and id go with the topic id of the
                // fragment's current topic.
                moderationActions.deleteTopic(topicId, idNamePair.name, idNamePair.id, callback);
            }
            break;

            case 10: {
                CharSequence newOptionName = (CharSequence) result;
                CreatePollActivity createPollActivity = (CreatePollActivity) secondary;
                // primary is the option's row view. If the row is no longer in the container,
                // indexOfChild returns -1 and the options list is left unchanged.
                int optionPosition = createPollActivity.optionsContainer.indexOfChild((View) primary);
                if (optionPosition >= 0) {
                    createPollActivity.options.set(optionPosition, newOptionName.toString());
                }
            }
            break;

            case 9: {
                Emitter emitter = (Emitter) result;
                ResponseEmitterCallback responseCallback = new ResponseEmitterCallback(emitter, 0);
                MelvodexEngineCallback callback = (MelvodexEngineCallback) secondary;
                // A new engine is created on every call and stored on the callback, replacing any
                // previous one; responses go to the emitter through a ResponseEmitterCallback.
                callback.engine = new MelvodexEngine(responseCallback, callback.forumStatus, callback.context, new ActionDispatcher(callback.forumStatus, 15));
                ArrayList params = new ArrayList();

                // The string in primary, followed by 0 and 9, forms the get_topic parameter list
                // in that order.
                params.add((String) primary);
                params.add(0);
                params.add(9);

                MelvodexEngine engine = callback.engine;
                engine.syncCall("get_topic", params);
            }
            break;

            default:
                Emitter emitter = (Emitter) result;
                SubforumActionHelper actionHelper = (SubforumActionHelper) secondary;
                Subforum subforum = (Subforum) primary;
                // The subforum is marked read before it is emitted, so subscribers see it after
                // the update; the emitter then completes.
                SubforumActionHelper.markSubforumRead(actionHelper.context, subforum, actionHelper.forumStatus);
                emitter.onNext(subforum);
                emitter.onCompleted();
                break;
        }
    }

    @Override
    public String toString() {
        switch (type) {
            // Only type 2, built from WindowInsetsAnimation.Bounds, has a custom form, for example
            // "Bounds{lower=… upper=…}" with the two compat Insets.
            case 2:
                return "Bounds{" + "lower=" + primary + " upper=" + secondary + "}";
        }
        return super.toString();
    }

    /**
     * General form for types whose slots are filled directly by the caller.
     */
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
     * Type 20 pairs with highlightMatches, which reads the Context from primary and this Pattern
     * from secondary.
     */
    public DispatchHandler(Context context, String regex) {
        this.type = 20;
        this.primary = context;
        // Highlights ignore case.
        this.secondary = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    }

    /**
     * primary stays null here so getInstallationFile can build and cache the file on first use.
     */
    public DispatchHandler(FirebaseApp firebaseApp) {
        this.type = 1;
        this.secondary = firebaseApp;
    }

    /**
     * Type 7 keeps only the given Context, in primary.
     */
    public DispatchHandler(Context padding) {
        this.type = 7;
        this.secondary = (null);
        this.primary = (padding);
    }

    /**
     * Gradient stops: colors in primary and positions in secondary, matched by index. positions must
     * be at least as long as colors, and their elements must be Integer and Float, or the casts
     * fail.
     */
    public DispatchHandler(ArrayList colors, ArrayList positions) {
        this.type = 19;
        // The size comes from colors, so extra positions are ignored.
        int size = colors.size();
        this.primary = (new int[size]);
        this.secondary = (new float[size]);

        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (int) colors.get(i);
            ((float[]) secondary)[i] = (float) positions.get(i);
        }
    }

    /**
     * Two stops, placed at the start and end of the gradient.
     */
    public DispatchHandler(int startColor, int endColor) {
        this.type = 19;
        this.primary = new int[]{startColor, endColor};
        this.secondary = new float[]{0.0f, 1.0f};
    }

    public DispatchHandler(WindowInsetsAnimation.Bounds windowInsetsAnimationBounds) {
        this.type = 2;
        // Both bounds are converted to androidx Insets so toString prints them in one form on
        // every API level.
        this.primary = Insets.toCompatInsets(windowInsetsAnimationBounds.getLowerBound());
        this.secondary = Insets.toCompatInsets(windowInsetsAnimationBounds.getUpperBound());
    }

    /**
     * Three evenly spaced stops at 0, 0.5 and 1.
     */
    public DispatchHandler(int startColor, int midColor, int endColor) {
        this.type = 19;
        this.primary = new int[]{startColor, midColor, endColor};
        this.secondary = new float[]{0.0f, 0.5f, 1.0f};
    }

    public DispatchHandler(EditText editText) {
        // Type 0 keeps the field in primary and its emoji helper in secondary.
        this.type = 0;
        this.primary = editText;

        // The helper adds its text watcher to the field and installs the shared editable factory.
        this.secondary = new EmojiEditTextHelper(editText);
    }

}
