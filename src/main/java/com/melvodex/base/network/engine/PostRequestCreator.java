/*
 * Builds the headers for a forum RPC request and turns the raw EngineResponse into a success flag,
 * error text, result url and reason code. Subclasses supply the url and the call itself. The
 * constructor stores the request state and asks the subclass for its url only when a ForumStatus
 * is given. Because Java runs this constructor before any subclass field initializers, setUrl can
 * rely only on the fields set here. parseResponse first runs the header, login-data and user-type
 * checks, which may update the shared ForumStatus, and then fills the response fields in a fixed
 * order.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.Constants;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.UserAgent;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Base class for building and parsing forum requests. Subclasses provide the url and the call itself.
 */
public abstract class PostRequestCreator {

    /**
     * Defaults in seconds. internalSetTimeOut multiplies them by 1000 and uses them when it is
     * passed 0; the write default covers both read and write.
     */
    private static final int defaultWriteTimeOut = 90;
    private static final int defaultConnectTimeOut = 60;

    protected Context mContext;
    protected ForumStatus mHttpStatus;
    protected String mDynamicToken;
    protected IForumActionParse forumActionParse;
    protected String mUrl;
    protected String mMethod;
    protected Object mParams;
    /**
     * Stored by setTimeOut. If passed to internalSetTimeOut they are read as seconds, and 0
     * selects the defaults.
     */
    protected int mWriteTimeOut, mConnectTimeOut;
    /**
     * Read and written only inside synchronized(this) blocks, so the getter and setter see one
     * consistent value across threads.
     */
    private boolean isLogin;
    /**
     * Private and written only by parseUserStateChanged, which sets it to true; nothing in this
     * class clears it.
     */
    private boolean needRefreshUserStatus;  // set to true when the user type changes from an invalid type to a valid one
    protected MelvodexEngine.CallMethod mCallMethod;
    protected Callback tkForumCallback;
    protected RequestCall postXmlRequestCall;
    protected TryTwiceCallBackInterface mCallBack;
    protected ICallBack iCallBack;


    /**
     * With a null httpStatus, setUrl is skipped and mUrl stays null.
     */
    public PostRequestCreator(Context context,ForumStatus httpStatus, String dynamicToken,
                              TryTwiceCallBackInterface callBack,
                              IForumActionParse actionParse,
                              String method, Object params) {
        this.mContext = context;
        this.mHttpStatus = httpStatus;
        this.mDynamicToken = dynamicToken;
        this.mCallBack = callBack;
        this.forumActionParse = actionParse;
        this.mMethod = method;
        this.mParams = params;

        if(httpStatus == null) return;
        this.mUrl = setUrl();
    }


    /**
     * Called once from the constructor, only when a ForumStatus is present; the result is stored
     * in mUrl.
     */
    public abstract String setUrl();

    /**
     * Builds the headers sent with the request.
     */
    public HashMap<String, String> createHeader(){
        HashMap<String, String> header = new HashMap<>();

        // The Accept-Encoding override is added only for forums whose isRequestZip is false;
        // otherwise no such header is set here.
        if(mHttpStatus != null && !mHttpStatus.isRequestZip())
            header.put("Accept-Encoding", "identify");

        header.put("mobiquoid", "4");
        header.put("Accept", "*/*");
        header.put("Accept-Language", DeviceUtil.getDeviceLocal(mContext));

        // Any exception from the cookie and token steps is swallowed, so the map is still returned
        // with whatever was added before the failure.
        try {
            // The forum's cookie is sent for every method except login and authorize_user. Those
            // two get it only when a login webview url is set; otherwise they get the fixed
            // melvodex cookie.
            if (mHttpStatus != null && (!"login".equals(mMethod) &&
                    !mMethod.equals("authorize_user")) ||
                    (!StringUtil.isEmpty(mHttpStatus.getLoginWebviewUrl()) &&
                     ("login".equals(mMethod) ||
                     mMethod.equals("authorize_user")))) {

                // A null forum cookie means no Cookie header at all, unlike the fixed value in the
                // else branch.
                String cookie = mHttpStatus.getCookie();
                if (cookie != null)
                    header.put("Cookie", cookie);
            } else {
                header.put("Cookie", "melvodex = 1");
            }
            // The dynamic token is sent only on login requests, and only when it is non-empty.
            if ("login".equals(mMethod) && !StringUtil.isEmpty(mDynamicToken)) {
                header.put("X-TT", mDynamicToken);
            }
        } catch (Exception e) {
        }

        MelvodexId melvodexId = MelvodexId.getInstance();
        // Only forums flagged isTtg get the account id and token from the MelvodexId singleton.
        if (mHttpStatus.melvodexForum.isTtg()) {
            header.put("TT-Id", String.valueOf(melvodexId.getAuid()));
            header.put("TT-Token", String.valueOf(melvodexId.getToken()));
        }
        header.put("TT-VERSION", String.valueOf(TKBaseApplication.getInstance().getAppVersion()));
        header.put("TT-APP-ID", String.valueOf(TKBaseApplication.getInstance().getAppId()));

        // The same map is passed to UserAgent.getUserAgentString before it is returned, so
        // anything that call adds is included.
        UserAgent.getUserAgentString(mContext,mHttpStatus, header);

        return header;
    }

