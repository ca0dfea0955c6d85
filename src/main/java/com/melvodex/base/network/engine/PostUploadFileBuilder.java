/*
 * Collects the url, headers, form params and upload parts (files, streams and byte arrays) through
 * chained setters. build() hands everything to PostUploadFileRequest and returns its RequestCall.
 * Each add call appends to the list for its kind, so parts of one kind keep their insertion order.
 * Headers and params are created on demand as LinkedHashMaps, also keeping insertion order, while
 * headers() and params() replace the whole map.
 */
package com.melvodex.base.network.engine;

import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostUploadFileBuilder extends OkHttpRequestBuilder implements HasParamsable {
    private List<FileInput> files = new ArrayList<>();
    private List<StreamInput> streams = new ArrayList<>();
    private List<ByteInput> byteInputs = new ArrayList<>();
    /**
     * Left null unless boundary() is called, in which case PostUploadFileRequest uses the
     * MultipartBody.Builder default.
     */
    private String boundary;

    public PostUploadFileBuilder addBytes(String name, String filename, byte[] bytes) {
        byteInputs.add(new ByteInput(name, filename, bytes));
        return this;
    }

    public PostUploadFileBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Every entry shares the same field name; the map keys become the filenames and the values the
     * files sent.
     */
    public PostUploadFileBuilder addFiles(String name, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            this.files.add(new FileInput(name, entry.getKey(), entry.getValue()));
        }
        return this;
    }

    public PostUploadFileBuilder addInputStream(String name, String filename, InputStream inputStream) {
        streams.add(new StreamInput(name, filename, inputStream));
        return this;
    }

    public PostUploadFileBuilder boundary(String boundary) {
        this.boundary = boundary;
        return this;
    }

    @Override
    public RequestCall build() {
        // If all three part lists are empty, the request falls back to a plain form body built
        // from params.
        return new PostUploadFileRequest(url, tag, params, headers, files, streams, byteInputs, boundary).build();
    }

    @Override
    public PostUploadFileBuilder addHeader(String key, String value) {
        // The map is created on first use, so a builder with no headers passes null to the
        // request.
        if (headers == null) {
            headers = new LinkedHashMap<String, String>();
        }
        headers.put(key, value);
        return this;
    }

    @Override
    public PostUploadFileBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostUploadFileBuilder headers(Map<String, String> headers) {
        // Replaces the whole map and drops any earlier addHeader entries; later addHeader calls
        // write into the map given here.
        this.headers = headers;
        return this;
    }

    @Override
    public PostUploadFileBuilder params(Map<String, String> params) {
        // Replaces the whole map, including entries added earlier through addParams.
        this.params = params;
        return this;
    }

    @Override
    public PostUploadFileBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostUploadFileBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The key is the form field name and the filename is the one sent in the part; the filename
     * also drives the guessed content type.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{" +
                    "key='" + key + '\'' +
                    ", filename='" + filename + '\'' +
                    ", file=" + file +
                    '}';
        }
    }

    /**
     * Same layout as FileInput, but the body comes from an in-memory byte array.
     */
    public static class ByteInput {
        public String key;
        public String filename;
        public byte[] bytes;

        public ByteInput(String key, String filename, byte[] bytes) {
            this.key = key;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /**
     * Same layout as FileInput, but the body comes from an InputStream given to
     * OKHttpRequestBodyUtil.create.
     */
    public static class StreamInput {
        public String key;
        public String filename;
        public InputStream inputStream;

        public StreamInput(String name, String filename, InputStream inputStream) {
            this.key = name;
            this.filename = filename;
            this.inputStream = inputStream;
        }
    }
}
