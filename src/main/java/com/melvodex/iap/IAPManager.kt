/*
 * Wraps the Play Billing client in one shared object that loads VIP product prices, launches
 * purchases, acknowledges and consumes them, and reads back current and past purchases. initialize
 * builds the only BillingClient, registers purchasesUpdatedListener for purchase results and
 * starts the connection. ConnectionStateListenerWrapper keeps the isConnected flag in step with
 * setup and disconnect events. Each public rx method first runs checkServiceAvailable, which
 * initializes or reconnects as needed. It then wraps one or two async billing calls in Observables
 * that emit a single list or flag and complete, or fail with an IAPException. purchaseSku stores
 * one PurchaseListener that receives the billing flow outcome until it is replaced or cleared; the
 * payload helpers encrypt and decrypt the user's auid with PasswordCrypt to tag and check
 * purchases.
 */
package com.melvodex.iap

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.L
import com.melvodex.base.util.PasswordCrypt
import com.melvodex.base.util.StringUtil
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import rx.Emitter
import rx.Observable
import rx.schedulers.Schedulers

/**
 * The constructor is private, so the one instance comes from getSingleton. Every caller therefore
 * shares the same client, connection flags, product cache and purchase listener.
 */
class IAPManager private constructor() {

    /**
     * Guards initialize so that only the first call builds billingClient; later calls return at
     * once, even if the first connection failed.
     */
    private val isInitialed = AtomicBoolean(false)
    /**
     * Set true by a successful setup and false by a failed setup or a disconnect.
     * checkServiceAvailable reads it together with billingClient.isReady to decide whether the
     * connection can be reused.
     */
    private val isConnected = AtomicBoolean(false)
    /**
     * The isInitialized check runs before billingClient is read, so calling this before initialize
     * returns false instead of throwing.
     */
    fun isReady(): Boolean = isConnected.get() && ::billingClient.isInitialized && billingClient.isReady
    /**
     * Product cache written by emitSkuDetails and read by getTkSku. synchronizedMap makes each
     * single get and put synchronized. The capacity counts the monthly, yearly and lifetime sets,
     * which are exactly the IDs that emitSkuList queries.
     */
    private val tkSkuMap: MutableMap<SkuId, TkSku> = Collections.synchronizedMap(HashMap<SkuId, TkSku>(
        SkuId.MONTHLY_VIP_SKU_SET.size + SkuId.YEARLY_VIP_SKU_SET.size + SkuId.LIFETIME_VIP_SKU_SET.size
    ))

    /**
     * Holds the application context rather than the caller's, so the long-lived client does not
     * keep an Activity reachable.
     */
    private lateinit var appContext: Context
    /**
     * lateinit: purchaseSku, rxConsumeLifeTime and consumeLifeTimeVipForTest read it without
     * checking. initialize must have run first, or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Single slot for the current purchase flow. purchaseSku overwrites it and cleanListener
     * clears it; after that, results from purchasesUpdatedListener, onPurchaseSkuDetails and
     * onAcknowledgeResult are dropped.
     */
    private var purchaseListener: PurchaseListener? = null

