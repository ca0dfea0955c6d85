/*
 * Holds the app's server-driven feature flags, ad settings and limits, and keeps the last fetched
 * copy in a file cache. getFunctionConfig reads the cached copy. When there is none, it returns a
 * default instance and starts a background fetch through startInitialize. That fetch saves the
 * result through saveFunctionConfig and posts an onboarding UI event. Persistence goes through the
 * custom writeObject/readObject pair, which stream every field in one fixed order that both
 * methods must share. Getters for boxed fields that may come back null fill in fallback values.
 */
package com.melvodex.base.config;

import android.content.Context;

import com.melvodex.base.cache.file.AppCacheManager;
import com.melvodex.base.cache.file.FunctionConfigCache;
import com.melvodex.base.network.action.FunctionConfigAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Random;

import rx.Subscriber;
import rx.schedulers.Schedulers;

@SuppressWarnings("all")
public class FunctionConfig implements Serializable {
	/**
	 * A fixed id means the runtime does not derive one from the class shape, so a cached stream
	 * still matches after fields are added. Matching the field order is left to writeObject and
	 * readObject.
	 */
	private static final long serialVersionUID = -1024453345674621370L;
	private Integer mTidRegPush = null;
	private Integer mOpenCrash = 0;
	private Integer mSsoTokenExpireDay;
	private Integer mImageAdultScore;
	private boolean mShouldSkipRegister = false;
	private String backUpUserAgent;
	private String fileUploadExt = "";
	private boolean mIgnoreForumIsOpen = true;
	private boolean mVideoUploadEnabled = false;
	private String mUniversalCardDomain;
	private String mUniversalCardBBCode;
	private boolean mEnableAutoLaunchPurchaseDialog = true;
	/**
	 * Boxed, so it can be null after deserialization. getFileUploadExtSize turns null into 0.
	 */
	private Integer fileUploadExtSize;
	/**
	 * The initializer value of 1 applies only to instances built with new. A deserialized instance
	 * gets whatever readObject reads, or 0.
	 */
	private int ppVersion = 1;

	private boolean insertFbAdsIfNoFbApp;
	/**
	 * Java deserialization does not run field initializers, so this 6 can be missing on a restored
	 * instance. The getter restores it when the field is null.
	 */
	private Integer minFollowingGroupCountToShowGroupTab = 6;
	private Integer dioAdsFreqency = 0;
	private Integer mExchangeView = 0;
	private boolean forceHideGroupTab = true;

	private boolean enableInterstitialDisplayIOAds;
	private long displayIOInterstitialAdsShowIntervalInSeconds;
	/**
	 * Comma-separated list. getDisplayIOInterstitialAdsId picks one entry per call.
	 */
	private String displayIOInterstitialAdsIds;

	//第一次显示的轮数
	private int adsShowingTimesFirstTargetNum = -1;
	private boolean pluginByJson = true;
	private boolean ttmPluginByJson = true;

	private boolean onboardingShowSkip = false;
	private boolean onboardingShowForumsVerical = false;
	private boolean onboardingAutoFollowForums = false;

	private Integer interstitialAdsMaxAppAndroidPercentage;

	/**
	 * Like the height below, 720 holds for new instances only. A restored stream that ends before
	 * these ints leaves them at 0.
	 */
	private int maxFreeDownloadableImageWidth = 720;
	private int maxFreeDownloadableImageHeight = 720;

	private boolean blackFriday = false;
	private boolean independenceDay = false;
	private boolean newYear = false;
	private boolean aprilFools = false;

	private String nonVipCountryCodeList = "";

	/**
	 * Comma-separated fallback returned by getSafeUniversalCardBBCode whenever no value has been
	 * set or restored.
	 */
	public static final String DEFAULT_UNIVERSAL_CARD_BBCODE = "fb,facebook,tw,twitter,instagram,tweet,u2b,media";
	/**
	 * Comma-separated fallback returned by getSafeUniversalCardDomain when mUniversalCardDomain is
	 * null.
	 */
	public static final String DEFAULT_UNIVERSAL_CARD_DOMAIN = "youtube.com,youtu.be,facebook.com,forum-app.example,twitter.com,instagram.com,ebay.com,vimeo.com,dailymotion.com";

	/**
	 * Public entry for persisting a fetched config. A null config is dropped by
	 * saveFunctionConfigToCache.
	 */
	public static void saveFunctionConfig(Context context, FunctionConfig functionConfig) {
		saveFunctionConfigToCache(context, functionConfig);
	}

