/*
 * Sends a forum method as a JSON POST. call() flattens the LinkedHashMap parameters into a request
 * body with method_name added, builds an OkTkForumJsonCallback whose results pass through the
 * retry check and the optional IForumActionParse, and runs the request asynchronously or
 * synchronously. isReCall marks a repeated attempt, which skips error tracking and the retry
 * check.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

public class PostJsonRequestCreator extends PostRequestCreator {

   public PostJsonRequestCreator(Context context,
                                 ForumStatus httpStatus, String url, TryTwiceCallBackInterface callback
           , IForumActionParse forumParseCallback, String method, Object object) {
      super(context, httpStatus, url, callback, forumParseCallback, method, object);
   }

   @Override
   public void call(final MelvodexEngine.CallMethod callMethod, final boolean isReCall) {
      this.mCallMethod = callMethod;
      // mParams must be a LinkedHashMap; any other type throws ClassCastException before a request
      // is built.
      LinkedHashMap hMap = (LinkedHashMap) mParams;
      tkForumCallback = new OkTkForumJsonCallback(mMethod, hMap, mHttpStatus
              , this.forumActionParse) {
         @Override
         public void onError(Call call, Exception e) {
            if (!isReCall)
               trackNetworkError(e);
            if (iCallBack != null) {
               iCallBack.onError(call, e);
            }
         }

         @Override
         public void onResponse(Object response) {
            // Copies the login state and forum status from the callback back onto this creator
            // before parsing, so parseResponse and the retry check see them.
            PostJsonRequestCreator.this.setIsLogin(((OkTkForumJsonCallback) tkForumCallback).isLogin());
            PostJsonRequestCreator.this.mHttpStatus = ((OkTkForumJsonCallback) tkForumCallback).getmHttpStatus();
            EngineResponse reps = (EngineResponse) response;
            parseResponse(false, reps);
            // On a first attempt for a method that needs it, TkOkCallBackChecker decides the
            // outcome. When it returns true the response is delivered as usual; otherwise nothing
            // is delivered from here.
            if (!isReCall && TkOkCallBackChecker.isNeedRetryForumMethod(mMethod, mHttpStatus)) {
               if (TkOkCallBackChecker.checkCallBack(mContext, mHttpStatus,
                       PostJsonRequestCreator.this, mCallBack, mCallMethod)) {
                  if (getForumParseCallback() != null) {
                     reps.setResponse(getForumParseCallback().parseData(reps.getResponse()));
                  }
                  iCallBack.onResponse(reps);
               }
               return;
            }
            if (getForumParseCallback() != null) {
               reps.setResponse(getForumParseCallback().parseData(reps.getResponse()));
            }
            iCallBack.onResponse(reps);
         }
      };
      OkForumHttpUtils okForumHttpUtils = OkForumHttpFactory.getInstance()
              .getOkForumHttpUtils(mContext, mHttpStatus.melvodexForum);
      // method_name goes in first, so a caller entry with the same key replaces it. Nested
      // LinkedHashMap values stay maps, and every other value is sent as its toString() text, e.g.
      // 5 becomes "5".
      HashMap params = new HashMap<>();
      params.put("method_name", mMethod);
      for (Object obj : hMap.keySet()) {
         if (hMap.get(obj) instanceof LinkedHashMap) {
            params.put(obj, hMap.get(obj));
         } else {
            params.put(obj, hMap.get(obj).toString());
         }
      }
      postXmlRequestCall = OkForumHttpUtils.postJson()
              .url(mUrl)
              .headers(createHeader())
              .params(params)
              .build();
      // Timeouts are applied after the call is built and before it runs.
      internalSetTimeOut(mConnectTimeOut, mWriteTimeOut);
      if (MelvodexEngine.CallMethod.ASNC == mCallMethod) {
         postXmlRequestCall.execute(okForumHttpUtils, tkForumCallback);
      } else {
         postXmlRequestCall.syncExecute(okForumHttpUtils, tkForumCallback);
      }
   }

   @Override
   public String setUrl() {
      // Joins the plugin URL, the forum folder and the fixed script name with slashes, then adds
      // the method as the query parameter.
      return mHttpStatus.getPluginUrl()
              + "/"
              + mHttpStatus.melvodexForum.getFolder()
              + "/"
              + "melvodex.php"
              + "?"
              + "method="
              + mMethod;
   }
}