    /**
     * 处理购买结果，未确认的购买先向 google 确认
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult: BillingResult, inAppPurchases: List<Purchase>? ->
        val responseCode = billingResult.responseCode
        // The purchase list is only examined for an OK result. Any other code becomes a single
        // failure, mapped by IAPError.fromResponseCode.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            when {
                // An OK result that carries no list is reported as UNKNOWN.
                inAppPurchases == null -> {
                    purchaseListener?.onFailed(IAPException(IAPError.UNKNOWN))
                }

                else -> {
                    // Each purchase is reported on its own. A list of three purchases can call
                    // onSuccess or onFailed three times on the same listener.
                    for (purchase in inAppPurchases) {
                        // State 1 is the only state that can lead to onSuccess. State 2 is
                        // reported as PENDING_PAYMENT, and any other value as
                        // UNSPECIFIC_PAYMENT_STATE.
                        if (purchase.purchaseState == 1) {
                            // An unacknowledged purchase is not reported yet. onSuccess waits
                            // until Google answers the acknowledgement, in onAcknowledgeResult.
                            if (!purchase.isAcknowledged) {
                                // requireNotNull throws IllegalArgumentException with this message
                                // when the token is missing.
                                val token
                                        = requireNotNull(purchase.purchaseToken) { "Purchase token must be set" }
                                billingClient.acknowledgePurchase(
                                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                                ) { onAcknowledgeResult(this@IAPManager, purchase, it) }
                            } else {
                                // Already acknowledged, so it is reported at once. Only the first
                                // SKU of the purchase is used, the same as in onAcknowledgeResult.
                                purchaseListener?.onSuccess(IAPPurchase(
                                    skuId = SkuId.fromString(purchase.skus[0]),
                                    token = purchase.purchaseToken,
                                    payload = purchase.developerPayload,
                                    isPurchased = true,
                                    isAcknowledged = true
                                ))
                            }
                        } else if (purchase.purchaseState == 2) {
                            purchaseListener?.onFailed(IAPException(IAPError.PENDING_PAYMENT))
                        } else {
                            purchaseListener?.onFailed(IAPException(IAPError.UNSPECIFIC_PAYMENT_STATE))
                        }
                    }
                }
            }
        } else {
            purchaseListener?.onFailed(IAPException(IAPError.fromResponseCode(responseCode)))
        }
    }

    /**
     * Lifetime and award IDs are one-time products (INAPP), and every other ID is treated as a
     * subscription. For example, an ID from MONTHLY_VIP_SKU_SET gives SUBS, and one from
     * AWARD_SKU_SET gives INAPP.
     */
    private fun getSkuType(id: SkuId): String {
        return when (id) {
            in SkuId.LIFETIME_VIP_SKU_SET,
            in SkuId.AWARD_SKU_SET -> {
                BillingClient.SkuType.INAPP
            }
            else -> {
                BillingClient.SkuType.SUBS
            }
        }
    }

    /**
     * 初始化
     * 尝试连接到 play store
     */
    fun initialize(context: Context) {
        // compareAndSet makes the check and the flag change one atomic step, so two concurrent
        // callers cannot both build a client.
        if (!isInitialed.compareAndSet(false, true)) {
            return
        }
        appContext = context.applicationContext

        // Every purchase update from this client, including those that follow launchBillingFlow,
        // is delivered to purchasesUpdatedListener.
        billingClient = BillingClient.newBuilder(appContext)
            .enablePendingPurchases()
            .setListener(purchasesUpdatedListener)
            .build()

        // Started with no listener, so the outcome only updates isConnected. This method returns
        // before setup finishes.
        billingClient.startConnection(ConnectionStateListenerWrapper(null))
    }

    /**
     * Returns null until a product query has succeeded for this ID. Award IDs are never queried by
     * emitSkuList, so they always return null.
     */
    fun getTkSku(id: SkuId): TkSku? {
        return tkSkuMap[id]
    }

