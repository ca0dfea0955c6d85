package com.melvodex.iap

/**
 * 一个购买的POJO。
 * COMPARABLE允许采购用SKU间接排序。
 * 一个相等的采购是指同一种SKU。

 * @param skuId SKU购买的类型。
 * @param token 购买令牌。
 * @param payload 加载数据。
 * @param isPurchased 收据是否已付款。
 * @param isAcknowledged 是否确认了收据。
 * @constructor 建立购买。
 */
data class IAPPurchase(
    val skuId: SkuId,
    val token: String,
    val payload: String?,
    val isPurchased: Boolean = false,
    val isAcknowledged: Boolean = false
) : Comparable<IAPPurchase> {

    /**
     * Equality and hash use skuId only, so purchases with different tokens or flags are equal, and
     * a set keeps one per SKU.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is IAPPurchase && skuId == other.skuId
    }

    override fun hashCode(): Int {
        return skuId.hashCode()
    }

    override fun compareTo(other: IAPPurchase): Int {
        if (skuId == other.skuId) {
            return 0
        }
        // Orders by defaultPrice with "$" stripped: "$4.99" sorts before "$9.99". Any other symbol
        // or a comma makes toFloat throw NumberFormatException.
        return skuId.defaultPrice
            .replace("$", "").toFloat()
            .compareTo(other.skuId.defaultPrice
                .replace("$", "").toFloat()
            )
    }
}
