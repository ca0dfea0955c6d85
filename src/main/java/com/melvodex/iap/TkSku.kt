/*
 * A SKU with its subscription flag and price text, compared by all three fields.
 */
package com.melvodex.iap

/**
 * Package: com.melvodex.iap
 * Description: IAP SKU的POJO。也可以是一个订阅。
 *
 */
data class TkSku(
    val id: SkuId,
    val isSubscription: Boolean,
    val price: String
) {
    override fun hashCode(): Int {
        var result = id.hashCode()
        // equals checks the same three fields, so equal SKUs hash alike; the flag adds one of two
        // fixed constants.
        result = 31 * result + if (isSubscription) 1231 else 1237
        return result * 31 + price.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TkSku) return false
        if (id != other.id) return false
        if (isSubscription != other.isSubscription) return false
        if (price != other.price) return false
        return true
    }
}