	/**
	 * Never returns null. With no readable cache it hands back a fresh default instance right away
	 * and starts an async fetch. The fetched values appear only on a later call, after onNext has
	 * saved them. Each call made while the cache is missing starts another fetch.
	 */
	public static FunctionConfig getFunctionConfig(Context context) {
		FunctionConfig functionConfig = getFunctionConfigFromCache(context);
		if (functionConfig == null) {
			functionConfig = new FunctionConfig();
			startInitialize(context);
		}
		return functionConfig;
	}

	/**
	 * Returns null when the file check fails, when the cache object cannot be loaded, or when the
	 * stored config itself is null. Each of these sends getFunctionConfig to its default path.
	 */
	private static FunctionConfig getFunctionConfigFromCache(Context context) {
		String path = AppCacheManager.getFunctionConfigCacheFileUrl(context);
		if (AppCacheManager.checkFile(path)) {
			FunctionConfigCache cache = FunctionConfigCache.getFunctionConfigCache(path);
			if (cache != null) {
				return cache.functionConfig;
			}
		}
		return null;
	}

	/**
	 * Starts a fetch whether or not a cache exists. The current cache stays until a non-null
	 * result overwrites it.
	 */
	public static void refreshFunctionConfig(Context context) {
		startInitialize(context);
	}

	/**
	 * Wraps the config in a cache record stamped with the current time and a keep span, then
	 * writes it to the same path that getFunctionConfigFromCache reads.
	 */
	private static void saveFunctionConfigToCache(Context context, FunctionConfig functionConfig) {
		if (functionConfig == null) return;
		FunctionConfigCache cache = new FunctionConfigCache();
		cache.writeTime = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The long suffix keeps the value typed as
		// long.
		cache.saveForTime = 24 * 60 * 60 * 1000l;
		cache.functionConfig = functionConfig;
		String path = AppCacheManager.getFunctionConfigCacheFileUrl(context);
		AppCacheManager.cacheData(path, cache);
	}

	public boolean getShouldSkipRegister() {
		return mShouldSkipRegister;
	}

	/**
	 * Takes a boxed Boolean but stores a primitive, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setShouldSkipRegister(Boolean shouldSkipRegister) {
		this.mShouldSkipRegister = shouldSkipRegister;
	}

	public String getBackUpUserAgent() {
		return backUpUserAgent;
	}

	public void setBackUpUserAgent(String backUpUserAgent) {
		this.backUpUserAgent = backUpUserAgent;
	}

	public String getFileUploadExt() {
		return fileUploadExt;
	}

	public void setFileUploadExt(String fileUploadExt) {
		this.fileUploadExt = fileUploadExt;
	}

	public Integer getFileUploadExtSize() {
		// Maps an unset or unrestored size to 0, so callers never unbox null.
		if (fileUploadExtSize == null) return 0;
		return fileUploadExtSize;
	}
	
	public void setFileUploadExtSize(int fileUploadExtSize) {
		this.fileUploadExtSize = fileUploadExtSize;
	}

	public boolean isIgnoreForumIsOpen() {
		return this.mIgnoreForumIsOpen;
	}

	public void setIgnoreForumIsOpen(boolean ignoreForumIsOpen) {
		this.mIgnoreForumIsOpen = ignoreForumIsOpen;
	}

	public boolean isVideoUploadEnabled() {
		return this.mVideoUploadEnabled;
	}

	public void setVideoUploadEnabled(boolean enableVideoUpload) {
		this.mVideoUploadEnabled = enableVideoUpload;
	}

	public Integer getImageAdultScore() {
		return mImageAdultScore;
	}

	public void setImageAdultScore(Integer imageAdultScore) {
		this.mImageAdultScore = imageAdultScore;
	}

	/**
	 * Falls back to the default domain list only on null. An empty string is returned as is.
	 */
	public String getSafeUniversalCardDomain() {
		return mUniversalCardDomain != null ? mUniversalCardDomain : FunctionConfig.DEFAULT_UNIVERSAL_CARD_DOMAIN;
	}

	public void setUniversalCardDomain(String universalCardDomain) {
		this.mUniversalCardDomain = universalCardDomain;
	}

	public String getSafeUniversalCardBBCode() {
		return mUniversalCardBBCode != null ? mUniversalCardBBCode : FunctionConfig.DEFAULT_UNIVERSAL_CARD_BBCODE;
	}

