package com.melvodex.iap

/** Result of [IAPManager.purchaseSku]: the purchase once it is acknowledged, or why it failed. */
interface PurchaseListener {
    fun onSuccess(purchase: IAPPurchase)

    fun onFailed(exception: IAPException)
}