    /**
     * isSax is meant to match the flag passed to parseResponse, which picks parseSaxResult over
     * parseResult; the one-argument overload passes false.
     */
    public abstract void call(MelvodexEngine.CallMethod callMethod, boolean isSax);
    public void call(MelvodexEngine.CallMethod callMethod) {
        call(callMethod, false);
    }

    public void setTimeOut(int connectTimeOut, int writeTimeOut) {
        this.mConnectTimeOut = connectTimeOut;
        this.mWriteTimeOut = writeTimeOut;
    }

    /**
     * Values are in seconds and converted to milliseconds. For example, (0, 30) gives a 60000 ms
     * connect timeout and 30000 ms read and write timeouts. postXmlRequestCall must already be
     * built.
     */
    public void internalSetTimeOut(int connectTimeOut, int writeTimeOut) {
        if (connectTimeOut == 0) {
            postXmlRequestCall.connTimeOut(defaultConnectTimeOut * 1000);
        } else {
            postXmlRequestCall.connTimeOut(connectTimeOut * 1000);
        }
        if (writeTimeOut == 0) {
            postXmlRequestCall.readTimeOut(defaultWriteTimeOut * 1000);
            postXmlRequestCall.writeTimeOut(defaultWriteTimeOut * 1000);
        } else {
            postXmlRequestCall.writeTimeOut(writeTimeOut * 1000);
            postXmlRequestCall.readTimeOut(writeTimeOut * 1000);
        }
    }

    public boolean isLogin() {
        synchronized(this) {
            return this.isLogin;
        }
    }

    public boolean isNeedRefreshUserStatus() {
        return needRefreshUserStatus;
    }

    /**
     * Only SSO-stage forums read the TT-User-Info header. On a failed status, each flag is true
     * only for its own error code, so errCode 1319 sets inactive and clears left and banned. The
     * status is saved whenever the header parses, and the update event is posted only when the
     * user-left flag is set.
     */
    public void parseHeaderLogin(EngineResponse ihResponse) {
        if (ihResponse == null || !mHttpStatus.isSsoStageEnable() || ihResponse.getHeaders() == null) {
            return;
        }
        MelvodexResponse result = MelvodexResponse.responseParser(ihResponse.getHeaders().get("TT-User-Info"));
        if (result != null) {
            if (!result.isStatus()) {
                mHttpStatus.setTtgUserLeft(result.getErrCode() == 1313);
                mHttpStatus.setTtgUserInactive(result.getErrCode() == 1319);
                mHttpStatus.setTtgUserBanned(result.getErrCode() == 1322);
            }
            ForumStatusFactory.getInstance().addOrUpdateForumStatus(mHttpStatus);
            if(mHttpStatus.isTtgUserLeft()) {
                BaseEventBusUtil.postUpdateForumStatus();
            }
        }
    }

