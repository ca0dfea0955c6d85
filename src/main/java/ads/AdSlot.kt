/*
 * Builds a list of ad entries for one placement and loads them one at a time into a banner view
 * until one succeeds or the list runs out. The constructor fills the list, taking the per-index
 * list in "iterate" mode, and notes whether any entry is a banner type. loadAd stores the listener
 * and calls loadCurrentAd, which picks an entry by mAdMode, builds an Ad Manager or AppLovin view
 * for it and waits for the SDK callback. A failure goes to retryLoad, which drops the head entry
 * and tries again; an empty list ends in notifyAdsLoadFailed. The flags isLoading,
 * hasLoadedSuccess and loadFailed steer both the load guard and getAdViewType, whose codes
 * createViewHolder turns into a banner or placeholder holder.
 */
package ads

import adevents.AdSlotListener
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.syledor.tapatalkpro.ads.ui.FallbackAdsView
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.cache.dao.entity.TkForumAd
import com.melvodex.base.config.FunctionConfig
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.L
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import app.resources2.LayoutResources
import app.resources2.ViewIds

/**
 * One slot's ad state. placement picks the ad list from AdLoader, and index picks one list out of
 * the loop map only when loadMode is "iterate".
 */
class AdSlot(
    private val context: Context,
    private val forumStatus: ForumStatus?,
    placement: String,
    @JvmField val loadMode: String,
    adMode: Int,
    index: Int
) {
    /**
     * Candidate entries, consumed from the front: retryLoad removes index 0 after each failed or
     * unknown entry.
     */
    private var ads: MutableList<TkForumAd>? = null
    /**
     * Holds the Ad Manager view once it has loaded; an earlier view is kept if one is already set.
     * releaseBannerAdView detaches, destroys and clears it.
     */
    @JvmField var adView: ViewGroup? = null
    @JvmField var currentAd: TkForumAd? = null
    private var isLoading = false
    @JvmField var hasLoadedSuccess = false
    var mAdListener: AdSlotListener? = null
    var preLoadListener: AdCallback? = null
    /**
     * Set by loadAd and cleared once onAdShown fires, so a show request made before loading
     * finishes is honoured by onLoadSuccess.
     */
    private var mIsShowing = false
    /**
     * Set only by notifyAdsLoadFailed; it switches getAdViewType away from the loading code 2012.
     */
    @JvmField var loadFailed = false
    @JvmField var isDestroyed = false
    @JvmField var isClosed = false
    @JvmField var adHolder: AdHolder? = null
    /**
     * Mode 2 always loads a built-in "fake_ad" entry; mode 3 loads the head of ads. Any other mode
     * leaves currentAd as it already was.
     */
    var mAdMode: Int = -1

    /**
     * True when at least one entry in ads has a banner type; this gates every banner code returned
     * by getAdViewType.
     */
    var hasBannerAd:Boolean = false

    init {
        mAdMode = adMode

        FunctionConfig.getFunctionConfig(context)?.apply {
            enableAutoLaunchPurchaseDialog()
            adsShowingTimesFirstTargetNum
        }
        AtomicInteger(3)
        // In "iterate" mode the slot takes the list keyed by its own index. If that list is
        // missing or empty, it takes the first non-empty list found in the map.
        if (loadMode == "iterate") {
            ads = ArrayList()
            val map = AdLoader.getAdsByLoop(forumStatus, placement)
            if (map[index] != null) {
                ads = map[index]
            }
            if (ads == null || ads!!.isEmpty()) {
                // only no ad format ,have but not match this type, then get pattern
                val adsMap = AdLoader.getAdsByLoop(forumStatus, placement)
                if (!adsMap.isEmpty()) {
                    for ((_, value) in adsMap) {
                        if (value != null && value.isNotEmpty()) {
                            ads = value
                            break
                        }
                    }
                }
            }
        } else {
            ads = AdLoader.getAds(forumStatus, placement)
        }
        //检测广告中是否有横幅
            if (ads != null && ads!!.size>0){
                ads!!.forEach {
                    if (it?.getType()=="applovin_banner"){
                        hasBannerAd = true
                        return@forEach
                    }
                    if (it?.getType()=="applovin_banner_adaptative"){
                        hasBannerAd = true
                        return@forEach
                    }
                    if (it?.getType()=="admanager_banner"){
                        hasBannerAd = true
                        return@forEach
                    }
                }
            }

        FallbackAdsView(context)
    }


    /**
     * Removes the view from its parent first, so no layout keeps holding a destroyed SDK view.
     * Only AdManagerAdView and MaxAdView get destroy(); the field is cleared in every case.
     */
    fun releaseBannerAdView() {
        adView?.apply {
            parent
                ?.takeIf { it is ViewGroup }
                ?.let { it as ViewGroup }
                ?.removeView(this)
            when (this) {
                is AdManagerAdView -> {
                    destroy()
                }

                is MaxAdView -> {
                    destroy()
                }

                else -> {

                }
            }

            adView = null
        }
    }

    /**
     * Paid users (VIP, lighthouse, VIP plus or pro) always get 2000. Otherwise a banner slot maps
     * its state to a code, checked in order. For example, with hasBannerAd true, hasLoadedSuccess
     * false and loadFailed false the result is 2012. With loadFailed true and a non-free app, no
     * banner case matches and it falls through to 2000.
     */
    fun getAdViewType(): Int {
        if (!MelvodexId.getInstance().isVIP() &&
            !MelvodexId.getInstance().isLightHouse() &&
        //vipplus visitor
            !MelvodexId.getInstance().isVipPlus() &&
        //vip close ad
            !TKBaseApplication.getInstance().isPro){
            if (hasBannerAd){
                if (hasLoadedSuccess){
                    // banner ad view
                    return 2001
                }
                if (!loadFailed){
                    // banner loading view
                    return 2012
                }
                if (TKBaseApplication.getInstance().isFree){
                    // banner free view
                    return 2011
                }
            }
        }
        // plain ad view
        return 2000
    }

    /**
     * The order matters. An empty list fails at once, then the entry is chosen, and only then does
     * the isLoading/hasLoadedSuccess guard stop a duplicate load. Each known type returns through
     * an SDK callback, or through preLoadListener when that is set.
     */
    fun loadCurrentAd() {


        if (CollectionUtil.isEmpty(ads)) {
            notifyAdsLoadFailed()
            L.d(TAG, "TkAdLoader-notifyAdsLoadFailed-AdListEmpty" + hashCode())
            return
        }

        // In mode 3 the head is read again on every call, so after retryLoad removes a failed
        // entry the next one is loaded.
        if (mAdMode == 2) {
            val pro = TkForumAd()
            pro.type = "fake_ad"
            currentAd = pro
        } else if (mAdMode == 3) {
            currentAd = ads!![0]
        }
        if (currentAd == null) {
            notifyAdsLoadFailed()
            L.d(TAG, "TkAdLoader-notifyAdsLoadFailed-CurrectLoadingAd-null" + hashCode())
            return
        }


        // Blocks a second SDK request while one is pending, and any reload after a success.
        if (isLoading || hasLoadedSuccess) {
            L.d(TAG, "TkAdLoader-mIsLoading || mHasLoadedSuccess-return" + hashCode())
            return
        }

        isLoading = true
        when (currentAd!!.getType()) {
            "fake_ad" -> {
                // fake ad
                L.d(TAG, "TkAdLoader-getAds-Fake_AD" + hashCode())
                // This dereference throws if the slot was built with a null forumStatus. The fake
                // entry never fails, so a preload listener always gets onComplete here.
                val cloudAdInfo: MelvodexForum = forumStatus!!.melvodexForum
                if (preLoadListener != null) {
                    preLoadListener!!.onComplete()
                    preLoadListener = null
                }
            }

            "admanager_banner" -> {
                // Ad Manager banner
                if (context == null) {
                    if (preLoadListener != null) {
                        preLoadListener!!.onFail()
                        preLoadListener = null
                    }
                    L.d(TAG, "TkAdLoader-getAdManagerBannerAds-mContextNull-Return" + hashCode())
                    return
                }
                // A preload only confirms that a usable entry exists. It clears isLoading and
                // returns before any view or request is made.
                if (preLoadListener != null) {
                    preLoadListener!!.onComplete()
                    preLoadListener = null
                    isLoading = false
                    return
                }
                // fetch width
                var adWidth = 320
                // Inline adaptive width in dp is screen pixels divided by density, e.g. 1080 / 3.0
                // = 360. 320 is kept if reading the metrics throws.
                try {
                    val metrics = context.getResources().getDisplayMetrics()
                    val widthPixels = metrics.widthPixels
                    val density = metrics.density
                    adWidth = (widthPixels / density).toInt()
                } catch (e: Exception) {
                }
                // Requests the adaptive inline size for this width and also allows a standard
                // BANNER fill. The layout params below use the adaptive size converted to pixels.
                val adSize: AdSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adWidth)
                val messageAdView = AdManagerAdView(context)
                messageAdView.adUnitId = currentAd!!.body
                messageAdView.setAdSizes(adSize, AdSize.BANNER)
                messageAdView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        if (adView == null) adView = messageAdView
                        onLoadSuccess(this@AdSlot)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        // The failed view is destroyed and dropped; retryLoad moves on to the next
                        // entry.
                        messageAdView.destroy()
                        retryLoad()
                    }
                }
                val adLayoutParams = FrameLayout.LayoutParams(
                    adSize.getWidthInPixels(context),
                    adSize.getHeightInPixels(context)
                )
                messageAdView.layoutParams = adLayoutParams
                messageAdView.setBackgroundColor(Color.WHITE)
                messageAdView.loadAd(AdManagerAdRequest.Builder().build())
            }

            "applovin_banner_adaptative" -> {
                //appLovinAds + applovin MREC
                if (context == null) {
                    if (preLoadListener != null) {
                        preLoadListener!!.onFail()
                        preLoadListener = null
                    }
                    L.d(TAG, "TkAdLoader-getApplovinBannerAds-mContextNull-Return" + hashCode())
                    return
                }

                var adunit: String = ""
                // The body is expected to be JSON holding "adunit". A body that is not JSON is used
                // as the ad unit id itself.
                try {
                    val jsonObject = JSONObject(currentAd!!.getBody())
                    adunit = jsonObject.optString("adunit")
                } catch (e: JSONException) {
                    adunit = currentAd!!.body ?: ""
                }
                // Preload short-circuit, as in the Ad Manager case: nothing is requested when only
                // availability is being checked.
                if (preLoadListener != null) {
                    preLoadListener!!.onComplete()
                    preLoadListener = null
                    isLoading = false
                    return
                }

                // dpToPx scales by screen density, so at density 2.0 the box is 800 by 600 pixels.
                val widthPx = AppLovinSdkUtils.dpToPx(context, 400)

                val heightPx = AppLovinSdkUtils.dpToPx(context, 300)
                val adaptiveConfig =
                    MaxAdViewConfiguration.builder().setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.INLINE)
                        .build()

                // An MREC view with an inline adaptive configuration; its listener gets flag 1,
                // while the fixed variant below passes 0.
                val view =  MaxAdView(adunit,MaxAdFormat.MREC,adaptiveConfig )
                view.setListener(AppLovinBannerListener(this, view, 1))
                val layoutParams = FrameLayout.LayoutParams(widthPx,heightPx)
                view.setLayoutParams(layoutParams)
                view.setBackgroundColor(Color.WHITE)
                view.loadAd()
            }

            "applovin_banner" -> {
                //appLovinAds + applovin MREC
                if (context == null) {
                    if (preLoadListener != null) {
                        preLoadListener!!.onFail()
                        preLoadListener = null
                    }
                    L.d(TAG, "TkAdLoader-getApplovinBannerAds-mContextNull-Return" + hashCode())
                    return
                }


                var adunit: String = ""
                try {
                    val jsonObject = JSONObject(currentAd!!.getBody())
                    adunit = jsonObject.optString("adunit")
                } catch (e: JSONException) {
                    adunit = currentAd!!.body ?: ""
                }
                if (preLoadListener != null) {
                    preLoadListener!!.onComplete()
                    preLoadListener = null
                    isLoading = false
                    return
                }

                // A fixed 300 by 250 dp MREC box, the standard MREC size.
                val view =  MaxAdView(adunit,MaxAdFormat.MREC,context )
                view.setListener(AppLovinBannerListener(this, view, 0))
                val width = AppLovinSdkUtils.dpToPx(context, 300)
                val heightPx = AppLovinSdkUtils.dpToPx(context, 250)
                val layoutParams = FrameLayout.LayoutParams(width,heightPx)
                view.setLayoutParams(layoutParams)
                view.setBackgroundColor(Color.WHITE)
                view.loadAd()
            }
            else -> {
                // An unknown type is skipped like a failure. For example, in mode 3 with [unknown,
                // applovin_banner], the first entry is dropped and the AppLovin entry loads on the
                // next pass.
                retryLoad()
            }
        }
    }

    /**
     * Reports failure to both listeners. preLoadListener is nulled after its callback so it fires
     * at most once; mAdListener stays set.
     */
    fun notifyAdsLoadFailed() {

        L.d(TAG, "Ads load failed" + hashCode())
        loadFailed = true
        if (preLoadListener != null) {
            preLoadListener!!.onFail()
            preLoadListener = null
            L.d(TAG, "Ads load failed adPreLoadListener notNull" + hashCode())
        } else {
            L.d(TAG, "Ads load failed adPreLoadListener null" + hashCode())
        }
        if (mAdListener != null) {
            L.d(TAG, "Ads load failed mAdListener notNull" + hashCode())
            mAdListener!!.onAdLoadFailed()
        } else {
            L.d(TAG, "Ads load failed mAdListener null" + hashCode())
        }
    }

    fun retryLoad() {
        L.d(TAG, "TkAdLoader-retryLoadAdAfterFailed" + hashCode())
        mAdListener?.let {
            // do nothing
        }
        // Must be cleared before calling loadCurrentAd again, or its guard would return without
        // trying the next entry.
        isLoading = false
        if (!CollectionUtil.isEmpty(ads)) {
            // Removing the head shrinks the list on each retry, so the chain of retries ends in
            // notifyAdsLoadFailed once the list is empty.
            ads!!.removeAt(0)
        }
        loadCurrentAd()
    }

    /**
     * Marks a show request, then either starts loading or, when an ad is already loaded, reports
     * onAdShown at once and clears the request. Each call thus yields at most one onAdShown.
     */
    fun loadAd(listener: AdSlotListener?) {
        mAdListener = listener
        mIsShowing = true
        if (!hasLoadedSuccess) {
            L.d(TAG, "TkAdLoader-loadAd" + this.hashCode())
            loadCurrentAd()
        } else {
            L.d(TAG, "TkAdLoader-showAd" + hashCode())
            if (hasLoadedSuccess && mIsShowing) {
                mIsShowing = false
                if (mAdListener != null) {
                    mAdListener!!.onAdShown()
                }
            }
        }
    }

    companion object {
        private const val TAG = "TkAdLoader"

        @JvmStatic
        fun onLoadSuccess(loader: AdSlot) {
            // isLoading is cleared before hasLoadedSuccess is set, so loadCurrentAd stops at its
            // guard from here on.
            loader.isLoading = false
            loader.hasLoadedSuccess = true
            // onAdLoaded is reported first, then onAdShown only if loadAd requested a show that
            // has not been reported yet.
            if (loader.mAdListener != null) {
                loader.mAdListener!!.onAdLoaded()
            }
            if (loader.hasLoadedSuccess && loader.mIsShowing) {
                loader.mIsShowing = false
                if (loader.mAdListener != null) {
                    loader.mAdListener!!.onAdShown()
                }
            }
        }


        /**
         * Maps the codes from getAdViewType to holders: 2001, 2011 and 2012 share the banner
         * layout, and every other code, 2000 included, gets a placeholder on the container layout.
         */
        @JvmStatic
        fun createViewHolder(parent: ViewGroup, viewType: Int): AdHolder? {
            val inflater = LayoutInflater.from(parent.context)

            return when (viewType) {
                // banner, banner free and banner loading view types
                2001,
                2011,
                2012 -> {
                    val bannerView = inflater.inflate(
                        LayoutResources.ad_banner,
                        parent, false
                    )
                    val viewHolder = BannerHolder(bannerView)
                    // The banner holder collects the ad container, inner container, fallback view
                    // and loading view from the inflated layout, so one holder can show any of the
                    // three banner states.
                    viewHolder.fallbackView = null
                    viewHolder.adContainer = bannerView.findViewById(ViewIds.ad_layout)
                    viewHolder.container = bannerView.findViewById(ViewIds.ad_inner_container)
                    viewHolder.fallbackView = bannerView.findViewById(ViewIds.fallback2VipView)
                    viewHolder.loadingView = bannerView.findViewById(ViewIds.loading)

                    viewHolder
                }
                // plain ad view type
                2000 -> {
                    val adView = inflater.inflate(
                        LayoutResources.ad_container,
                        parent, false
                    )
                    PlaceholderHolder(adView)
                }
                else -> {
                    // placeholder
                    val placeholderView = inflater.inflate(
                        LayoutResources.ad_container,
                        parent, false
                    )
                    PlaceholderHolder(placeholderView)
                }
            }
        }




    }
}