	public void setUniversalCardBBCode(String universalCardBBCode) {
		this.mUniversalCardBBCode = universalCardBBCode;
	}

	public boolean enableAutoLaunchPurchaseDialog() {
		return mEnableAutoLaunchPurchaseDialog;
	}

	public void setEnableAutoLaunchPurchaseDialog(boolean enable) {
		this.mEnableAutoLaunchPurchaseDialog = enable;
	}

	public Integer getSsoTokenExpireDay() {
		// Falls back to 6 when the server value is absent, for example after a restore that wrote
		// null.
		return mSsoTokenExpireDay != null ? mSsoTokenExpireDay : 6;
	}

	public void setSsoTokenExpireDay(Integer ssoTokenExpireDay) {
		this.mSsoTokenExpireDay = ssoTokenExpireDay;
	}


	public void setPpVersion(int ppVersion) {
		this.ppVersion = ppVersion;
	}

	public int getPpVersion() {
		return ppVersion;
	}

	/**
	 * No defaultWriteObject call, so only what this method writes is kept. readObject must read
	 * the same fields in the same order and with the same kind of call (writeObject versus
	 * writeBoolean, writeInt or writeLong). New fields belong at the end of both methods.
	 */
	private void writeObject (ObjectOutputStream oos) {
		try {
			oos.writeObject(mTidRegPush);
			oos.writeObject(mSsoTokenExpireDay);
			// Written as a boxed object, not with writeBoolean, so readObject casts it back from
			// readObject.
			oos.writeObject(mShouldSkipRegister);
			// Both fields share one try. If the first write fails, the second is not attempted,
			// and readObject reads them as the same pair.
			try {
				oos.writeObject(backUpUserAgent);
				oos.writeObject(mOpenCrash);
			} catch (Exception e) {
			}

			try {
				oos.writeObject(fileUploadExt);
			} catch (Exception e) {
			}
			try {
				oos.writeObject(fileUploadExtSize);
			} catch (Exception e) {
			}
			try {
				// Primitive write into the stream's block data. It has to be read back with
				// readBoolean, not readObject.
				oos.writeBoolean(mIgnoreForumIsOpen);
			} catch (IOException ignore) {
			}
			try {
				oos.writeBoolean(mVideoUploadEnabled);
			} catch (IOException ignore) {
			}
			try {
				// Boxed: the score may be null (no adult_score sent).
				oos.writeObject(mImageAdultScore);
			} catch (IOException ignore) {
			}
			try {
				oos.writeObject(mUniversalCardDomain);
			} catch (IOException ignore) {
			}
			try {
				oos.writeObject(mUniversalCardBBCode);
			} catch (IOException ignore) {
			}
			try {
				oos.writeBoolean(mEnableAutoLaunchPurchaseDialog);
			} catch (Exception e) {
			}

			try {
				oos.writeInt(ppVersion);
			} catch (IOException ignore) {
			}
			try {
				oos.writeBoolean(insertFbAdsIfNoFbApp);
			} catch (IOException ignore) {
			}
			// Boxed, so a null value is written as a null reference. readObject then restores
			// null, which the getter replaces with 6.
			try {
				oos.writeObject(minFollowingGroupCountToShowGroupTab);
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}

			try {
				oos.writeBoolean(forceHideGroupTab);
			} catch (IOException ignore) {
			} catch (Exception e) {
			}

			try {
				oos.writeInt(adsShowingTimesFirstTargetNum);
			} catch (IOException e) {
			}

			try {
				oos.writeBoolean(pluginByJson);
				oos.writeBoolean(ttmPluginByJson);
			} catch (Exception e){

			}

			try {
				oos.writeBoolean(onboardingShowSkip);
				oos.writeBoolean(onboardingShowForumsVerical);
				oos.writeBoolean(onboardingAutoFollowForums);
				// Holiday flags are written in the order blackFriday, newYear, independenceDay,
				// aprilFools, which differs from the field order. readObject follows this write
				// order.
				oos.writeBoolean(blackFriday);
				oos.writeBoolean(newYear);
				oos.writeBoolean(independenceDay);
				oos.writeBoolean(aprilFools);
			} catch (Exception e) {

			}

			try {
				oos.writeObject(mExchangeView);
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}

			try {
				oos.writeObject(dioAdsFreqency);
			} catch (IOException ignore) {
				ignore.printStackTrace();
			}

			try {
				oos.writeObject(nonVipCountryCodeList);
			} catch (Exception e) {
			}

			// These writes have no inner try. Any failure here skips the rest through the outer
			// catch.
			oos.writeBoolean(enableInterstitialDisplayIOAds);
			oos.writeLong(displayIOInterstitialAdsShowIntervalInSeconds);
			oos.writeObject(displayIOInterstitialAdsIds);
			oos.writeObject(interstitialAdsMaxAppAndroidPercentage);
			oos.writeInt(maxFreeDownloadableImageWidth);
			oos.writeInt(maxFreeDownloadableImageHeight);

		} catch (Exception ignore) {
		}
	}
	
