/*
 * A Throwable that carries a message, a numeric error code, a wrapped exception, a method name and
 * a result URL. These are either passed in directly or copied out of an EngineResponse, and
 * callers read or change them through plain getters and setters.
 */
package com.melvodex.base.util;

import com.melvodex.base.network.engine.EngineResponse;

import java.util.HashMap;

public class TkRxException extends Throwable {
    private String methodName;
    private String mMsg;
    /**
     * Stays -1 when nothing supplies a code, as with the message-only constructor or a null
     * EngineResponse.
     */
    private int mErrorCode = -1;
    private Exception mException;
    private String mResultUrl;

    public TkRxException(String msg) {
        mMsg = msg;
    }

    public TkRxException(String msg, int errorCode, Exception e) {
        mMsg = msg;
        mErrorCode = errorCode;
        mException = e;
    }

    public TkRxException(EngineResponse engineResponse) {
        // A null response leaves every field at its default: the error code stays -1 and the
        // message stays null.
        if(engineResponse == null)
            return;
        methodName = engineResponse.getMethod();

        if (engineResponse.getResultReason() == 4098) {
            mErrorCode = 4098;
        }

        mMsg = engineResponse.getErrorMessage();
        // When the response has no error message, the message falls back to the result_text entry
        // of the response body. That body must be a HashMap, or the cast throws.
        if (StringUtil.isEmpty(mMsg) && engineResponse.getResponse() != null){
            mMsg = ParserUtil.optString(((HashMap) engineResponse.getResponse()).get("result_text"));
        }
        if (!StringUtil.isEmpty(engineResponse.getResultUrl())) {
            mResultUrl = engineResponse.getResultUrl();
        }

        // Runs last, so for any non-null response the error code ends up equal to the response's
        // result reason.
        handleErrorCode(engineResponse);
    }

    private void handleErrorCode(EngineResponse engineResponse) {
        setErrorCode(engineResponse.getResultReason());
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Exception getException() {
        return this.mException;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getResultUrl() {
        return mResultUrl;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setException(Exception exception) {
        this.mException = exception;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setResultUrl(String mResultUrl) {
        this.mResultUrl = mResultUrl;
    }
}
