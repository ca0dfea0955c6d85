package com.melvodex.imageloader

/**
 * melvodexForumId picks the forum status whose cookies, Referer and user agent go with the image
 * request.
 */
data class ImageModel(val imageUrl: String, val melvodexForumId: Int = 0)