    /**
     * Only successful map responses that contain an extra_user_info map save login data. The last
     * argument tells ForumLoginOrSignAction whether the method was get_config.
     */
    public void parseLoginData(EngineResponse ihResponse) {
        if(ihResponse == null || ihResponse.getResponse() == null) {
            return;
        }
        if (ihResponse.isSuccess() && ihResponse.getResponse() instanceof HashMap) {
            HashMap resultMap = (HashMap) ihResponse.getResponse();
            Object userInfo = new HashUtil(resultMap).opt("extra_user_info");
            if (userInfo instanceof HashMap) {
                HashMap extraUserInfoMap = (HashMap) userInfo;

                ForumLoginOrSignAction.setLoginData(mContext, new HashUtil(extraUserInfoMap), mHttpStatus, true,"get_config".equals(mMethod));
            }
        }
    }

    /**
     * Acts only for logged-in SSO-stage forums that send a non-empty User-Type header. The type is
     * replaced only when the stored type is in the invalid list and the new one is not, with both
     * compared in lower case under Locale.US. Every other transition is ignored.
     */
    public void parseUserStateChanged(EngineResponse engineResponse) {
        if (engineResponse == null || !mHttpStatus.isSsoStageEnable() || !mHttpStatus.isLogin()
                || engineResponse.getHeaders() == null) {
            return;
        }
        String userType = engineResponse.getHeaders().get("User-Type");
        if(StringUtil.isEmpty(userType)) {
            return;
        }
        if (Constants.ForumUserType.INVALID_USER_TYPE_LIST.contains(mHttpStatus.getUserType().toLowerCase(Locale.US))
                && !Constants.ForumUserType.INVALID_USER_TYPE_LIST.contains(userType.toLowerCase(Locale.US))) {
            mHttpStatus.setUserType(userType);
            needRefreshUserStatus = true;
        }
    }

    /**
     * Parses the result of a sax-parsed response.
     * @param engineResponse
     * @return whether the request succeeded
     */
    public boolean parseSaxResult(EngineResponse engineResponse) {
        if(engineResponse == null || engineResponse.getResponse(true) == null) {
            return false;
        }

        // Sax responses are checked through getResponse(true); an ArrayList counts as success.
        if(engineResponse.getResponse(true) instanceof ArrayList) {  // when sax return ArrayList, means success
            return true;
        }
        else if(engineResponse.getResponse() instanceof HashMap) {
            // A map without a result key counts as success, because the default is true.
            return new HashUtil((HashMap) engineResponse.getResponse()).optBoolean("result", true);
        }

        return false;
    }

    /**
     * An Object[] succeeds only if it is non-empty. For a map, prefetch_account always succeeds,
     * and other methods use result, which defaults to true. Any other response type fails.
     */
    public boolean parseResult(EngineResponse engineResponse) {
        if(engineResponse == null || engineResponse.getResponse() == null) {
            return false;
        }

        if(engineResponse.getResponse() instanceof Object[]) {  // a non-empty array means success
            return ((Object[])engineResponse.getResponse()).length > 0;
        }
        else if(engineResponse.getResponse() instanceof HashMap) {
            if("prefetch_account".equals(mMethod)) return true;
            return new HashUtil((HashMap) engineResponse.getResponse()).optBoolean("result", true);
        }
        return false;
    }

    public String parseResultTxt(EngineResponse engineResponse) {
        if(engineResponse == null || engineResponse.getResponse() == null) {
            return "";
        }
        if(engineResponse.getResponse() instanceof HashMap) {
            // Missing result_text is read through optString; a non-map response or null input
            // gives "".
            return new HashUtil((HashMap) engineResponse.getResponse()).optString("result_text");
        }
        return "";
    }

