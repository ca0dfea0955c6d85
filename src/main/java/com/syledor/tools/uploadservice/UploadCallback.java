/*
 * Receives the HTTP result of an upload started by `Uploader` and settles the uploader's
 * subscription. The body is read as a string. `onResponse` then follows one of two paths. When
 * `params.enabled` is true, it parses XML-RPC and takes the result URL from `params.tag`.
 * Otherwise, it parses a `MelvodexResponse` and reads the URL from the data by
 * `uploader.uploadType`. On success it fills the subscription's `UploadResult`, emits it and
 * completes the emitter; every failure goes through `subscription.fail`.
 */
package com.syledor.tools.uploadservice;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.network.xmlrpc.KXmlParser;
import com.melvodex.base.network.xmlrpc.XmlRpcParser;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Emitter;

public final class UploadCallback extends Callback {

    /**
     * The uploader supplies the subscription, the default error, the upload type and the context
     * at response time. Its fields are read when the response arrives, not when this callback is
     * constructed.
     */
    public final Uploader uploader;
    /**
     * The same `UploadInfo` the request was built from; its `enabled` flag and `tag` steer how the
     * reply is read.
     */
    public final UploadInfo params;

    public UploadCallback(Uploader uploader, UploadInfo uploadInfo) {
        this.uploader = uploader;
        this.params = uploadInfo;
    }

    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        // Buffers the whole body into one string, which `onResponse` receives as `obj`.
        return response.body().string();
    }

    @Override
    public final void onError(Call call, Exception e) {
        // The exception is not inspected; every transport error becomes the uploader's default
        // message.
        uploader.subscription.fail(uploader.defaultError);
    }

    @Override
    public final void onResponse(Object obj) {
        boolean enabled = params.enabled;
        int uploadType = uploader.uploadType;
        String defaultError = uploader.defaultError;
        UploadSubscription subscription = uploader.subscription;

        if (enabled) {
            try {
                KXmlParser parser = new KXmlParser();
                parser.setInput(new StringReader(obj.toString()));
                XmlRpcParser rpcParser = new XmlRpcParser(parser);
                Object resultObject = rpcParser.parseResponse();

                EngineResponse response = new EngineResponse();
                response.setResponse(resultObject);
                response.setSuccess(true);
                try {
                    // A non-map result makes this cast throw. The catch then fails with the result
                    // text when it is a String, or with the default error otherwise.
                    HashMap map = (HashMap) response.getResponse(true);
                    HashUtil hashUtil = new HashUtil(map);
                    if (hashUtil.optBoolean("result", false)) {
                        String attachId = hashUtil.optString("attachment_id");
                        String filePath = hashUtil.optString("group_id");

                        // On this path the reported URL is the request's tag, not a value from the
                        // server reply.
                        String url = params.tag;
                        UploadResult result = (UploadResult) subscription.result;
                        result.url = url;
                        result.success = true;
                        result.complete = true;
                        Emitter emitter = (Emitter) subscription.emitter;
                        // `onNext` must come before `onCompleted`, because completion ends the
                        // stream and any later emission would not be delivered.
                        emitter.onNext(result);
                        emitter.onCompleted();
                    } else {
                        subscription.fail(hashUtil.optString("result_text"));
                    }
                } catch (Exception e) {
                    if (response.getResponse(true) == null) {
                        subscription.fail(defaultError);
                    } else {
                        if (response.getResponse(true) instanceof String) {
                            subscription.fail((String) response.getResponse(true));
                        } else {
                            subscription.fail(defaultError);
                        }
                    }
                }
            } catch (Exception e) {
                // Reached when the XML-RPC body cannot be parsed.
                subscription.fail(defaultError);
            }
            return;
        }

        MelvodexResponse response = MelvodexResponse.responseParser(obj);

        if (null != response && response.isStatus() && null != response.getData()) {
            JSONUtil jsonUtil = new JSONUtil(response.getData());
            String url;
            // The data key depends on the upload type: 0 and 3 read `share_url`, 1 reads `url`, 2
            // reads `avatar`, and 6 follows the tag's key path. Any other type yields null and
            // then a failure. `Uploader.startUpload` sets the type to 6 before each request.
            switch (uploadType) {
                case 0:
                    url = jsonUtil.optString("share_url");
                    break;
                case 1:
                    url = jsonUtil.optString("url");
                    break;
                case 2:
                    url = jsonUtil.optString("avatar");
                    break;
                case 3:
                    url = jsonUtil.optString("share_url");
                    break;
                case 6:
                    // the tag holds the key path of the url in the response data
                    ArrayList<String> keys = StringUtil.splitString(params.tag);
                    // With one key `a`, the URL is `data.a`. With two keys `a` and `b`, the code
                    // reads the object at `a` and then its field `b`. An empty key list gives "",
                    // and three or more keys give null, so both end in a failure.
                    if (CollectionUtil.isEmpty(keys)) {
                        url = "";
                    } else if (keys.size() == 1) {
                        url = jsonUtil.optString(keys.get(0));
                    } else if (keys.size() == 2) {
                        JSONObject json = jsonUtil.optJSONObject(keys.get(0));
                        url = new JSONUtil(json).optString(keys.get(1));
                    } else {
                        url = null;
                    }
                    break;
                default:
                    url = null;
                    break;
            }
            // Catches null and empty alike, so an unknown type or a missing key both fail with the
            // default error.
            if (StringUtil.isEmpty(url)) {
                subscription.fail(defaultError);
                return;
            }
            // Assumes the subscription's result is an `UploadResult`; it is updated in place and
            // then emitted.
            UploadResult result = (UploadResult) subscription.result;
            result.url = url;
            result.success = true;
            result.complete = true;
            Emitter emitter = (Emitter) subscription.emitter;
            emitter.onNext(result);
            emitter.onCompleted();
        } else if (response != null) {
            // Code 112 is checked before the description and always reports the localized
            // censorship tip.
            if (response.getErrCode() == 112) {
                subscription.fail(uploader.context.getString(R.string.uploading_censorship_image_tip));
                return;
            }
            String description = response.getDescription();
            subscription.fail(StringUtil.isEmpty(description) ? defaultError : description);
        } else {
            subscription.fail(defaultError);
        }
    }

    @Override
    public final void inProgress(float progress) {
        // Nobody shows the progress of these uploads: the dialogs that wait for them stay
        // indeterminate.
    }

}