	/**
	 * Mirrors writeObject step by step. Most reads sit in their own try, so a failed read leaves
	 * that field at its Java type default (null, false or 0) and reading continues with the next
	 * one. Field initializers are not run for a deserialized instance.
	 */
	private void readObject(ObjectInputStream ois) {
		try {
			// The first three reads share the outer try only. A failure in any of them abandons
			// all later reads and leaves every remaining field at its type default.
			mTidRegPush = (Integer) ois.readObject();
			mSsoTokenExpireDay = (Integer) ois.readObject();
			// Cast to Boolean then unboxed, matching the boxed writeObject on the write side.
			mShouldSkipRegister = (Boolean) ois.readObject();

			// Paired exactly as in writeObject, so a failure on the user agent also skips
			// mOpenCrash.
			try {
				backUpUserAgent = (String) ois.readObject();
				mOpenCrash = (Integer) ois.readObject();
			} catch (Exception e) {
			}

			try {
				fileUploadExt = (String) ois.readObject();
			} catch (Exception e) {
			}
			try {
				fileUploadExtSize = (Integer) ois.readObject();
			} catch (Exception e) {
			}
			try {
				mIgnoreForumIsOpen = ois.readBoolean();
			} catch (IOException ignore) {
			}

			try {
				mVideoUploadEnabled = ois.readBoolean();
			} catch (IOException ignore) {
			}

			// Catches Exception, not only IOException, so a wrong type in the stream
			// (ClassCastException) is also absorbed.
			try {
				mImageAdultScore = (Integer) ois.readObject();
			} catch (Exception ignore) {
			}

			try {
				this.mUniversalCardDomain = (String) ois.readObject();
			} catch (Exception ignore) {
			}

			try {
				this.mUniversalCardBBCode = (String) ois.readObject();
			} catch (Exception ignore) {
			}

			try {
				mEnableAutoLaunchPurchaseDialog = ois.readBoolean();
			} catch (Exception e){

			}

			try {
				ppVersion = ois.readInt();
			} catch (IOException ignore) {
			}

			try {
				insertFbAdsIfNoFbApp = ois.readBoolean();
			} catch (IOException ignore) {
			}

			// A null read here is kept. getMinFollowingGroupCountToShowGroupTab later replaces it
			// with 6.
			try {
				minFollowingGroupCountToShowGroupTab = (Integer) ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				forceHideGroupTab = ois.readBoolean();
			} catch (Exception e) {
			}

			try {
				adsShowingTimesFirstTargetNum = ois.readInt();
			} catch (Exception e){
			}

			try {
				this.pluginByJson = ois.readBoolean();
				this.ttmPluginByJson = ois.readBoolean();
			} catch (Exception e) {
			}

			// All seven booleans share one try. A failure midway leaves the later flags false.
			try {
				this.onboardingShowSkip = ois.readBoolean();
				this.onboardingShowForumsVerical = ois.readBoolean();
				this.onboardingAutoFollowForums = ois.readBoolean();
				this.blackFriday = ois.readBoolean();
				this.newYear = ois.readBoolean();
				this.independenceDay = ois.readBoolean();
				this.aprilFools = ois.readBoolean();
			} catch (Exception ignore) {
			}

			try {
				mExchangeView = (Integer) ois.readObject();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}

			try {
				dioAdsFreqency = (Integer) ois.readObject();
			}catch (Exception e){

			}

			try {
				this.nonVipCountryCodeList = (String) ois.readObject();
			} catch (Exception ignore) {
			}

			// These last reads have no inner try. A stream that ends before them throws into the
			// outer catch, and they stay at their defaults.
			this.enableInterstitialDisplayIOAds = ois.readBoolean();
			// readLong must pair with the writeLong in writeObject. A readInt here would consume
			// the wrong number of bytes.
			this.displayIOInterstitialAdsShowIntervalInSeconds = ois.readLong();
			this.displayIOInterstitialAdsIds = (String) ois.readObject();
			this.interstitialAdsMaxAppAndroidPercentage = (Integer) ois.readObject();
			// Without the constructor's initializers, width and height fall back to 0, not 720,
			// when the stream stops before them.
			this.maxFreeDownloadableImageWidth = ois.readInt();
			this.maxFreeDownloadableImageHeight = ois.readInt();

		} catch (Exception ignore) {
		}
	}

