/*
 * Registers with Glide a loader that turns ImageModel requests into input streams, using a copy of
 * the shared forum OkHttp client with redirects switched off and the progress interceptor added.
 * Manifest parsing is disabled, so Glide does not look for modules declared in the manifest.
 */
package com.melvodex.base

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.image.ImageProgressInterceptor
import com.melvodex.base.image.MelvodexImageStreamLoader
import com.melvodex.base.network.engine.OkForumHttpUtils
import com.melvodex.imageloader.ImageModel
import java.io.InputStream

class MelvodexImageGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // newBuilder makes a client that shares the base client's pool and dispatcher, but these
        // settings apply only to the copy. Any 3xx response is returned as-is rather than
        // followed.
        val client = (OkForumHttpUtils.getInstance(TKBaseApplication.getInstance(), null).okHttpClient).newBuilder()
            .followRedirects(false).followSslRedirects(false)
            .addInterceptor(ImageProgressInterceptor())
            .build()
        registry.append(ImageModel::class.java, InputStream::class.java, MelvodexImageStreamLoader.Factory(client))
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
