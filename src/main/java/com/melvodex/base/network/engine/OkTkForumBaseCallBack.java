/*
 * Base OkHttp callback for forum requests. parseNetworkResponse first reads the login-status
 * headers and the Set-Cookie headers into shared state. It then either keeps an HTML body as a
 * failed result or hands the response to the subclass's setResponseData, which fills the same
 * EngineResponse. Subclasses choose the body format, and callers read result, isLogin() and the
 * ForumStatus cookie map afterwards. The login flag is read and written under the instance lock,
 * so a read from another thread sees the latest value.
 */
package com.melvodex.base.network.engine;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.L;
import com.melvodex.base.util.StringUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

public abstract class OkTkForumBaseCallBack extends Callback {
   /**
    * One response object per callback; parseNetworkResponse and setResponseData both write into
    * it, and the base returns it.
    */
   protected EngineResponse result;
   /**
    * Set only for get_config and get_forum when the Content-Type names html; once true, it stays
    * true for this instance.
    */
   boolean isHtml = false;
   protected String mMethod;
   protected ForumStatus mHttpStatus;

   private IForumActionParse forumParseCallback;
   public OkTkForumBaseCallBack(String method, Object params, ForumStatus httpStatus
           ,IForumActionParse forumParseCallback) {
      result = new EngineResponse();
      this.mMethod = method;
      this.mHttpStatus = httpStatus;
      this.forumParseCallback = forumParseCallback;
   }

   public IForumActionParse getForumParseCallback() {
      return forumParseCallback;
   }

   public ForumStatus getmHttpStatus() {
      return mHttpStatus;
   }

   private boolean isLogin;

   public boolean isLogin() {
      synchronized (this) {
         return isLogin;
      }
   }

   public void setIsLogin(boolean isLogin) {
      synchronized (this) {
         this.isLogin = isLogin;
      }
   }


   @Override
   public void onError(Call call, Exception e) {
      L.v(e);
   }


   @Override
   public EngineResponse parseNetworkResponse(Response response) throws Exception {
      // The three header spellings are checked in order, and the last non-empty one wins.
      // Boolean.valueOf yields true only for "true" in any case, so "1" or "yes" count as logged
      // out.
      boolean isLoginStatus = false;
      Headers headers = response.headers();
      if (!StringUtil.isEmpty(headers.get("Mobiquo_is_login")))
         isLoginStatus = Boolean.valueOf(headers.get("Mobiquo_is_login"));
      if (!StringUtil.isEmpty(headers.get("mobiquologin")))
         isLoginStatus = Boolean.valueOf(headers.get("mobiquologin"));
      if (!StringUtil.isEmpty(headers.get("Mobiquo-is-login")))
         isLoginStatus = Boolean.valueOf(headers.get("Mobiquo-is-login"));
      setIsLogin(isLoginStatus);
      getCookieFromResponseHeader(response);
      try {
         // Only these two methods are screened for an HTML reply; for any other method an HTML
         // body goes straight to setResponseData. Example: "text/html; charset=UTF-8" splits into
         // "text/html" and " charset=UTF-8", the first part matches, and reason 4098 is set.
         if ("get_config".equals(mMethod) || "get_forum".equals(mMethod)) {
            String contentType = headers.get("Content-Type");
            if (!StringUtil.isEmpty(contentType)) {
               String[] types = contentType.split(";");
               for (int i = 0; i < types.length; i++) {
                  if (types[i].toLowerCase().contains("html")) {
                     isHtml = true;
                     result.setResultReason(4098);
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
      }

      result.setResponseHttpStatusCode(response.code());
      result.setHeaders(headers);
      if (isHtml) {
         String server = headers.get("Server");
         String html = response.body().string();
         response.body().close();
         // The body is lowercased before matching but the Server header is compared as is; a match
         // in either one sets reason 4098, and the raw HTML is kept as the response.
         if (html != null && html.toLowerCase().contains("cloudflare")
                 || !StringUtil.isEmpty(server) && server.contains("cloudflare")) {
            result.setResultReason(4098);
         }
         result.setSuccess(false);
         result.setResponse(html);
      } else {
         setResponseData(response);
      }
      return result;
   }

   public abstract void setResponseData(Response response);

   /**
    * Takes a single name=value pair. Example: "sid=abc" stores sid -> abc in the ForumStatus
    * cookie map, replacing an earlier sid. "a=b=c" (three parts) and "sid=" (split drops the
    * trailing empty string, leaving one part) are ignored, and nothing is stored when mHttpStatus
    * is null.
    */
   public void setCookie(String cookieValue) {
      String[] strs = cookieValue.split("=");
      ForumStatus forumStatus = mHttpStatus;
      if (forumStatus != null) {
         HashMap<String, String> cookies = forumStatus.getCookies();
         if (strs.length == 2) {
            cookies.put(strs[0], strs[1]);
         }
      }
   }

   /**
    * Walks every header, so several Set-Cookie lines are all stored. Only the part before the
    * first ';' is kept, so attributes such as Path or Expires are dropped.
    */
   private void getCookieFromResponseHeader(Response response) {
      Headers headers = response.headers();
      int size = headers.size();
      for (int i = 0; i < size; i++) {
         String str = headers.name(i);
         if ("Set-Cookie".equalsIgnoreCase(str)) {
            String cookieVal = headers.value(i);
            if (cookieVal != null) {
               String[] parts = cookieVal.split(";");
               setCookie(parts[0]);
            }
         }
      }
   }

}
