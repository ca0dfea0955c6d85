package com.melvodex.iap

/**
 * The products the app sells in the store: their store id, the kind of VIP they give and the
 * price shown until the store reports the real one.
 */
enum class SkuId(val value: String, val productType: ProductType, val defaultPrice: String) {
    MONTHLY_VIP_99_CENTS("vip_monthly_099", ProductType.MONTHLY, "$0.99"),
    MONTHLY_VIP_FOR_LIGHTHOUSE("vip_monthly_lighthouse", ProductType.MONTHLY, "$1.99"),
    MONTHLY_VIP_FOR_PURCHASE_CANCEL_EXCLUDE_LIGHTHOUSE("vip_monthly_cancel_offer", ProductType.MONTHLY, "$0.99"),
    YEARLY_VIP_10_DOLLAR("vip_yearly_10", ProductType.YEARLY, "$9.99"),
    YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR("vip_yearly_specialday", ProductType.YEARLY, "$4.99"),
    LIFETIME_VIP_30_DOLLAR("vip_lifetime_30", ProductType.LIFETIME, "$29.99");

    /** The kind of purchase, as the purchase validation of the vendor names it. */
    enum class ProductType(val type: String) {
        MONTHLY("monthly"),
        YEARLY("yearly"),
        LIFETIME("lifetime")
    }

    /** The store's price when the store listed the product, else the default. */
    val price: String
        get() = IAPManager.getSingleton().getTkSku(this)?.price ?: defaultPrice

    companion object {
        val MONTHLY_VIP_SKU_SET: Set<SkuId> = setOf(MONTHLY_VIP_99_CENTS, MONTHLY_VIP_FOR_LIGHTHOUSE,
            MONTHLY_VIP_FOR_PURCHASE_CANCEL_EXCLUDE_LIGHTHOUSE)
        val YEARLY_VIP_SKU_SET: Set<SkuId> = setOf(YEARLY_VIP_10_DOLLAR, YEARLY_SPECIALDAY_YEAR_VIP_DOLLAR)
        val LIFETIME_VIP_SKU_SET: Set<SkuId> = setOf(LIFETIME_VIP_30_DOLLAR)
        /** Products bought to give awards; none is sold in this version. */
        val AWARD_SKU_SET: Set<SkuId> = emptySet()

        /** The product with the store id; throws for an unknown id. */
        fun fromString(value: String): SkuId {
            return values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("unknown sku $value")
        }
    }
}