	public Integer getTidRegPush() {
		return mTidRegPush;
	}

	public void setTidRegPush(Integer tidRegPush) {
		this.mTidRegPush = tidRegPush;
	}

	public boolean isInsertFbAdsIfNoFbApp() {
		return insertFbAdsIfNoFbApp;
	}

	public void setInsertFbAdsIfNoFbApp(boolean insertFbAdsIfNoFbApp) {
		this.insertFbAdsIfNoFbApp = insertFbAdsIfNoFbApp;
	}

	/**
	 * Self-heals a null value. It stores 6 into the field before returning it, so later reads skip
	 * the check.
	 */
	public Integer getMinFollowingGroupCountToShowGroupTab() {
		if (this.minFollowingGroupCountToShowGroupTab == null) {
			return this.minFollowingGroupCountToShowGroupTab = 6;
		}
		return minFollowingGroupCountToShowGroupTab;
	}

	public void setMinFollowingGroupCountToShowGroupTab(int minFollowingGroupCountToShowGroupTab) {
		this.minFollowingGroupCountToShowGroupTab = minFollowingGroupCountToShowGroupTab;
	}

	public Integer getDioAdsFreqency() {
		return dioAdsFreqency;
	}

	public void setDioAdsFreqency(Integer dioAdsFreqency) {
		this.dioAdsFreqency = dioAdsFreqency;
	}

	public Integer getmExchangeView() {
		return mExchangeView;
	}

	public void setmExchangeView(Integer mExchangeView) {
		this.mExchangeView = mExchangeView;
	}

	public boolean getForceHideGroupTab() {
		return forceHideGroupTab;
	}

	public void setForceHideGroupTab(boolean forceHideGroupTab) {
		this.forceHideGroupTab = forceHideGroupTab;
	}

	public int getAdsShowingTimesFirstTargetNum() {
		return adsShowingTimesFirstTargetNum;
	}

	public void setAdsShowingTimesFirstTargetNum(int adsShowingTimesFirstTargetNum) {
		this.adsShowingTimesFirstTargetNum = adsShowingTimesFirstTargetNum;
	}

	public boolean isPluginByJson(){
		return pluginByJson;
	}

	public void setPluginByJson(boolean isPluginByJson){
		this.pluginByJson = isPluginByJson;
	}

	public boolean isTtmPluginByJson() {
		return ttmPluginByJson;
	}

	public void setTtmPluginByJson(boolean ttmPluginByJson){
		this.ttmPluginByJson = ttmPluginByJson;
	}

	public boolean isOnboardingShowSkip() {
		return onboardingShowSkip;
	}

	public void setOnboardingShowSkip(boolean onboardingShowSkip) {
		this.onboardingShowSkip = onboardingShowSkip;
	}

	public boolean isOnboardingShowForumsVerical() {
		return onboardingShowForumsVerical;
	}

	public void setOnboardingShowForumsVerical(boolean onboardingShowForumsVerical) {
		this.onboardingShowForumsVerical = onboardingShowForumsVerical;
	}

	public boolean isOnboardingAutoFollowForums() {
		return onboardingAutoFollowForums;
	}

	public void setOnboardingAutoFollowForums(boolean onboardingAutoFollowForums) {
		this.onboardingAutoFollowForums = onboardingAutoFollowForums;
	}

	public Integer getInterstitialAdsMaxAppAndroidPercentage() {
		// Null becomes 0, for example when the stream ended before this field was restored.
		return interstitialAdsMaxAppAndroidPercentage == null ? 0 : interstitialAdsMaxAppAndroidPercentage;
	}

	public void setInterstitialAdsMaxAppAndroidPercentage(Integer percentage) {
		this.interstitialAdsMaxAppAndroidPercentage = percentage;
	}

	public int getMaxFreeDownloadableImageWidth() {
		return maxFreeDownloadableImageWidth;
	}

