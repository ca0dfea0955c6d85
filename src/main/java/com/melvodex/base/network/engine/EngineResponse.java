/*
 * Carries the outcome of one engine request: the success flag, a payload of type K, an error
 * message, the result reason, the result URL, the HTTP status, the method name and the plugin
 * type. It also carries the HTTP headers, which are transient and therefore lost when the object
 * is serialized. Payload access is filtered: getResponse() yields only HashMap or Object[]
 * payloads unless the caller asks for the raw value.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Headers;

public class EngineResponse<K> implements Serializable {
    /**
     * A fixed UID keeps previously serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -1972269737458159575L;

    /**
     * Transient, so this is null after deserialization; callers reading headers from a restored
     * response must allow for that.
     */
    private transient Headers headers;

    private String method = null;
    private boolean success = false;
    private K response = null;
    private String errorMessage = null;
    /**
     * -1 matches EngineResponseErrorCode.PERMISSION_NO_REASON, so an unset reason reads as "no
     * reason".
     */
    private int resultReason = -1;
    private String resultUrl;
    private int responseHttpStatusCode;

    public MelvodexEngine.PluginType getPluginType() {
        return pluginType;
    }

    public void setPluginType(MelvodexEngine.PluginType pluginType) {
        this.pluginType = pluginType;
    }

    private MelvodexEngine.PluginType pluginType;

    public EngineResponse() {
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Filtered access: a String or other non-map payload reads as null here, and only
     * getResponse(true) returns it.
     */
    public K getResponse() {
        return getResponse(false);
    }

    public int getResponseHttpStatusCode() {
        return responseHttpStatusCode;
    }

    public int getResultReason() {
        return resultReason;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHeaders(Headers header) {
        this.headers = header;

    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setResponse(K response) {
        this.response = response;
    }

    public void setResponseHttpStatusCode(int responseHttpStatusCode) {
        this.responseHttpStatusCode = responseHttpStatusCode;
    }

    public void setResultReason(int resultReason) {
        this.resultReason = resultReason;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if (!StringUtil.isEmpty(method)) // 为了方便区分结果，快捷向前加一个method的信息
            builder.append(method).append(" : ");

        // A successful response shows its payload; otherwise the error message is shown. For
        // example, a failed "login" with no message prints "login : Error=(null)".
        if (isSuccess()) {
            if (response == null) {
                builder.append("Response=(null)");
            } else {
                builder.append(response.toString());
            }
        } else {
            if (StringUtil.isEmpty(errorMessage)) {
                builder.append("Error=(null)");
            } else {
                builder.append("Error=").append(errorMessage);
            }
        }

        return builder.toString();
    }

    /**
     * Returns the stored payload when pass is true, or when it is a HashMap or Object[]. Otherwise
     * it returns null.
     */
    public K getResponse(boolean pass) {
        if (pass == false
                && !(response instanceof HashMap)
                && !(response instanceof Object[])) {
            return null;
        } else {
            return response;
        }
    }

    /**
     * Returns an empty string when there is no context. Without a forum it formats
     * network_error_param with the method name; with one it formats engine_response_exception_msg
     * with the method name and the forum's name.
     */
    public static String defaultErrorMsg(Context context, String method, MelvodexForum forum, Exception e) {
        if (context == null) {
            return "";
        }

        return forum == null ? context.getString(R.string.network_error_param, method)
                : context.getString(R.string.engine_response_exception_msg, method, forum.getName());
    }
}
