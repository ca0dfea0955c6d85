package com.melvodex.base.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.melvodex.imageloader.ImageModel
import com.melvodex.imageloader.MelvodexImageStreamFetcher
import java.io.InputStream
import okhttp3.OkHttpClient

class MelvodexImageStreamLoader : ModelLoader<ImageModel, InputStream> {

    private val client: OkHttpClient

    constructor(client: OkHttpClient) {
        this.client = client
    }

    override fun buildLoadData(model: ImageModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // The cache key is imageUrl alone, so models with the same URL share cache entries
        // whatever their size or options.
        return ModelLoader.LoadData(ObjectKey(model.imageUrl), MelvodexImageStreamFetcher(client, model))
    }

    override fun handles(model: ImageModel): Boolean {
        // No model is rejected before fetching.
        return true
    }

    class Factory(client: OkHttpClient) : ModelLoaderFactory<ImageModel, InputStream> {
        private val client: OkHttpClient

        init {
            this.client = client
        }

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageModel, InputStream> {
            return MelvodexImageStreamLoader(client)
        }

        /**
         * Nothing is released here, because the client is owned by whoever created the factory.
         */
        override fun teardown() {
        }
    }
}
