/*
 * Sets up process-wide state when the Android application starts, and exposes build-flavor and
 * version settings to the rest of the app. onCreate publishes the instance for the static
 * getInstance accessor and initialises the forum database layer and downloadable emoji fonts. It
 * then installs Conscrypt as the top security provider only on API levels below UPSIDE_DOWN_CAKE.
 * The flavor flags decide which app key and app id are reported, and a pool plus a factory method
 * hand out SHA-256 digest wrappers.
 */
package com.melvodex.base.application;

import android.os.Build;

import androidx.core.provider.FontRequest;
import androidx.core.util.Pools;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDexApplication;

import com.melvodex.base.R;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.ssl.Android35SSLConfig;
import com.melvodex.base.util.L;

import app.pool.BaseMediaSource;
import app.pool.FactoryPools;
import app.pool.PoolVerifier;
import app.pool.Poolable;
import app.pool.ReleasableVerifier;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import org.conscrypt.Conscrypt;

public class TKBaseApplication extends MultiDexApplication {
    protected boolean isDebug;

    /**
     * Nothing in this class assigns these flags, so they read false by default; getAppKey and
     * getAppId check them with BYO taking precedence over Pro, and Free as the fallback.
     */
    protected boolean isFree;
    protected boolean isPro;
    protected boolean isByo;

    protected int appVersion;
    protected int codeBase;
    protected String buildTime;

    protected String RID_THUMPERTALK;
    protected String rebrandingAid;
    protected String rebrandingId;

    // debug
    protected boolean isInstantBugLogEnable; // Instant bug report;
    protected boolean debugSSH;
    
    /**
     * Set at the start of onCreate; getInstance returns null if it is called before then.
     */
    protected static TKBaseApplication instance;
    
    public static long sendPiwikTime;

    // Pool of reusable SHA-256 digests
    public final Pools.Pool digestPool = FactoryPools.create(10, new BaseMediaSource() {
        @Override
        public Object create() {
            return createDigestContainer();
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the database and emoji setup so that code they trigger can already reach
        // the application through getInstance.
        instance = this;
        L.setEnableLog(false);
        TkForumDaoCore.init(this);
        initEmoji();
        
        Android35SSLConfig.disableConscryptForAndroid15();
        
        // Below API level UPSIDE_DOWN_CAKE, Conscrypt is inserted as a provider; on newer levels
        // the platform's providers are left as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            initConscrypt();
        } else {
            L.d("Skipping Conscrypt initialization for Android 15+ to prevent SSL crashes");
        }
    }

    public static TKBaseApplication getInstance() {
        return instance;
    }

    /**
     * Returns a new, unpooled container on each call, for callers that do not go through
     * digestPool.
     */
    public static PoolableDigestContainer newDigestContainer() {
        return createDigestContainer();
    }

    private static PoolableDigestContainer createDigestContainer() {
        try {
            return new PoolableDigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support SHA-256, so the checked exception is
            // rewrapped as unchecked instead of forcing callers to handle it.
            throw new RuntimeException(e);
        }
    }
    
    private void initConscrypt() {
        try {
            // Position 1 makes Conscrypt the most preferred provider, so later security lookups
            // pick it before the platform providers.
            Security.insertProviderAt(
                Conscrypt.newProvider(), 1);
            L.d("Conscrypt initialized successfully");
        } catch (UnsatisfiedLinkError e) {
            L.e("Conscrypt native library loading failed: " + e.getMessage());
        } catch (Exception e) {
            L.e("Conscrypt initialization failed: " + e.getMessage());
        }
    }



    public boolean isDebug() {
        return isDebug;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isPro() {
        return isPro;
    }

    public boolean isByo() {
        return isByo;
    }

    public boolean isInstantBugLogEnable() {
        return isInstantBugLogEnable;
    }

    public boolean isDebugSSH() {
        return debugSSH;
    }

    public String getAppKey() {
        String appKey;
        // Example: with isByo and isPro both true, the BYO key wins because it is checked first.
        if (isByo()) {
            appKey = "BYO_APP_KEY_PLACEHOLDER";
        } else if (isPro()) {
            appKey = "PRO_APP_KEY_PLACEHOLDER";
        } else {
            appKey = "FREE_APP_KEY_PLACEHOLDER";
        }

        return appKey;
    }

    public String getAppId() {
        String appId;
        if (isByo()) {
            appId = "24";
        } else if (isPro()) {
            appId = "5";
        } else {
            appId = "4";
        }

        return appId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getCodeBase() {
        return codeBase;
    }

    public String getBuildTime() {
        // Maps a null build time to an empty string so callers never receive null.
        return buildTime == null ? "" : buildTime;
    }

    public String getRID_THUMPERTALK() {
        return RID_THUMPERTALK;
    }

    public String getRebrandingAid() {
        return rebrandingAid;
    }

    public String getRebrandingId() {
        return rebrandingId;
    }

    public void initEmoji() {
        FontRequest fontRequest = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs);
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest);
        // Lets EmojiCompat draw every emoji it supports with the downloaded font, not only those
        // the system font lacks.
        config.setReplaceAll(true);

        // The callback only logs the outcome; nothing here retries or reacts to a failure.
        EmojiCompat.InitCallback callback = new EmojiCompat.InitCallback() {
            @Override
            public void onFailed(Throwable throwable) {
                L.d("Initial Emoji Compat failed");
            }

            @Override
            public void onInitialized() {
                L.d("Initial Emoji Compat Success");
            }
        };
        config.registerInitCallback(callback);

        // Create the shared instance only once (init keeps an instance that already exists)
        EmojiCompat.init(config);
    }

    /**
     * Pairs a SHA-256 MessageDigest with its own ReleasableVerifier, which the pool reads through
     * getVerifier; the same verifier object is returned for the container's whole life.
     */
    public static final class PoolableDigestContainer implements Poolable {
        private final PoolVerifier stateVerifier = new ReleasableVerifier();
        public final MessageDigest messageDigest;

        public PoolableDigestContainer(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }

        @Override
        public PoolVerifier getVerifier() {
            return stateVerifier;
        }
    }

}
