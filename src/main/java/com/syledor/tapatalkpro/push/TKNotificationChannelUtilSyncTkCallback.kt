package com.syledor.tapatalkpro.push

/**
 * Stateless singleton, so one instance serves every sync call.
 */
object TKNotificationChannelUtilSyncTkCallback: (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // The sync result is ignored.
    }
}
