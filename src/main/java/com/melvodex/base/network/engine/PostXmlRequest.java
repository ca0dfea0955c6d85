/*
 * Holds a prepared string and posts it as the request body, using text/xml with UTF-8 unless
 * another media type is given.
 */
package com.melvodex.base.network.engine;

import com.zhy.http.okhttp.request.OkHttpRequest;
import com.zhy.http.okhttp.utils.Exceptions;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostXmlRequest extends OkHttpRequest {
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/xml; charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostXmlRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, MediaType mediaType) {
        super(url, tag, params, headers);
        this.content = content;
        this.mediaType = mediaType;

        // A null content is rejected at construction through Exceptions.illegalArgument.
        if (this.content == null) {
            Exceptions.illegalArgument("the content can not be null !");
        }
        if (this.mediaType == null) {
            this.mediaType = MEDIA_TYPE_PLAIN;
        }
    }

    @Override
    public RequestBody buildRequestBody() {
        // The charset in the media type decides how content is encoded into bytes.
        return RequestBody.create(mediaType, content);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
