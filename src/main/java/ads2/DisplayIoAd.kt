package ads2

/**
 * The container for DisplayIO ad response.
 */
internal data class DisplayIoAd(
    val requestId: String,
    val placementId: String
)
