/*
 * Fetches image bytes for Glide over OkHttp, adding the forum's cookies, Referer and other headers
 * chosen by the ImageModel's forum id. loadData first checks a process-wide set of avatar URLs
 * that earlier got a 4xx code. It then sends the request through call and follows redirects by
 * hand, up to a fixed count. The final response body stream goes to the callback and is kept in a
 * field, so cleanup can close it after Glide has read it.
 */
package com.melvodex.imageloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.melvodex.base.application.TKBaseApplication
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.util.DeviceUtil
import com.melvodex.base.util.ForumStatusFactory
import com.melvodex.base.util.UserAgent

import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.util.Collections
import java.util.HashSet

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MelvodexImageStreamFetcher(private val client: OkHttpClient, private val imageModel: ImageModel) : DataFetcher<InputStream> {
    companion object {
        /**
         * All fetchers share this set for the life of the process, and it is synchronized because
         * Glide may run several loads at once. Entries are only ever added, so a listed URL always
         * fails without a network call.
         */
        val errorSet: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())
    }

    private var stream: InputStream? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    /**
     * Closes the body stream handed out by loadData. A failure to close is ignored.
     */
    override fun cleanup() {
        try {
            stream?.close()
        } catch (ignored: IOException) {
        }
    }

    override fun cancel() {
        //do nothing
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // A URL is only added here after an avatar.php request got a 4xx code, so later loads of
        // that avatar fail fast.
        var imageErrorCount = errorSet.contains(imageModel.imageUrl)
        if (imageErrorCount){
            callback.onLoadFailed(RuntimeException("avatar not exist!"))
            return
        }
        val status = ForumStatusFactory.getInstance().getForumStatus(imageModel.melvodexForumId)
        try {
            var response = call(imageModel.imageUrl, status, client)
            // Each hop is counted, so at most three redirects are followed; after that, the last
            // redirect response is delivered as it is.
            var redirectCount = 0
            // follow up to three redirects
            while (response.isRedirect && redirectCount < 3) {
                // A redirect with no Location header ends the loop, and its body is delivered.
                val location = response.header("Location") ?: break
                try {
                    // Parsing only tests whether Location is absolute; a relative value throws and
                    // is handled below.
                    URL(location)
                } catch (exception: MalformedURLException) {
                    var protocol = response.request.url.scheme
                    var host = response.request.url.host
                    when {
                        location.startsWith("/") || location.startsWith("?") -> {
                            val url = response.request.url.resolve(location)?.toString() ?: "${protocol}://${host}${location}"
                            response.close()
                            response = call(url, status, client)
                            ++redirectCount
                            continue
                        }
                    }
                } catch (exception: Exception) {
                }
                response.close()
                response = call(location, status, client)
                ++redirectCount
            }

            val body = response.body
            // Any 4xx on an avatar.php URL puts it in the set, yet this response's body is still
            // delivered below.
            if (response.code / 100 == 4 && imageModel.imageUrl.contains("avatar.php?")) {
                errorSet.add(imageModel.imageUrl)
            }
            stream = body?.byteStream()
            // stream is null if the response has no body.
            callback.onDataReady(stream)
        }
        catch (exc: Exception) {
            callback.onLoadFailed(exc)
        }
    }

    @Throws(IOException::class)
    private fun call(urlStr: String, status: ForumStatus?, client: OkHttpClient): Response {
        var url = urlStr
        url = url.replace("postimg.org", "postimg.cc").replace("&amp;", "&").replace(" ", "%20")
        if (!url.startsWith("http")) {
            url = "http://$url"
        }
        val builder = Request.Builder().url(url)
        // Without a forum status, no cookie, Referer or compression header is added.
        if (status != null) {
            val cookies = status.cookie
            // Forum cookies go only to the forum's own host, never to cloud.melvodex.com.
            if (!url.contains("cloud.melvodex.com") && isForumHost(url, status.url)){
                builder.addHeader("Cookie", cookies)
            }
            if (!url.contains("imgur.com") && !url.contains("photobucket.com")) {
                builder.addHeader("Referer", status.url)
            }
            // photobucket URLs get their own Referer and an authority header taken from the parsed
            // host; if the URI fails to parse, that header is skipped.
            if (url.contains("photobucket.com")) {
                builder.addHeader("Referer", "http://www.photobucket.com/")
                try {
                    var uri = URI.create(url)
                    var host = uri.host
                    if (host.length > 0) {
                        builder.addHeader("authority", uri.host)
                    }
                }catch (exception: Exception){
                    //do nothing
                }
            }
            if (status.isRequestZip()) {
                builder.addHeader("Content-Encoding", "gzip")
            }
        }

        if (url.contains("monosnap.com")) {
            builder.addHeader("Accept", "*/*")
        } else {
            builder.addHeader("Accept", "image/*")
        }
        builder.addHeader("Accept-Language", DeviceUtil.getDeviceLocal(TKBaseApplication.getInstance().applicationContext))
        builder.addHeader("Accept-Encoding", "identify")
        // Tagged with the model URL, not the redirected one, so every request made for one load
        // shares a tag.
        builder.tag(imageModel.imageUrl)
        UserAgent.setUserAgentForImageDowloading(TKBaseApplication.getInstance().applicationContext, builder, status)
        return client.newCall(builder.build()).execute()
    }

    private fun isForumHost(url: String, forumUrl: String?): Boolean {
        if (forumUrl.isNullOrEmpty()) return false
        val forum = (if (forumUrl.startsWith("http")) forumUrl else "http://$forumUrl").toHttpUrlOrNull() ?: return false
        val target = url.toHttpUrlOrNull() ?: return false
        return target.host.removePrefix("www.") == forum.host.removePrefix("www.")
    }
}