    /**
     * result_reason defaults to -1 and is mapped per method by EngineResponseErrorCode.parse. If
     * the error message contains "your password has expired" in any case, 259 is returned instead.
     * Null or non-map responses give -1.
     */
    public int parseResultReason(EngineResponse engineResponse) {
        if(engineResponse == null || engineResponse.getResponse() == null) {
            return -1;
        }
        if(engineResponse.getResponse() instanceof HashMap) {
            int reason = new HashUtil((HashMap) engineResponse.getResponse()).optInteger("result_reason", -1);
            if(!StringUtil.isEmpty(engineResponse.getErrorMessage()) && engineResponse.getErrorMessage().toLowerCase(Locale.US).contains("your password has expired")) {
                return 259;
            }
            // The method is passed along, so the same raw reason may map to different codes for
            // different methods.
            int  errorCode = EngineResponseErrorCode.parse(mMethod, reason);
            return errorCode;
        }
        return -1;
    }

    public String parseResultUrl(EngineResponse engineResponse) {
        if(engineResponse == null || engineResponse.getResponse() == null) {
            return "";
        }
        if(engineResponse.getResponse() instanceof HashMap) {
            // Missing result_url is read through optString; a non-map response gives "".
            return new HashUtil((HashMap) engineResponse.getResponse()).optString("result_url");
        }
        return "";
    }

    /**
     * Parses the response and fills in its method, success flag, error message, result url and reason.
     * @param engineResponse
     */
    public void parseResponse(boolean isSax, EngineResponse engineResponse) {
        // parse ttg header login info.
        parseHeaderLogin(engineResponse);

        // parse login data
        parseLoginData(engineResponse);

        // parse user state changed
        parseUserStateChanged(engineResponse);

        // The method is set before the result checks, so the response carries it even when parsing
        // fails.
        engineResponse.setMethod(mMethod);

        if(isSax) {
            engineResponse.setSuccess(parseSaxResult(engineResponse));
        } else {
            engineResponse.setSuccess(parseResult(engineResponse));
        }

        // The error message is set before the reason because parseResultReason reads the message
        // that has just been set from result_text.
        engineResponse.setErrorMessage(parseResultTxt(engineResponse));
        engineResponse.setResultUrl(parseResultUrl(engineResponse));
        engineResponse.setResultReason(parseResultReason(engineResponse));
    }

    /**
     * Splits on "=" and stores the pair only when there are exactly two pieces. "sid=abc" stores
     * sid → abc, while "a=b=c" or "a" is ignored.
     */
    public void setCookie(String cookie) {
        String[] splitCookie = cookie.split("=");
        if(mHttpStatus != null) {
            HashMap<String, String> cookies = mHttpStatus.getCookies();
            if (splitCookie.length == 2) {
                cookies.put(splitCookie[0], splitCookie[1]);
            }
        }
    }

    public void setIsLogin(boolean isLogin) {
        synchronized(this) {
            this.isLogin = isLogin;
        }
    }

    /**
     * Logs a network error and reports it to the tracker.
     * @param e
     */
    public void trackNetworkError(Exception e) {
        // Logging and tracking failures are swallowed, so reporting an error never throws back
        // into the caller.
        try {
            L.e("PostXmlRequestCreator", StringUtil.getExceptionStack(e));

            HashMap map = new HashMap<>();
            map.put("address", mHttpStatus.getUrl());
            map.put("method", mMethod);
            map.put("fail_reason", e.toString());
            map.put("au_id", MelvodexId.getInstance().getAuid());
            map.put("user_name", MelvodexId.getInstance().getUsername());
            map.put("fid", mHttpStatus.getForumId());
            // Sends the forum url, method, exception text, account id, username and forum id under
            // the dev_forum_rpc_error event to every tracker type.
            MelvodexTracker.getInstance().trackEvent("dev_forum_rpc_error", map, MelvodexTracker.TrackerType.ALL);
        } catch (Exception e1) {
        }

    }


    public void setMethod(String method) {
        this.mMethod = method;
    }

    public void setParams(Object params) {
        this.mParams = params;
    }

    public void setICallBack(ICallBack callBack) {
        this.iCallBack = callBack;
    }

    /**
     * Set through setICallBack and kept in iCallBack for subclasses to report call errors and
     * parsed responses.
     */
    public interface ICallBack {
        public void onError(Call call, Exception e);
        public void onResponse(EngineResponse engineResponse);
    }
}