    /**
     * Adapts billing setup callbacks: it updates the shared isConnected flag first and then
     * forwards to the optional listener.
     */
    inner class ConnectionStateListenerWrapper(
        private val listener: ConnectToPlayStoreListener?
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                isConnected.compareAndSet(false, true)
                listener?.success()
            } else {
                // Clearing the flag makes the next checkServiceAvailable start a new connection
                // instead of reusing this one.
                isConnected.compareAndSet(true, false)
                listener?.failed(billingResult.debugMessage)
            }
        }
        override fun onBillingServiceDisconnected() {
            // A disconnect after a successful setup calls failed on the same listener that may
            // already have received success.
            isConnected.compareAndSet(true, false)
            listener?.failed("Play Store disconnected")
        }
    }

    /**
     * 获取商品信息
     */
    private fun querySkuList(subscribe: Boolean): Observable<List<TkSku>> {
        // Emits one list and completes, or errors. BUFFER keeps that single value if the
        // subscriber has not requested it yet.
        return Observable.create({ emitter -> emitSkuList(subscribe, this, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * 检查内购服务是否可用，必要时初始化并连接
     */
    private fun rxCheckIAPServiceAvailable(context: Context): Observable<Boolean> {
        // Emits true or false and then completes. A failed connection is never an error here, so
        // each caller turns false into PLAY_STORE_UNAVAILABLE.
        return Observable.create({ emitter -> checkServiceAvailable(this, context, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * 分别获取活跃订阅和终身会员的记录
     */
    private fun rxQueryActivePurchaseHistory(): Observable<List<IAPPurchase>> {
        // Lazy: the SUBS and INAPP queries start only when zip in
        // rxAsyncQueryPurchaseVipHistoryList subscribes.
        return Observable.create({ emitter -> queryActiveSubsHistory(this, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    private fun rxQueryLifetimePurchaseHistory(): Observable<List<IAPPurchase>> {
        // Reads INAPP purchase history rather than current purchases, keeping only non-award
        // records that carry a payload.
        return Observable.create({ emitter -> queryLifetimeHistory(this, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * 向 google 确认购买
     */
    fun rxAsyncAcknowledgePurchase(context: Context, purchase: IAPPurchase): Observable<Boolean> {
        // A rejected acknowledgement is emitted as false, not as an error. Only an unreachable
        // Play Store produces an error.
        return rxCheckIAPServiceAvailable(context)
            .flatMap { available ->
                if (available) {
                    Observable.create<Boolean>({ emitter -> acknowledgeIAPPurchase(purchase, this, emitter) }, Emitter.BackpressureMode.BUFFER)
                } else {
                    Observable.error<Boolean>(IAPException(IAPError.PLAY_STORE_UNAVAILABLE))
                }
            }
    }

    /**
     * 查询关于当前用户的奖励
     */
    fun rxAsyncQueryAwardPurchaseList(context: Context): Observable<List<IAPPurchase>> {
        // Emits award items found by the INAPP purchase query, whatever their purchase state. An
        // empty list is a normal result.
        return rxCheckIAPServiceAvailable(context)
            .flatMap { available ->
                if (available) {
                    Observable.create<List<IAPPurchase>>({ emitter -> queryAwardPurchases(this, emitter) }, Emitter.BackpressureMode.BUFFER)
                } else {
                    Observable.error<List<IAPPurchase>>(IAPException(IAPError.PLAY_STORE_UNAVAILABLE))
                }
            }
    }

    /**
     * 合并活跃订阅和终身会员机制
     */
    fun rxAsyncQueryPurchaseVipHistoryList(context: Context): Observable<List<IAPPurchase>> {
        // observeOn(Schedulers.io()) moves the flatMap, and with it the subscription to both
        // history queries, onto the io scheduler once the availability check emits.
        return rxCheckIAPServiceAvailable(context)
            .observeOn(Schedulers.io())
            .flatMap { available ->
                if (available) {
                    // zip waits for one list from each side and fails if either side fails.
                    // Example: active [A, B] and history [B, C] merge to three entries when the
                    // two B values are equal under IAPPurchase.equals.
                    Observable.zip(rxQueryActivePurchaseHistory(), rxQueryLifetimePurchaseHistory()) { b, s -> mergeVipHistory(b, s) as List<IAPPurchase> }
                } else {
                    Observable.error<List<IAPPurchase>>(IAPException(IAPError.PLAY_STORE_UNAVAILABLE))
                }
            }
    }

    /**
     * 分别获取终身和订阅两类 IAP
     */
    fun rxAsyncQuerySkuList(context: Context): Observable<List<TkSku>> {
        return rxCheckIAPServiceAvailable(context)
            .flatMap { available ->
                if (available) {
                    // Subscription products come first and lifetime products after, because
                    // concatSkuLists keeps argument order. Both queries also fill tkSkuMap as they
                    // succeed.
                    Observable.zip(querySkuList(true), querySkuList(false)) { b, s -> concatSkuLists(b, s) as List<TkSku> }
                } else {
                    Observable.error<List<TkSku>>(IAPException(IAPError.PLAY_STORE_UNAVAILABLE))
                }
            }
    }

    /**
     * Skips the availability check, so the client must already be initialized and connected. The
     * result is false for any non-OK consume code.
     */
    fun rxConsumeLifeTime(iapPurchase: IAPPurchase): Observable<Boolean> {
        return Observable.create({ emitter -> consumeLifeTimePurchase(iapPurchase, this, emitter) }, Emitter.BackpressureMode.BUFFER)
    }

    fun purchaseSku(activity: Activity, skuId: SkuId, purchaseListener: PurchaseListener) {
        // The listener is stored before the lookup starts, so it also receives a failed product
        // lookup.
        this.purchaseListener = purchaseListener
        // Queries only this one product, with the type from getSkuType, to get the SkuDetails that
        // launchBillingFlow needs.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(mutableListOf(skuId.value))
            .setType(getSkuType(skuId))
        billingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            onPurchaseSkuDetails(this, activity, billingResult, skuDetailsList)
        }
    }

    /**
     * Consumes every owned one-time purchase and every one-time history record, award items
     * included. The outcome of each consume is ignored.
     */
    fun consumeLifeTimeVipForTest() {
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { inAppPurchasesResult, purchaseList -> consumeAllPurchases(this, inAppPurchasesResult, purchaseList) }
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
            consumeHistoryRecords(this, billingResult, list)
        }
    }

    /**
     * After this, purchase results that are still pending reach no one.
     */
    fun cleanListener() {
        purchaseListener = null
    }

    companion object {
        /**
         * The one instance that getSingleton hands out.
         */
        private val singleton = IAPManager()
        fun getSingleton(): IAPManager { return singleton }

        /**
         * 消耗所有一次性购买
         */
        private fun consumeAllPurchases(manager: IAPManager,
                                        inAppPurchasesResult: BillingResult,
                                        inAppPurchasesList: List<Purchase>) {
            // The result code is not checked and the list is used as given. A purchase without a
            // token makes requireNotNull throw, which stops the remaining consumes.
            for (purchase in inAppPurchasesList) {
                val token = requireNotNull(purchase.purchaseToken) { "Purchase token must be set" }
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .build()
                // Nothing is reported back: the consume callback ignores both its result and its
                // token.
                manager.billingClient.consumeAsync(consumeParams) { _, _ -> }
            }
        }

        /**
         * 消耗一次性购买的历史记录
         */
        private fun consumeHistoryRecords(manager: IAPManager,
                                          billingResult: BillingResult,
                                          purchaseHistoryRecords: List<PurchaseHistoryRecord>?) {
            // A null history list consumes nothing.
            purchaseHistoryRecords?.let {
                for (purchaseHistoryRecord in it) {
                    val token = requireNotNull(purchaseHistoryRecord.purchaseToken) { "Purchase token must be set" }
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .build()
                    manager.billingClient.consumeAsync(consumeParams) { _, _ -> }
                }
            }
        }

        private fun onPurchaseSkuDetails(
            manager: IAPManager,
            activity: Activity,
            billingResult: BillingResult,
            skuDetailsList: List<SkuDetails>?
        ) {
            // A non-OK lookup goes to the listener with the mapped error. An OK lookup with a null
            // or empty list gives QUERY_SKU_FAILED instead.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The query named a single ID, so only the first detail is used.
                val details = skuDetailsList?.firstOrNull()
                if (details != null) {
                    val params = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .setObfuscatedAccountId(getPayload())
                        .build()
                    // The return value of launchBillingFlow is not checked here. The purchase
                    // outcome arrives later through purchasesUpdatedListener.
                    manager.billingClient.launchBillingFlow(activity, params)
                } else {
                    manager.purchaseListener?.onFailed(IAPException(IAPError.QUERY_SKU_FAILED))
                }
            } else {
                manager.purchaseListener?.onFailed(IAPException(IAPError.fromResponseCode(billingResult.responseCode)))
            }
        }

        private fun onAcknowledgeResult(
            manager: IAPManager,
            purchase: Purchase,
            it: BillingResult
        ) {
            // Only an OK code reports success. The purchase is marked as acknowledged because
            // Google has just accepted the acknowledgement.
            if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                manager.purchaseListener?.onSuccess(IAPPurchase(
                    skuId = SkuId.fromString(purchase.skus[0]),
                    token = purchase.purchaseToken,
                    payload = purchase.developerPayload,
                    isPurchased = true,
                    isAcknowledged = true
                ))
            } else {
                manager.purchaseListener?.onFailed(IAPException(IAPError.ACKNOWLEDGE_FAILED))
            }
        }

        /**
         * 内购服务可用，向 google 确认
         */
        private fun acknowledgeIAPPurchase(purchase: IAPPurchase,
                                           manager: IAPManager,
                                           emitter: Emitter<Boolean>) {
            // requireNotNull throws IllegalArgumentException here when the purchase has no token.
            val token = requireNotNull(purchase.token) { "Purchase token must be set" }
            manager.billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
            ) { emitAcknowledgeResult(emitter, it) }
        }

        /**
         * Same branching as the flatMap in rxAsyncAcknowledgePurchase, for a caller that already
         * holds the availability flag.
         */
        fun acknowledgeIfAvailable(purchase: IAPPurchase, manager: IAPManager, available: Boolean): Observable<Boolean> {
            return if (available) {
                Observable.create<Boolean>({ emitter -> acknowledgeIAPPurchase(purchase, manager, emitter) }, Emitter.BackpressureMode.BUFFER)
            } else {
                Observable.error<Boolean>(IAPException(IAPError.PLAY_STORE_UNAVAILABLE))
            }
        }

        /**
         * Emits exactly one Boolean and then completes. Any code other than OK becomes false.
         */
        private fun emitAcknowledgeResult(emitter: Emitter<Boolean>, billingResult: BillingResult) {
            emitter.onNext(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            emitter.onCompleted()
        }

        private fun emitSkuList(subscribe: Boolean,
                                manager: IAPManager,
                                emitter: Emitter<List<TkSku>>) {
            // Collects the product ID strings for one query. The same list is passed on so that
            // emitSkuDetails can size its result.
            val tkSkuList: MutableList<String> = mutableListOf()
            val skuType: String
            // subscribe=true asks for the monthly and yearly IDs as SUBS. false asks for the
            // lifetime IDs as INAPP.
            if (subscribe) {
                for (subId in SkuId.MONTHLY_VIP_SKU_SET) {
                    tkSkuList.add(subId.value)
                }
                for (subId in SkuId.YEARLY_VIP_SKU_SET) {
                    tkSkuList.add(subId.value)
                }
                skuType = BillingClient.SkuType.SUBS
            } else {
                for (subId in SkuId.LIFETIME_VIP_SKU_SET) {
                    tkSkuList.add(subId.value)
                }
                skuType = BillingClient.SkuType.INAPP
            }
            val skuDetailsParams = SkuDetailsParams.newBuilder()
            skuDetailsParams.setSkusList(tkSkuList).setType(skuType)
            manager.billingClient.querySkuDetailsAsync(
                skuDetailsParams.build()
            ) { billingResult, skuDetailsList ->
                emitSkuDetails(tkSkuList, subscribe, manager, emitter, billingResult, skuDetailsList)
            }
        }

        private fun emitSkuDetails(tkSkuList: MutableList<String>,
                                   subscribe: Boolean,
                                   manager: IAPManager,
                                   emitter: Emitter<List<TkSku>>,
                                   billingResult: BillingResult,
                                   skuDetailsList: List<SkuDetails>?) {
            // Only an OK code builds a list; any other code errors with the mapped IAPError, and
            // tkSkuMap is left unchanged.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val tempList = ArrayList<TkSku>(tkSkuList.size)

                // A null details list is treated as empty, so an OK result can emit an empty list.
                skuDetailsList.orEmpty().forEach {
                    val tkSku: TkSku
                    // If building an entry throws, that detail is logged and skipped rather than
                    // failing the whole list.
                    try {
                        val skuId = SkuId.fromString(it.sku)
                        val price = it.originalPrice
                        tkSku = TkSku(skuId, subscribe, price)
                    } catch (e: Exception) {
                        L.e(e)
                        return@forEach
                    }
                    tempList.add(tkSku)
                    // Each entry that is built is also cached under its SkuId, replacing any older
                    // entry for the same ID.
                    manager.tkSkuMap[tkSku.id] = tkSku
                }
                emitter.onNext(tempList)
                emitter.onCompleted()
            } else {
                emitter.onError(IAPException(IAPError.fromResponseCode(billingResult.responseCode)))
            }
        }

        private fun checkServiceAvailable(manager: IAPManager,
                                          context: Context,
                                          emitter: Emitter<Boolean>) {
            // On first use this initializes, which starts a connection that has not finished yet.
            // isConnected is still false below, so a second connection attempt starts, with a
            // listener that reports to this emitter.
            if (!manager.isInitialed.get()) {
                manager.initialize(context)
            }
            // Both the shared flag and billingClient.isReady must hold to skip reconnecting.
            if (manager.isConnected.get() && manager.billingClient.isReady) {
                emitter.onNext(true)
                emitter.onCompleted()
            } else {
                manager.billingClient.startConnection(manager.ConnectionStateListenerWrapper(object : ConnectToPlayStoreListener {
                    override fun success() {
                        emitter.onNext(true)
                        emitter.onCompleted()
                    }

                    // Failure is emitted as false rather than as an error, and the message is
                    // discarded.
                    override fun failed(errorMessage: String) {
                        emitter.onNext(false)
                        emitter.onCompleted()
                    }
                }))
            }
        }

        private fun consumeLifeTimePurchase(purchase: IAPPurchase,
                                            manager: IAPManager,
                                            emitter: Emitter<Boolean>) {
            // requireNotNull throws IllegalArgumentException here when the purchase has no token.
            val token = requireNotNull(purchase.token) { "Purchase token must be set" }
            manager.billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(token).build()
            ) { billingResult, purchaseToken -> emitConsumeResult(emitter, billingResult, purchaseToken) }
        }

        private fun emitConsumeResult(emitter: Emitter<Boolean>, billingResult: BillingResult, token: String) {
            // true only for an OK code.
            emitter.onNext(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            emitter.onCompleted()
        }

        /**
         * Chains two queries: SUBS first, then INAPP inside the SUBS callback, so both results
         * reach forwardActiveHistoryResult together. tempList collects entries from both.
         */
        private fun queryActiveSubsHistory(manager: IAPManager,
                                           emitter: Emitter<List<IAPPurchase>>) {
            val tempList = ArrayList<IAPPurchase>()
            manager.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            ) { subPurchasesResult, subPurchasesList ->
                forwardSubsHistoryResult(manager, tempList, emitter, subPurchasesResult, subPurchasesList)
            }
        }

        private fun forwardSubsHistoryResult(manager: IAPManager,
                                             tempList: ArrayList<IAPPurchase>,
                                             emitter: Emitter<List<IAPPurchase>>,
                                             subPurchasesResult: BillingResult,
                                             subPurchasesList: List<Purchase>) {
            manager.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { inAppPurchasesResult, inAppPurchasesList ->
                forwardActiveHistoryResult(subPurchasesResult, subPurchasesList, tempList, emitter, inAppPurchasesResult, inAppPurchasesList)
            }
        }

        private fun forwardActiveHistoryResult(subPurchasesResult: BillingResult,
                                               subPurchasesList: List<Purchase>?,
                                               tempList: ArrayList<IAPPurchase>,
                                               emitter: Emitter<List<IAPPurchase>>,
                                               inAppPurchasesResult: BillingResult,
                                               inAppPurchasesList: List<Purchase>) {
            // The SUBS result is checked first. If it is not OK, the method errors with that code
            // and the INAPP result is ignored.
            if (subPurchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
                subPurchasesList.orEmpty().forEach {
                    val skuId: SkuId
                    try {
                        skuId = SkuId.fromString(it.skus[0])
                    } catch (e: Exception) {
                        L.e(e)
                        return@forEach
                    }
                    // Only items that are purchased and not awards are kept, so isPurchased is
                    // always true for the entries added below.
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED && skuId !in SkuId.AWARD_SKU_SET) {
                        tempList.add(
                            IAPPurchase(
                                skuId = skuId,
                                token = it.purchaseToken,
                                payload = it.developerPayload,
                                isPurchased = it.purchaseState == Purchase.PurchaseState.PURCHASED,
                                isAcknowledged = it.isAcknowledged
                            )
                        )
                    }
                }

                // If the INAPP query fails, the subscription entries already collected are
                // discarded and the method errors with the INAPP code.
                if (inAppPurchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    inAppPurchasesList.forEach {
                        val skuId: SkuId
                        try {
                            skuId = SkuId.fromString(it.skus[0])
                        } catch (e: Exception) {
                            L.e(e)
                            return@forEach
                        }
                        if (it.purchaseState == Purchase.PurchaseState.PURCHASED && skuId !in SkuId.AWARD_SKU_SET) {
                            tempList.add(
                                IAPPurchase(
                                    skuId = SkuId.fromString(it.skus[0]),
                                    token = it.purchaseToken,
                                    payload = it.developerPayload,
                                    isPurchased = it.purchaseState == Purchase.PurchaseState.PURCHASED,
                                    isAcknowledged = it.isAcknowledged
                                )
                            )
                        }
                    }

                    // Emits one list with subscription entries first and one-time entries after.
                    // Example: one purchased monthly item and one purchased lifetime item give two
                    // entries, while an award item or an item in another state is left out.
                    emitter.onNext(tempList)
                    emitter.onCompleted()
                } else {
                    emitter.onError(IAPException(IAPError.fromResponseCode(inAppPurchasesResult.responseCode)))
                }

            } else {
                emitter.onError(IAPException(IAPError.fromResponseCode(subPurchasesResult.responseCode)))
            }
        }

        private fun queryLifetimeHistory(manager: IAPManager,
                                         emitter: Emitter<List<IAPPurchase>>) {
            manager.billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseHistoryRecords ->
                forwardLifetimeHistoryResult(emitter, billingResult, purchaseHistoryRecords)
            }
        }

        private fun forwardLifetimeHistoryResult(emitter: Emitter<List<IAPPurchase>>,
                                                 billingResult: BillingResult,
                                                 purchaseHistoryRecords: List<PurchaseHistoryRecord>?) {
            // A non-OK history query errors with the mapped code; an OK result with a null list
            // emits an empty list.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                val tempList = ArrayList<IAPPurchase>()
                purchaseHistoryRecords.orEmpty().forEach {
                    val skuId: SkuId
                    try {
                        skuId = SkuId.fromString(it.skus[0])
                    } catch (e: Exception) {
                        L.e(e)
                        return@forEach
                    }

                    // 只保留带有有效 payload 的非奖励记录
                    if (skuId !in SkuId.AWARD_SKU_SET) {
                        // The literal text "null" counts as no payload, just as an empty value
                        // does.
                        if (StringUtil.notEmpty(it.developerPayload)
                            && it.developerPayload != "null") {
                            // Both flags are set false for history entries. If IAPPurchase
                            // equality compares those flags, mergeVipHistory keeps this entry
                            // apart from a matching active one.
                            tempList.add(
                                IAPPurchase(
                                    skuId = skuId,
                                    token = it.purchaseToken,
                                    payload = it.developerPayload,
                                    isPurchased = false,
                                    isAcknowledged = false
                                )
                            )
                        }
                    }
                }
                emitter.onNext(tempList)
                emitter.onCompleted()
            } else {
                emitter.onError(IAPException(IAPError.fromResponseCode(billingResult.responseCode)))
            }
        }

        /**
         * Union of the two lists by IAPPurchase equality. The result follows HashSet iteration
         * order, not input order. Example: [A, B] and [B, C] give A, B and C in some order when
         * both B values are equal.
         */
        fun mergeVipHistory(blist: List<IAPPurchase>,
                                    slist: List<IAPPurchase>): ArrayList<IAPPurchase> {
            val tempSet = HashSet<IAPPurchase>(blist)
            slist.forEach {
                if (it !in tempSet) {
                    tempSet.add(it)
                }
            }
            return ArrayList(tempSet)
        }

        /**
         * Plain concatenation: duplicates are kept and entries from blist come first.
         */
        fun concatSkuLists(blist: List<TkSku>,
                                   slist: List<TkSku>): ArrayList<TkSku> {
            val tempSet = ArrayList<TkSku>()
            tempSet.addAll(blist)
            tempSet.addAll(slist)
            return tempSet
        }

        private fun queryAwardPurchases(manager: IAPManager,
                                        emitter: Emitter<List<IAPPurchase>>) {
            // Filled only in collectAwardPurchases, then emitted whole.
            val tempList = ArrayList<IAPPurchase>()
            manager.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { inAppPurchasesResult, purchaseList ->
                collectAwardPurchases(emitter, tempList, inAppPurchasesResult, purchaseList)
            }
        }

        private fun collectAwardPurchases(emitter: Emitter<List<IAPPurchase>>,
                                          tempList: ArrayList<IAPPurchase>,
                                          inAppPurchasesResult: BillingResult,
                                          inAppPurchasesList: List<Purchase>) {
            // inAppPurchasesResult is not consulted. An empty list emits an empty list, and this
            // path never errors.
            if (CollectionUtil.notEmpty(inAppPurchasesList)) {
                for (item in inAppPurchasesList) {
                    // An item whose SKU cannot be turned into a SkuId is logged and skipped, and
                    // the loop continues.
                    try {
                        val skuId = SkuId.fromString(item.skus[0])
                        if (skuId in SkuId.AWARD_SKU_SET) {
                            tempList.add(
                                IAPPurchase(
                                    skuId = skuId,
                                    token = item.purchaseToken,
                                    payload = item.developerPayload,
                                    isPurchased = item.purchaseState == Purchase.PurchaseState.PURCHASED,
                                    isAcknowledged = item.isAcknowledged
                                )
                            )
                        }
                    } catch (e: Exception) {
                        L.e(e)
                    }
                }
            }
            emitter.onNext(tempList)
            emitter.onCompleted()
        }

        /**
         * 生成 payload：加密后的 auid
         */
        fun getPayload(): String {
            // Only the auid is encrypted. verifyDeveloperPayload also accepts the longer
            // auid-email form.
            val key = MelvodexId.getInstance().auid.toString()
            val crypt = PasswordCrypt()
            // The same password is set in verifyDeveloperPayload and getSubscribedTid, so changing
            // it here alone stops those two from reading new payloads.
            crypt.setPassword("<payload-password>")
            return crypt.encrypt(key)
        }

        fun isSubscription(skuId: SkuId): Boolean {
            // Anything outside the lifetime set counts as a subscription, award IDs included.
            // getSkuType, by contrast, treats award IDs as INAPP.
            return skuId !in SkuId.LIFETIME_VIP_SKU_SET
        }

        fun verifyDeveloperPayload(p: IAPPurchase): Boolean {
            // A null payload is decrypted as an empty string. The result is true when the
            // decrypted text equals either auid-email or the bare auid of the current MelvodexId.
            val payload = p.payload ?: ""
            val crypt = PasswordCrypt()
            crypt.setPassword("<payload-password>")
            val auidEmail = crypt.decrypt(payload)
            val melvodexId = MelvodexId.getInstance()
            return (melvodexId.auid.toString() + "-" + melvodexId.melvodexIdEmail == auidEmail)
                    || (melvodexId.auid.toString() == auidEmail)
        }

        /**
         * 从 payload 中解析出 tid，格式不符时返回解密后的内容
         */
        fun getSubscribedTid(purchase: IAPPurchase): String {
            // A null payload is decrypted as an empty string, like in verifyDeveloperPayload.
            val payload = purchase.payload ?: ""
            val crypt = PasswordCrypt()
            crypt.setPassword("<payload-password>")
            val decrypted = crypt.decrypt(payload)
            // Splits on "-" and drops trailing empty pieces. Examples: "t1-x" returns "t1". "t1"
            // and "a-b-c" return the whole decrypted text. "t1-" splits to a single piece and so
            // also returns "t1-".
            val tids = decrypted.split("-".toRegex()).dropLastWhile { it.isEmpty() }
            val result = tids.toTypedArray()
            if (result.size == 2) {
                return result[0]
            }
            return decrypted
        }
    }
}
