package com.melvodex.base.network.action

import android.content.Context
import com.google.firebase.installations.FirebaseInstallations
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.cache.pref.Prefs

/**
 * Registers the Firebase installation id as push token on the server for BYO apps.
 */
class RegisterByoPushToken(val context: Context) {
    private val appContext: Context = context.applicationContext

    fun registerPushToken(userToken: String?) {
        if (!TKBaseApplication.getInstance().isByo) {
            return
        }

        FirebaseInstallations
            .getInstance()
            .id
            .addOnCompleteListener {
                // A failed lookup exits silently, with no retry here and no timestamp stored.
                if (!it.isSuccessful) return@addOnCompleteListener
                val resultString = it.getResult()
                // The time is saved before the request is sent, so it marks an attempt rather than
                // a confirmed registration; apply writes it asynchronously.
                val lastNetRequestTime = System.currentTimeMillis()
                val prefEditor =
                    Prefs.get(appContext)
                        .edit()
                prefEditor.putLong("byo_last_time_send_register_token_1704", lastNetRequestTime)
                prefEditor.apply()

                GetRegisterTokenRbAction(appContext).registerTokenRb(resultString, userToken)
            }
    }
}
