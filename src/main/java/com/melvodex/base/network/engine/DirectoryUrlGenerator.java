/*
 * Builds request URLs by attaching the shared query fields: app version, app id and key, locale,
 * country, timezone, hashed device id, device type, and optionally au_id and token. Builder
 * assembles these in a fixed order and then adds caller-supplied extras. The static appendParams
 * and appendByoParams variants chain appendParam, which picks '?' or '&' and skips empty
 * fragments. Each private getter returns a ready "key=value" fragment, or an empty string when the
 * value is unknown. Version and build-time fragments are cached in static fields after they are
 * first computed.
 */
package com.melvodex.base.network.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.StringUtil;

import java.util.Locale;
import java.util.TimeZone;

public class DirectoryUrlGenerator {

    /**
     * Cached once it is non-empty. While the code base is -1 the fragment stays empty and is
     * recomputed on every call.
     */
    private static String appVersionString = null;

    /**
     * Always non-empty after its first computation because of the "build_time=" prefix, so it is
     * built only once per process.
     */
    private static String buildTimeParam = null;

    public static class Builder {
        private Context mContext;
        private String baseUrl;

        /**
         * Caller extras, accumulated as "&key=value" pieces and appended at the end of create().
         */
        private StringBuilder params;

        /**
         * All on by default. hideAppkey, hideToken and hideAuid switch them off for a single
         * build.
         */
        private boolean needAppKey = true;
        private boolean needToken = true;
        private boolean needAuid = true;

        public Builder(Context context) {
            mContext = context;
            params = new StringBuilder();
        }

        public Builder setUrl(String url) {
            baseUrl = url;
            return this;
        }

        /**
         * Normalises the key so callers can pass "page", "?page" or "&q=". addParam("?page", 2)
         * adds "&page=2" and addParam("&q=", "x") adds "&q=x". An empty key or a null value adds
         * nothing.
         */
        public Builder addParam(String key, Object value) {
            if (StringUtil.isEmpty(key) || value == null)
                return this;

            if (!key.startsWith("&") ) {
                params.append("&");
            }

            if (key.startsWith("?")) {
                params.append(key.substring(1));
            } else {
                params.append(key);
            }

            if( !key.endsWith("=")) {
                params.append("=");
            }

            params.append(value);
            return this;
        }

        /**
         * setUrl must be called first, because a null base URL makes the StringBuilder constructor
         * throw NullPointerException.
         */
        public String create() {
            StringBuilder builder = new StringBuilder(baseUrl);


            // A '?' is always added here, so the base URL is expected to carry no query string of
            // its own.
            builder.append("?");
            // With no known version this fragment is empty and the URL reads "base?&app_id=...".
            builder.append(DirectoryUrlGenerator.getAppVersion(mContext));

            builder.append("&app_id=");
            builder.append(TKBaseApplication.getInstance().getAppId());

            if (needAppKey) {
                builder.append("&app_key=");
                builder.append(TKBaseApplication.getInstance().getAppKey());
            }

            builder.append("&locale=");
            builder.append(DeviceUtil.getDeviceLocal(mContext));

            builder.append("&");
            builder.append(DirectoryUrlGenerator.getCountry(mContext));

            builder.append("&timezone=");
            // Raw offset in seconds, ignoring daylight saving. For example, UTC+8 gives 28800000
            // ms / 1000 = 28800.
            builder.append(TimeZone.getDefault().getRawOffset() / 1000);

            builder.append("&device_id=");
            // The device id is sent only as its MD5 hash.
            builder.append(CryptoUtil.getMD5(DeviceUtil.getDeviceId(mContext)));

            builder.append("&device_type=");
            builder.append(DeviceUtil.getDeviceType(mContext));

            // getAuId and getToken return empty strings without a logged-in id, which leaves a
            // bare '&' in the URL.
            if (needAuid) {
                builder.append("&");
                builder.append(DirectoryUrlGenerator.getAuId(mContext));
            }

            if (needToken) {
                builder.append("&");
                builder.append(DirectoryUrlGenerator.getToken(mContext));
            }

            if (params.length() > 0)
                builder.append(params);
            return builder.toString();
        }

        public Builder hideToken() {
            needToken = false;
            return this;
        }

