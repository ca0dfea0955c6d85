package com.melvodex.base.cache.file

import android.content.Context
import java.io.File

class FileCacheManager {

    @JvmOverloads
    fun getCacheDir(context: Context, dir: String, needCreate: Boolean = true): File {
        val cacheRoot = context.cacheDir
        val cacheDir = File(cacheRoot.absolutePath + File.separator + dir)
        // mkdir makes only the last path level and its result is not checked, so the returned File
        // may not exist on disk.
        if (!cacheDir.exists() && needCreate) {
            cacheDir.mkdir()
        }
        return cacheDir
    }

    companion object {
        const val SAVING_CACHE_DIR = "saving_images"
        const val SHARING_CACHE_DIR = "sharing_images"
        const val UPLOAD_CACHE_DIR = "upload_caches"

        val singleton = FileCacheManager()
    }
}
