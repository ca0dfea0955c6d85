/*
 * Fetches the app's function configuration from the server, turns the JSON reply into a
 * FunctionConfig and hands it to an RxJava Emitter. rxFetchAppConfig wraps fetchAppConfig in
 * Observable.create, so the request runs when a subscriber subscribes, and each subscription sends
 * its own request. The request uses the ajax action's sync variant. Its callback calls onNext
 * exactly once, with either the parsed config or null, and then calls onCompleted. While parsing,
 * one value is compared with the config that FunctionConfig.getFunctionConfig returns, and a
 * stored preference may be cleared as a side effect.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * Get app config setting from server.
 */
public class FunctionConfigAction {

    private Context mContext;

    public FunctionConfigAction(Context context) {
        // The application context is stored instead of the context that was passed in, so this
        // object never keeps a reference to a short-lived context such as an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Fetch APP configurations.
     */
    static void emitAppConfig(FunctionConfigAction action, Emitter<FunctionConfig> emitter) { action.fetchAppConfig(emitter); }

    /**
     * Failures never reach onError. A subscriber sees a null item followed by completion, so
     * downstream code must handle a null config.
     */
    private void fetchAppConfig(final Emitter<FunctionConfig> functionConfigEmitter) {
        String functionConfigUrl = DirectoryUrlUtil.getFunctionConfigUrl(mContext);
        MelvodexAjaxAction ajaxAction = new MelvodexAjaxAction(mContext);
        ajaxAction.getSyncJsonObjectAction(functionConfigUrl, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                // Any result that is not a JSONObject, including null, produces the null item.
                if (result instanceof JSONObject) {
                    FunctionConfig functionConfig = parseResponse((JSONObject) result);
                    functionConfigEmitter.onNext(functionConfig);
                } else {
                    functionConfigEmitter.onNext(null);
                }
                // This runs after either branch, so the Observable always terminates after a
                // single item.
                functionConfigEmitter.onCompleted();
            }
        });
    }

    /**
     * Each key is read through JSONUtil's optional accessors. When a key is missing, the accessor
     * returns the explicit default given here, or the plain accessor's own fallback. If an
     * exception is thrown partway through, it is logged and the partly filled config is returned.
     * Fields that come after the failing key keep FunctionConfig's own defaults.
     */
    private FunctionConfig parseResponse(JSONObject jsonObject) {
        if(jsonObject == null)
            return null;

        Integer tempInt;
        Boolean tempBoolean;
        String tempString;
        FunctionConfig functionConfig = new FunctionConfig();
        try {
            JSONUtil jsonUtil = new JSONUtil(jsonObject);
            tempInt = jsonUtil.optInteger("tid_reg_push");
            functionConfig.setTidRegPush(tempInt);

            tempInt = jsonUtil.optInteger("new_invitaion_display_period");
            functionConfig.setSsoTokenExpireDay(tempInt);

            tempBoolean = jsonUtil.optBoolean("should_auto_skip_register");
            functionConfig.setShouldSkipRegister(tempBoolean);

            String userAgent = jsonUtil.optString("Agent");
            functionConfig.setBackUpUserAgent(userAgent);

            tempInt = jsonUtil.optInteger("open_crash");
            functionConfig.setOpenCrash(tempInt);

            tempString = jsonUtil.optString("FileUploadExt");
            functionConfig.setFileUploadExt(tempString);

            tempInt = jsonUtil.optInteger("FileUploadMaxSize");
            functionConfig.setFileUploadExtSize(tempInt);

            tempBoolean = jsonUtil.optBoolean("IgnoreIsOpenEnabled");
            functionConfig.setIgnoreForumIsOpen(tempBoolean);

            tempBoolean = jsonUtil.optBoolean("VideoUploadEnabled");
            functionConfig.setVideoUploadEnabled(tempBoolean);

            tempInt = jsonUtil.optInteger("ExchangeView", 0);
            functionConfig.setmExchangeView(tempInt);

            tempInt = jsonUtil.optInteger("dio_ads_freqency", 0);
            functionConfig.setDioAdsFreqency(tempInt);

            // The default is null rather than a number, so a missing score stays null in the
            // config.
            Integer adultScore = jsonUtil.optInteger("adult_score", null);
            functionConfig.setImageAdultScore(adultScore);

            tempBoolean = jsonUtil.optBoolean("enable_auto_launch_purchase_dialog", true);
            functionConfig.setEnableAutoLaunchPurchaseDialog(tempBoolean);

            tempInt = jsonUtil.optInteger("pp_version", 1);
            functionConfig.setPpVersion(tempInt);

            tempBoolean = jsonUtil.optBoolean("insertFbAdsIfNoFbApp", false);
            functionConfig.setInsertFbAdsIfNoFbApp(tempBoolean);

            functionConfig.setIndependenceDay(jsonUtil.optBoolean("IndependenceVIPEnabledAndroid", false));
            functionConfig.setNewYear(jsonUtil.optBoolean("NewYearVIPEnabled", false));
            functionConfig.setBlackFriday(jsonUtil.optBoolean("BlackFridayVIPEnabledAndroid", false));
            functionConfig.setAprilFools(jsonUtil.optBoolean("AprilFoolsVIPEnabled", false));

            // If the key is absent, the value 6 is used.
            Integer minFollowingGroupCountToShowGroupTab = jsonUtil.optInteger("minFollowingGroupCountToShowGroupTab", 6);
            functionConfig.setMinFollowingGroupCountToShowGroupTab(minFollowingGroupCountToShowGroupTab);

            // The group tab display status is cleared only when the server actually sent the key
            // and its value differs from the existing config. For example, an existing value of 6
            // and a server value of 4 clears it. If the key is absent, the parsed value is 6 and
            // nothing is cleared, whatever the existing value is.
            if (jsonUtil.has("minFollowingGroupCountToShowGroupTab")
                    && !FunctionConfig.getFunctionConfig(mContext).getMinFollowingGroupCountToShowGroupTab()
                    .equals(functionConfig.getMinFollowingGroupCountToShowGroupTab())) {
                Prefs.clearPreviousGroupTabDisplayStatus(mContext);
            }

            functionConfig.setForceHideGroupTab(jsonUtil.optBoolean("force_hide_group_tab", true));

            // The array is read here but is only joined into a string further down.
            JSONArray scoutCardDomain = jsonUtil.optJSONArray("UniversalCardDomain");

            // When the key is absent, -1 is stored. This marks "not sent by the server" as a value
            // separate from anything the server sends.
            if (jsonUtil.has("AdsShowingTimesFirstTargetNum")) {
                int adsShowingTimesFirstTargetNum = jsonUtil.optInteger("AdsShowingTimesFirstTargetNum", 120);
                functionConfig.setAdsShowingTimesFirstTargetNum(adsShowingTimesFirstTargetNum);
            } else {
                functionConfig.setAdsShowingTimesFirstTargetNum(-1);
            }

            int max_free_downloadable_image_width = jsonUtil.optInteger("max_free_downloadable_image_width", 720);
            functionConfig.setMaxFreeDownloadableImageWidth(max_free_downloadable_image_width);

            int max_free_downloadable_image_height = jsonUtil.optInteger("max_free_downloadable_image_height", 720);
            functionConfig.setMaxFreeDownloadableImageHeight(max_free_downloadable_image_height);

            functionConfig.setOnboardingShowSkip(jsonUtil.optBoolean("onboarding_show_skip", false));

            functionConfig.setOnboardingShowForumsVerical(jsonUtil.optBoolean("onboarding_show_forum_verical", false));

            functionConfig.setOnboardingAutoFollowForums(jsonUtil.optBoolean("onboarding_forum_auto_follow", false));
            functionConfig.setPluginByJson(jsonUtil.optBoolean("pluginByJson", false));
            functionConfig.setTtmPluginByJson(jsonUtil.optBoolean("ttmPluginByJson", false));

            // Non-empty entries are joined with commas, and the trailing comma is then removed.
            // For example, ["a.com","","b.com"] becomes "a.com,b.com". If the array is missing or
            // empty, or every entry is empty, the setter is never called and the field keeps its
            // default.
            StringBuilder stringBuilder = new StringBuilder();
            if (scoutCardDomain == null || scoutCardDomain.length() <= 0) {
                ;
            } else {
                for (int i = 0; i < scoutCardDomain.length(); i++) {
                    String domain = scoutCardDomain.optString(i);
                    if (StringUtil.notEmpty(domain)) {
                        stringBuilder.append(domain);
                        stringBuilder.append(",");
                    }
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    functionConfig.setUniversalCardDomain(stringBuilder.toString());
                }
            }

            // The BB code array is joined the same way as the domain list above, with the same
            // rules for empty input.
            JSONArray scoutCarBBcode = jsonUtil.optJSONArray("UniversalCardBBCode");

            StringBuilder stringBBcode = new StringBuilder();
            if (scoutCarBBcode == null || scoutCarBBcode.length() <= 0) {
            } else {
                for (int i = 0; i < scoutCarBBcode.length(); i++) {
                    String domain = scoutCarBBcode.optString(i);
                    if (StringUtil.notEmpty(domain)) {
                        stringBBcode.append(domain);
                        stringBBcode.append(",");
                    }
                }
                if (stringBBcode.length() > 0) {
                    stringBBcode.deleteCharAt(stringBBcode.length() - 1);
                    functionConfig.setUniversalCardBBCode(stringBBcode.toString());
                }
            }

            String countryCodeList = jsonUtil.optString("NVCCListAndroid", "");
            functionConfig.setNonVipCountryCodeList(countryCodeList);

            // The server sends an integer flag, and only the exact value 1 enables these ads. An
            // absent key reads as 0, and a value of 2 also gives false.
            boolean enableDisplayInterstitialAdsInApp = 1 == jsonUtil.optInteger("InterstitialAdsShowAndroidEnabled", 0);
            functionConfig.setEnableInterstitialDisplayIOAds(enableDisplayInterstitialAdsInApp);

            // If the key is absent, the interval defaults to 86400 seconds, which is one day.
            long interstitialAdsShowIntervalInSeconds = jsonUtil.optLong("InterstitialAdsShowAndroidInterval", 86400L);
            functionConfig.setDisplayIOInterstitialAdsShowIntervalInSeconds(interstitialAdsShowIntervalInSeconds);

            String interstitialAdsIds = jsonUtil.optString("InterstitialAdsShowAndroidId", "8681");
            functionConfig.setDisplayIOInterstitialAdsIds(interstitialAdsIds);

            int maxAppPercentage = jsonUtil.optInteger("InterstitialAdsMaxAppAndroidPercentage", 8681);
            functionConfig.setInterstitialAdsMaxAppAndroidPercentage(maxAppPercentage);

            return functionConfig;
        } catch (Exception e) {
            // Only the exception message is logged, at verbose level. The method then falls
            // through and returns the partial config.
            L.v("FunctionConfigAction","Exception occured: " + e.getMessage());

        }
        return functionConfig;
    }

    /**
     * Fetch APP configuration with cold observable.
     */
    public Observable<FunctionConfig> rxFetchAppConfig() {
        // The subscribe action runs on whichever thread subscribes, unless the caller applies
        // subscribeOn. BUFFER mode queues the emitted item if the downstream consumer has not
        // requested it yet.
        return Observable.create(new Action1<Emitter<FunctionConfig>>() {
            @Override
            public void call(Emitter<FunctionConfig> emitter) {
                fetchAppConfig(emitter);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

}