        public Builder hideAuid() {
            needAuid = false;
            return this;
        }

        public Builder hideAppkey() {
            needAppKey = false;
            return this;
        }
    }

    /**
     * Sends more than appendParams: it adds app_type, language/lang and build_time, and always
     * includes app_key. The order is fixed, and empty fragments are skipped by appendParam.
     */
    public static String appendByoParams(Context context, String url, boolean needAuid, boolean needToken) {
        String result = url;
        result = appendParam(result, getAppType());
        result = appendParam(result, getAppVersion(context));
        result = appendParam(result, getAppID());
        result = appendParam(result, getAppKey());
        result = appendParam(result, getLanguage(context));
        result = appendParam(result, getLocale(context));
        result = appendParam(result, getCountry(context));
        result = appendParam(result, getTimezone());
        result = appendParam(result, getByoDeviceId(context));
        result = appendParam(result, getDeviceType(context));
        result = appendParam(result, getBuildTime());

        if (needAuid) {
            result = appendParam(result, getAuId(context));
        }

        if (needToken) {
            result = appendParam(result, getToken(context));
        }
        return result;
    }

    public static String appendParams(Context context, String url) {
        return appendParams(context, url, true, true);
    }

    public static String appendParamsWithoutToken(Context context, String url) {
        return appendParams(context, url, true, false);
    }

    /**
     * au_id is still included here; only the app key and the token are left out.
     */
    public static String appendParamsWithoutAppKeyAndToken(Context context, String url) {
        return appendParams(context, url, true, false, false);
    }
    /**
     * app_key is kept here; au_id and token are both left out.
     */
    public static String appendParamsWithoutAuidAndToken(Context context, String url) {
        return appendParams(context, url, false, false);
    }





    public static String getAppKey() {
        return "app_key=" + TKBaseApplication.getInstance().getAppKey();
    }


    public static String getAppID() {
        return "app_id=" + TKBaseApplication.getInstance().getAppId();
    }

    public static String getAppKeyAndAppId() {
        return getAppKey() + "&" + getAppID();
    }


    private static String getAppType() {
        return "app_type=android";
    }

    /**
     * Requires both a real auid (not -1) and a token, the same test getAuId uses. au_id and token
     * therefore appear together or not at all when both are requested.
     */
    private static String getToken(Context context) {
        MelvodexId melvodexId = MelvodexId.getInstance();
        StringBuilder tokenBuilder = new StringBuilder();

        if (melvodexId.getAuid() != -1 && melvodexId.getToken() != null) {
            tokenBuilder.append("token=");
            tokenBuilder.append(melvodexId.getToken());
        } else {
            tokenBuilder.append("");
        }
        return tokenBuilder.toString();
    }

    private static String getBuildTime() {
        if (StringUtil.isEmpty(buildTimeParam)) {
            buildTimeParam = "build_time=" + TKBaseApplication.getInstance().getBuildTime();
        }

        return buildTimeParam;
    }

