/*
 * Turns collected params and parts into an OkHttp POST body. With no parts it builds a plain form
 * body. Otherwise it builds a multipart form with the params first, then files, streams and byte
 * arrays in that order. Each part's content type is guessed from its filename through the JDK file
 * name map, falling back to application/octet-stream. When a callback is given, the body is
 * wrapped so upload progress is posted as a fraction through the OkHttpUtils delivery.
 */
package com.melvodex.base.network.engine;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.CountingRequestBody;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostUploadFileRequest extends OkHttpRequest {
    private List<PostUploadFileBuilder.FileInput> files;
    private List<PostUploadFileBuilder.StreamInput> streamInputs;
    private List<PostUploadFileBuilder.ByteInput> byteInputs;
    private String boundary;

    /**
     * The shorter constructors leave the stream, byte or boundary fields null, and
     * buildRequestBody treats a null list as empty.
     */
    public PostUploadFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostUploadFileBuilder.FileInput> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    public PostUploadFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostUploadFileBuilder.FileInput> files, String boundary) {
        super(url, tag, params, headers);
        this.files = files;
        this.boundary = boundary;
    }

    public PostUploadFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostUploadFileBuilder.FileInput> files, List<PostUploadFileBuilder.StreamInput> streamInputs, String boundary) {
        super(url, tag, params, headers);
        this.files = files;
        this.streamInputs = streamInputs;
        this.boundary = boundary;
    }

    public PostUploadFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostUploadFileBuilder.FileInput> files, List<PostUploadFileBuilder.StreamInput> streamInputs, List<PostUploadFileBuilder.ByteInput> byteInputs, String boundary) {
        super(url, tag, params, headers);
        this.files = files;
        this.streamInputs = streamInputs;
        this.byteInputs = byteInputs;
        this.boundary = boundary;
    }

    @Override
    public RequestBody buildRequestBody() {
        // Any non-empty part list switches the body to multipart. For example, two params and one
        // byte part give three parts, with the params first.
        if ((files == null || files.isEmpty()) && (streamInputs == null || streamInputs.isEmpty()) && (byteInputs == null || byteInputs.isEmpty())) {
            FormBody.Builder builder = new FormBody.Builder();
            addParams(builder);
            return builder.build();
        } else {
            MultipartBody.Builder builder = null;
            // A null boundary lets OkHttp generate one; a given boundary is used as is.
            if(boundary == null) {
                builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
            } else {
                builder = new MultipartBody.Builder(boundary)
                        .setType(MultipartBody.FORM);
            }

            addParams(builder);

            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    PostUploadFileBuilder.FileInput fileInput = files.get(i);
                    // OkHttp creates the file body from the File itself, so the file is read when
                    // the body is written, not here.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
                    builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
                }
            }

            if (streamInputs != null) {
                for (int i = 0; i < streamInputs.size(); i++) {
                    PostUploadFileBuilder.StreamInput streamInput = streamInputs.get(i);
                    // Stream bodies come from OKHttpRequestBodyUtil rather than
                    // RequestBody.create, which has no InputStream overload.
                    RequestBody fileBody = OKHttpRequestBodyUtil.create(MediaType.parse(guessMimeType(streamInput.filename)), streamInput.inputStream);
                    builder.addFormDataPart(streamInput.key, streamInput.filename, fileBody);
                }
            }

            if (byteInputs != null) {
                for (int i = 0; i < byteInputs.size(); i++) {
                    PostUploadFileBuilder.ByteInput byteInput = byteInputs.get(i);
                    RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(byteInput.filename)), byteInput.bytes);
                    builder.addFormDataPart(byteInput.key, byteInput.filename, fileBody);
                }
            }

            return builder.build();
        }

    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        // Uses the Request.Builder inherited from OkHttpRequest and makes it a POST with the built
        // body.
        return builder.post(requestBody).build();
    }

    @Override
    public RequestBody wrapRequestBody(RequestBody requestBody, final Callback callback) {
        // Without a callback the body is returned unwrapped, so no progress is counted.
        if (callback == null) return requestBody;
        CountingRequestBody countingRequestBody = new CountingRequestBody(requestBody, new CountingRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength) {
                // Progress is handed to the OkHttpUtils delivery rather than called on the thread
                // writing the body.
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // Computed in float, so 512 bytes written out of 2048 reports 0.25.
                        callback.inProgress(bytesWritten * 1.0f / contentLength);
                    }
                });
            }
        });
        return countingRequestBody;
    }

    /**
     * Each param becomes its own part with a Content-Disposition name header and no filename, and
     * its body is created without a media type.
     */
    private void addParams(MultipartBody.Builder builder) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    /**
     * The form variant adds each key and value directly; an empty map simply adds nothing.
     */
    private void addParams(FormBody.Builder builder) {
        if (params != null) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
    }

    private String guessMimeType(String path) {
        // A null name skips the lookup, and any name the JDK map does not recognise also falls
        // back to application/octet-stream.
        if(path == null) return  "application/octet-stream";
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }
}
