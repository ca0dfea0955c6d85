package ads2

/**
 * The container for DisplayIO ad response.
 */
internal data class DisplayIoAd(
    @JvmField val requestId: String,
    @JvmField val placementId: String
)
