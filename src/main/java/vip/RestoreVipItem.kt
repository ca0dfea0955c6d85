/*
 * Holds an in-app purchase together with its description string as one value.
 */
package vip

import com.melvodex.iap.IAPPurchase

data class RestoreVipItem(val purchase: IAPPurchase, val description: String)