    private static String getDeviceId(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }
        return "device_id=" + CryptoUtil.getMD5(DeviceUtil.getDeviceId(context));
    }

    /**
     * Produces the same fragment as getDeviceId. A null context falls back to the application
     * context.
     */
    private static String getByoDeviceId(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }
        return "device_id=" + CryptoUtil.getMD5(DeviceUtil.getDeviceId(context));
    }

    private static String getDeviceType(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }
        return "device_type=" + DeviceUtil.getDeviceType(context);
    }

    private static String getAuId(Context context) {
        StringBuilder auidBuilder = new StringBuilder();
        MelvodexId melvodexId = MelvodexId.getInstance();
        if (melvodexId.getAuid() != -1 && melvodexId.getToken() != null) {
            auidBuilder.append("au_id=");
            auidBuilder.append(melvodexId.getAuid());
        } else {
            auidBuilder.append("");
        }
        return auidBuilder.toString();
    }

    /**
     * Only the code base is sent; -1 means unknown and yields an empty fragment, which appendParam
     * then skips.
     */
    private static String getAppVersion(Context context) {
        if (StringUtil.isEmpty(appVersionString)) {
            int codeBase = TKBaseApplication.getInstance().getCodeBase();
            StringBuilder codeBaseBuilder = new StringBuilder();
            if (codeBase != -1) {
                codeBaseBuilder.append("version=");
                codeBaseBuilder.append(codeBase);
            } else {
                codeBaseBuilder.append("");
            }
            appVersionString = codeBaseBuilder.toString();
        }

        return appVersionString;
    }

    private static String getLanguage(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }
        // The same language value is sent twice, under "language" and under "lang".
        return "language=" + DeviceUtil.getDeviceLanguage(context) + "&lang=" + DeviceUtil.getDeviceLanguage(context);
    }

    private static String getLocale(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }
        return "locale=" + DeviceUtil.getDeviceLocal(context);
    }

    /**
     * Country comes from the locale in the resources configuration. A null locale yields an empty
     * fragment, and a locale without a region yields "country=".
     */
    private static String getCountry(Context context) {
        if (context == null) {
            context = TKBaseApplication.getInstance().getApplicationContext();
        }

        StringBuilder builder = new StringBuilder();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;

        if (locale != null) {
            builder.append("country=");
            builder.append(locale.getCountry());
        } else {
            builder.append("");
        }
        return builder.toString();
    }

    /**
     * Picks the separator from whether the URL already has a query. "/p" plus "a=1" gives
     * "/p?a=1", and then plus "b=2" gives "/p?a=1&b=2". An empty fragment returns the URL
     * unchanged.
     */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(param)) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        return builder.append(param).toString();
    }

    /**
     * Java prefers the fixed-arity overload for a single String argument, so this version runs
     * only for zero or several params. For example, ("/p?x=0", "", "a=1", "b=2") gives
     * "/p?x=0&a=1&b=2". An empty URL is returned as is.
     */
    public static String appendParam(String url, String... params) {
        if (StringUtil.isEmpty(url) || params.length == 0) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        boolean firstParam = true;
        for (String param : params) {
            if (StringUtil.isEmpty(param)) {
                continue;
            }

            if (firstParam) {
                if (url.contains("?")) {
                    builder.append("&");
                } else {
                    builder.append("?");
                }
                firstParam = false;
            } else {
                builder.append("&");
            }

            builder.append(param);
        }
        return builder.toString();
    }

    private static String getTimezone() {
        return "timezone=" + TimeZone.getDefault().getRawOffset() / 1000;
    }

    private static String appendParams(Context context, String url, boolean needAuid, boolean needToken) {
        return appendParams( context, url, needAuid, needToken, true);
    }

    /**
     * Order: version, app_id, app_key (when needKey), locale, country, timezone, device_id,
     * device_type, au_id, token. Unlike appendByoParams it sends no app_type, language or
     * build_time.
     */
    private static String appendParams(Context context, String url, boolean needAuid, boolean needToken, boolean needKey) {
        String result = url;
        result = appendParam(result, getAppVersion(context));

        if (needKey) {
            // app_id is appended before app_key, so the key always follows the id.
            result = appendParam(appendParam(result, getAppID()), getAppKey());
        } else {
            result = appendParam(result, getAppID());
        }

        result = appendParam(result, getLocale(context));
        result = appendParam(result, getCountry(context));
        result = appendParam(result, getTimezone());
        result = appendParam(result, getDeviceId(context));
        result = appendParam(result, getDeviceType(context));

        if (needAuid) {
            result = appendParam(result, getAuId(context));
        }

        if (needToken) {
            result = appendParam(result, getToken(context));
        }
        return result;
    }

    /**
     * Arguments alternate key, value, key, value. ("/p", "a", 1, "b", null) gives "/p?a=1&b=". An
     * odd count leaves the last key without '='. Keys and values are appended as given, without
     * URL encoding.
     */
    public static String appendParamKeyValue(String url, Object... params) {
        if( StringUtil.isEmpty(url) || params.length == 0 ) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        boolean firstParam = true;
        boolean hasMakeKey = true;

        for (Object param : params) {
            if( param == null ) {
                // A null key or value is written as an empty string rather than "null".
                param = "";
            }

            if(hasMakeKey)  {
                if (firstParam) {
                    if (url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }

                    firstParam = false;
                } else {
                    builder.append("&");
                }
                hasMakeKey = false;
            } else {
                builder.append("=");
                hasMakeKey = true;
            }

            builder.append(param);
        }

        return builder.toString();
    }
}