	public void setMaxFreeDownloadableImageWidth(int maxFreeDownloadableImageWidth) {
		this.maxFreeDownloadableImageWidth = maxFreeDownloadableImageWidth;
	}

	public int getMaxFreeDownloadableImageHeight() {
		return maxFreeDownloadableImageHeight;
	}

	public void setMaxFreeDownloadableImageHeight(int maxFreeDownloadableImageHeight) {
		this.maxFreeDownloadableImageHeight = maxFreeDownloadableImageHeight;
	}

	public boolean isBlackFriday() {
		return blackFriday;
	}

	public void setBlackFriday(boolean blackFriday) {
		this.blackFriday = blackFriday;
	}

	public boolean isIndependenceDay() {
		return independenceDay;
	}

	public void setIndependenceDay(boolean independenceDay) {
		this.independenceDay = independenceDay;
	}

	public boolean isNewYear() {
		return newYear;
	}

	public void setNewYear(boolean newYear) {
		this.newYear = newYear;
	}

	public boolean isAprilFools() {
		return aprilFools;
	}

	public void setAprilFools(boolean aprilFools) {
		this.aprilFools = aprilFools;
	}

	/**
	 * True when any one of the four holiday flags is set, and false only when all four are false.
	 */
	public boolean isPromoEnabled() { return isBlackFriday() || isAprilFools() || isNewYear() || isIndependenceDay(); }

	public String getNonVipCountryCodeList() {
		return nonVipCountryCodeList;
	}

	public void setNonVipCountryCodeList(String nonVipCountryCodeList) {
		this.nonVipCountryCodeList = nonVipCountryCodeList;
	}

	public boolean isEnableInterstitialDisplayIOAds() {
		return enableInterstitialDisplayIOAds;
	}

	public void setEnableInterstitialDisplayIOAds(boolean enableInterstitialDisplayIOAds) {
		this.enableInterstitialDisplayIOAds = enableInterstitialDisplayIOAds;
	}

	public long getDisplayIOInterstitialAdsShowIntervalInSeconds() {
		return displayIOInterstitialAdsShowIntervalInSeconds;
	}

	public void setDisplayIOInterstitialAdsShowIntervalInSeconds(long displayIOInterstitialAdsShowIntervalInSeconds) {
		this.displayIOInterstitialAdsShowIntervalInSeconds = displayIOInterstitialAdsShowIntervalInSeconds;
	}

	/**
	 * Example: "a, b ,c" splits into ["a", " b ", "c"], a random index such as 1 is drawn, and "b"
	 * is returned trimmed. A single "x " returns "x". The input "," splits to an empty array
	 * because split drops trailing empty strings, so the method returns "". Null or empty input
	 * also returns "" via StringUtil.isEmpty.
	 */
	public String getDisplayIOInterstitialAdsId() {
		if (StringUtil.isEmpty(displayIOInterstitialAdsIds)) return "";
		String[] ads_id = displayIOInterstitialAdsIds.split(",");
		if (ads_id.length == 0) return "";
		if (ads_id.length == 1) return ads_id[0].trim();
		// A new Random is created on each call. The choice among entries is uniform, using
		// nextInt(length) with range 0 to length-1.
		Random random = new Random();
		int num = random.nextInt(ads_id.length);
		return ads_id[num].trim();
	}
	public void setDisplayIOInterstitialAdsIds(String displayIOInterstitialAdsIds) {
		this.displayIOInterstitialAdsIds = displayIOInterstitialAdsIds;
	}

	public Integer getOpenCrash() {
		return mOpenCrash;
	}

	public void setOpenCrash(Integer mOpenCrash) {
		this.mOpenCrash = mOpenCrash;
	}

	/**
	 * Runs the fetch on the io scheduler and does not block the caller. There is no observeOn, so
	 * onNext runs off the main thread. The UI update therefore goes out as an event rather than a
	 * direct call.
	 */
	private static void startInitialize(Context context){
		new FunctionConfigAction(context).rxFetchAppConfig()
				.subscribeOn(Schedulers.io())
				.subscribe(new Subscriber<FunctionConfig>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(FunctionConfig functionConfig) {
						// Only a non-null result is saved and announced. The onboarding event is
						// posted after the save, so listeners that call getFunctionConfig see the
						// new values.
						if (functionConfig != null) {
							FunctionConfig.saveFunctionConfig(context, functionConfig);
							BaseEventBusUtil.postUpdateOnboardingFirstUI();
						}
					}
				});
	}

}
