package com.melvodex.base.network.engine;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request bodies that stream from an InputStream, for multipart uploads.
 */
public class OKHttpRequestBodyUtil {

    /**
     * The length is what available() reports when the body is written; the stream is read once.
     */
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                try {
                    return inputStream.available();
                } catch (IOException e) {
                    return -1;
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = Okio.source(inputStream);
                try {
                    sink.writeAll(source);
                } finally {
                    source.close();
                }
            }
        };
    }
}
