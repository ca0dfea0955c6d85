/*
 * Sends one multipart upload and reports its outcome to the listener. uploadPath and uploadStream
 * first call onStart and check their source, reporting FILE_NOT_EXIST without any request when it
 * is missing; uploadBytes skips both steps. All three end in send, which checks login when the
 * subclass requires it, picks the HTTP client and builder by target, fills url, headers and form
 * fields from the subclass hooks, attaches the data under fileFieldName and fileName, and executes
 * the request. The callback passes the reply body to handleResponse, progress to onProgress and
 * errors to onFailure. listener must be set before any upload call, since each one dereferences
 * it.
 */
package com.syledor.tools.uploadservice;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.OkDirectoryHttpUtils;
import com.melvodex.base.network.engine.OkForumHttpFactory;
import com.melvodex.base.network.engine.OkForumHttpUtils;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.network.engine.PostUploadFileBuilder;
import com.melvodex.localization.R;
import com.zhy.http.okhttp.HttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ads2.UploadItem;
import okhttp3.Call;
import okhttp3.Response;

/**
 * One upload of one item as a multipart POST. Subclasses say where it goes (url, headers, form
 * fields, file field and name) and read the reply; this class sends it through the forum client
 * (forum targets, with the forum's session) or the directory client, and tells the listener.
 */
public abstract class UploadTask {
    public final Context context;
    public final ForumStatus forumStatus;
    public final UploadItem item;
    public UploadListener listener;
    /**
     * The message for every failure this class reports itself; it starts as the upload_failed
     * string.
     */
    public String defaultError;

    public UploadTask(Context context, ForumStatus forumStatus, UploadItem item) {
        this.context = context;
        this.forumStatus = forumStatus;
        this.item = item;
        this.defaultError = context.getString(R.string.upload_failed);
    }

    public abstract HashMap headers();

    public abstract HashMap params();

    public abstract String fileFieldName();

    public abstract String fileName();

    public abstract UploadFeature.UploadTo uploadTarget();

    /**
     * True when only a logged-in forum account may send this upload.
     */
    public abstract boolean requiresLogin();

    /**
     * Reads the reply body (a String) and tells the listener the outcome.
     */
    public abstract void handleResponse(Object obj);

    public abstract String getUrl();

    /**
     * Both null and "" count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public final String getCookie() {
        // With no forum status this gives "" rather than null.
        return forumStatus == null ? "" : forumStatus.getCookie();
    }

    /**
     * The directory's common form fields (app, device, account), as strings.
     */
    public final HashMap getCommonParams() {
        // The directory's form fields may hold non-string values; the loop below turns them into
        // strings.
        HashMap<String, Object> all = PostParam.init(context).putAllParams().build();
        HashMap params = new HashMap();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // Entries with null values are dropped, so the result never maps a key to null or to
            // the text "null".
            if (entry.getValue() != null) {
                // Each value goes through String.valueOf, so an Integer 3 becomes "3".
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    public final void uploadPath(int tag, String path) {
        listener.onStart();
        // A null path gets the same FILE_NOT_EXIST failure as a path to a missing file.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            listener.onFailure(UploadManager.FailType.FILE_NOT_EXIST, defaultError);
            return;
        }
        send(uploadTarget(), file, tag);
    }

    public final void uploadStream(InputStream inputStream, int tag) {
        listener.onStart();
        if (inputStream == null) {
            listener.onFailure(UploadManager.FailType.FILE_NOT_EXIST, defaultError);
            return;
        }
        send(uploadTarget(), inputStream, tag);
    }

    /**
     * Sends bytes already prepared (compressed) by the caller, which has told the listener of the
     * start.
     */
    public final void uploadBytes(UploadFeature.UploadTo to, byte[] bytes, Integer tag) {
        // No onStart and no null check here; a byte[] is the only resource type that reaches the
        // final branch of send.
        send(to, bytes, tag);
    }

    private void send(UploadFeature.UploadTo to, Object resource, Integer tag) {
        // The login check runs before any client is built, and its failure is reported as DEFAULT,
        // not FILE_NOT_EXIST.
        if (requiresLogin() && (forumStatus == null || !forumStatus.isLogin())) {
            listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
            return;
        }
        HttpUtils httpUtils;
        PostUploadFileBuilder builder;
        if (to.isForum()) {
            // This branch reads forumStatus.melvodexForum, so a forum target needs a non-null
            // forumStatus.
            httpUtils = OkForumHttpFactory.getInstance().getOkForumHttpUtils(context, forumStatus.melvodexForum);
            builder = OkForumHttpUtils.upload();
        } else {
            httpUtils = OkDirectoryHttpUtils.getInstance(context);
            builder = OkDirectoryHttpUtils.upload();
        }
        // Headers and params are asked of the subclass on every send. The fixed boundary string
        // separates the multipart parts.
        builder.url(getUrl()).tag(tag).headers(headers()).params(params()).boundary("-----mgd-----");
        // The runtime type picks the attach call: File, then InputStream, and anything else is
        // cast to byte[].
        if (resource instanceof File) {
            builder.addFile(fileFieldName(), fileName(), (File) resource);
        } else if (resource instanceof InputStream) {
            builder.addInputStream(fileFieldName(), fileName(), (InputStream) resource);
        } else {
            builder.addBytes(fileFieldName(), fileName(), (byte[]) resource);
        }
        // 180000 ms is three minutes each for writing, reading and connecting.
        builder.build().writeTimeOut(180000).readTimeOut(180000).connTimeOut(180000)
                .execute(httpUtils, new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The whole reply body is read into one String, which is what onResponse
                        // receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The exception is not passed on; the listener always gets defaultError.
                        listener.onFailure(UploadManager.FailType.DEFAULT, defaultError);
                    }

                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    @Override
                    public void inProgress(float progress) {
                        listener.onProgress(progress);
                    }
                });
    }
}
