/*
 * Lists the in-app purchase failures as enum constants, each carrying a lowercase string value,
 * and maps billing response codes to them through fromResponseCode. IAPException takes one of
 * these and uses its value as the exception message.
 */
package com.melvodex.iap

/**
 * Package: com.melvodex.iap
 * Description: IAP 错误的所有可能 For Google.
 *
 */
enum class IAPError(val value: String) {
    /**
     * Reached from two response codes, -1 and 2.
     */
    PLAY_STORE_UNAVAILABLE("play_store_unavailable"),
    /**
     * IAP客户端的一些问题。
     */
    IAP_SERVICE_TIMEOUT("iap_service_timeout"),
    /**
     * IAP客户端的一些问题。
     */
    REQUEST_NOT_SUPPORTED("request_not_supported"),
    /**
     * 用户取消购买
     */
    USER_CANCELLED("user_cancelled"),
    /**
     * 设备不支持此功能
     */
    DEVICE_NOT_SUPPORTED("device_not_supported"),
    ITEM_UNAVAILABLE("item_unavailable"),
    DEVELOPER_ERROR("developer_error"),
    /**
     * Google返回的错误。
     */
    ERROR("error"),
    /**
     * 此SKU已拥有。
     */
    ITEM_ALREADY_OWNED("item_already_owned"),
    /**
     * 此SKU未拥有。
     */
    ITEM_NOT_OWNED("item_not_owned"),
    /**
     * fromResponseCode never returns this constant or the four custom ones after it; UNKNOWN is
     * the only later constant it can return.
     */
    PURCHASE_FLOW_NOT_STARTED("purchase_flow_not_started"),
    /**
     * 自定义error
     */
    UNSPECIFIC_PAYMENT_STATE("unspecific_payment_state"),
    /**
     * 自定义error
     */
    PENDING_PAYMENT("pending_payment"),
    /**
     * 自定义error
     */
    QUERY_SKU_FAILED("query_sku_failed"),
    /**
     * 自定义error
     */
    ACKNOWLEDGE_FAILED("acknowledge_failed"),
    /**
     * 自定义error
     */
    UNKNOWN("unknown");
    companion object {
        /**
         * Codes -3 through 8 each map to one constant, except that -1 and 2 share
         * PLAY_STORE_UNAVAILABLE; 0 and any value outside the list give UNKNOWN, so calling it
         * with 0 yields UNKNOWN rather than failing.
         */
        fun fromResponseCode(code: Int): IAPError {
            return when(code) {
                -3 ->
                    IAP_SERVICE_TIMEOUT

                -2 ->
                    REQUEST_NOT_SUPPORTED

                -1 ->
                    PLAY_STORE_UNAVAILABLE

                1 ->
                    USER_CANCELLED

                2 ->
                    PLAY_STORE_UNAVAILABLE

                3 ->
                    DEVICE_NOT_SUPPORTED

                4 ->
                    ITEM_UNAVAILABLE

                5 ->
                    DEVELOPER_ERROR

                6 ->
                    ERROR

                7 ->
                    ITEM_ALREADY_OWNED

                8 ->
                    ITEM_NOT_OWNED

                else ->
                    UNKNOWN
            }
        }
    }
}
