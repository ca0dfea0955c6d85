package com.melvodex.iap

/** Outcome of connecting the billing client to the Play Store. */
interface ConnectToPlayStoreListener {
    fun success()

    fun failed(errorMessage: String)
}
