/*
 * Runs one forum API method at a time. call() remembers the method, parameters and plugin type,
 * builds a JSON or XML PostRequestCreator for them and starts it; reCall() replays the remembered
 * request on that same creator. Both wrap the creator's outcome in an EngineResponse and pass it
 * to the TryTwiceCallBackInterface given at construction, so transport failures arrive as
 * unsuccessful responses with an error message rather than as exceptions. Timeouts set through
 * setTimeOut take effect on the next call or reCall, and successful call() responses for methods
 * in adsTrackingList also fire tracking events.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;

import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

public class OkTkForumEngine {
   private ForumStatus forumStatus;
   private Context mContext;
   public PostRequestCreator mPostRequestCreator;
   private int mWriteTimeOut, mConnectTimeOut;
   private IForumActionParse forumActionParse;

   public OkTkForumEngine(TryTwiceCallBackInterface callback, ForumStatus status, Context context,
                          IForumActionParse forumActionParse) {
      this.mCallBack = callback;
      this.forumStatus = status;
      // Holds the application context, so a passed Activity is not retained by the engine.
      mContext = context.getApplicationContext();
      this.forumActionParse = forumActionParse;
   }

   /**
    * Written by every call() and read by reCall(), the error paths and sendAdTrackingEvent. A
    * later call() replaces these values, so reCall always replays the most recent request.
    */
   public String lastMethod = "";
   public Object lastParam = new Object();
   /**
    * Methods whose successful responses count as ad page views. The list from Arrays.asList is
    * fixed-size, so add() or remove() throws.
    */
   public static List<String> adsTrackingList = Arrays.asList("get_thread", "get_thread_by_post",
           "get_thread_by_unread", "get_announcement", "get_topic", "get_unread_topic",
           "get_latest_topic", "get_participated_topic", "get_subscribed_topic");
   private MelvodexEngine.PluginType lastPluginType;

   private TryTwiceCallBackInterface mCallBack;

   /**
    * Shortcut for an asynchronous XML request with no explicit url.
    */
   public void call(final String method, Object object) {
      call(method, object, null, MelvodexEngine.CallMethod.ASNC, MelvodexEngine.PluginType.XML);
   }

   /**
    * Requires an earlier call(). Otherwise mPostRequestCreator is null and the failure is
    * reported to mCallBack as a failed response.
    */
   public void reCall(final MelvodexEngine.CallMethod callMethod) {
      try {
         mPostRequestCreator.setParams(lastParam);
         mPostRequestCreator.setMethod(lastMethod);
         // Unlike call(), the timeouts are passed on even when they are zero.
         mPostRequestCreator.setTimeOut(mConnectTimeOut, mWriteTimeOut);
         // Failures reported here carry the method but no plugin type, and successes are passed
         // through without ad tracking or plugin-type stamping.
         mPostRequestCreator.setICallBack(new PostRequestCreator.ICallBack() {
            @Override
            public void onError(Call call, Exception e) {
               EngineResponse reps = new EngineResponse();
               reps.setMethod(lastMethod);
               reps.setErrorMessage(EngineResponse.defaultErrorMsg(mContext, lastMethod,
                       forumStatus.melvodexForum, e));
               reps.setSuccess(false);
               // Interrupted I/O (which includes socket timeouts), execution and timeout
               // exceptions get reason 4097; any other failure keeps the default reason.
               if (e instanceof InterruptedIOException
                       || e instanceof ExecutionException || e instanceof TimeoutException) {
                  reps.setResultReason(4097);
               }
               if (mCallBack != null) {
                  mCallBack.callBack(reps);
               }
            }

            @Override
            public void onResponse(EngineResponse response) {
               if (mCallBack != null) {
                  mCallBack.callBack(response);
               }
            }
         });

         // Any value other than ASNC runs the request synchronously.
         if (MelvodexEngine.CallMethod.ASNC == callMethod) {
            mPostRequestCreator.call(MelvodexEngine.CallMethod.ASNC);
         } else {
            mPostRequestCreator.call(MelvodexEngine.CallMethod.SNC);
         }
      } catch (Exception e) {
         // Errors thrown while configuring or starting the request become a failed response, so
         // the caller hears about the outcome only through mCallBack.
         e.printStackTrace();
         EngineResponse reps = new EngineResponse();
         reps.setMethod(this.lastMethod);
         reps.setPluginType(this.lastPluginType);
         reps.setErrorMessage(EngineResponse.defaultErrorMsg(mContext, lastMethod,
                 forumStatus.melvodexForum, e));
         reps.setSuccess(false);
         if (mCallBack != null) {
            mCallBack.callBack(reps);
         }
      }
   }

   public void sendAdTrackingEvent() {
      // Matches the exact method name, then fires the method's own event followed by the generic
      // ad page event.
      if (adsTrackingList.contains(lastMethod)) {
         MelvodexTracker.getInstance().trackEvent(lastMethod);
         MelvodexTracker.getInstance().trackEvent("Ads Page Track");
      }
   }

   public void setTimeOut(int connectTimeOut, int writeTimeOut) {
      mConnectTimeOut = connectTimeOut;
      mWriteTimeOut = writeTimeOut;
   }

   public void call(final String method, Object object, final String url,
                    final MelvodexEngine.CallMethod callMethod, final MelvodexEngine.PluginType type) {
      this.lastMethod = method;
      this.lastParam = object;
      this.lastPluginType = type;
      // PluginType.JSON selects the JSON creator; every other type, XML included, uses the XML
      // creator.
      if (type == MelvodexEngine.PluginType.JSON) {
         mPostRequestCreator = new PostJsonRequestCreator(mContext, forumStatus, url, mCallBack,
                 forumActionParse, method, object);
      } else {
         mPostRequestCreator = new PostXmlRequestCreator(mContext, forumStatus, url, mCallBack,
                 forumActionParse, method, object);
      }
      // A zero in either value leaves the creator's own defaults in place. Example: setTimeOut(30,
      // 0) applies nothing.
      if (mConnectTimeOut != 0 && mWriteTimeOut != 0) {
         mPostRequestCreator.setTimeOut(mConnectTimeOut, mWriteTimeOut);
      }
      try {
         mPostRequestCreator.setICallBack(new PostRequestCreator.ICallBack() {
            @Override
            public void onError(Call call, Exception e) {
               EngineResponse reps = new EngineResponse();
               reps.setMethod(lastMethod);
               reps.setPluginType(lastPluginType);
               reps.setErrorMessage(EngineResponse.defaultErrorMsg(mContext, lastMethod,
                       forumStatus.melvodexForum, e));
               reps.setSuccess(false);
               if (e instanceof InterruptedIOException
                       || e instanceof ExecutionException || e instanceof TimeoutException) {
                  reps.setResultReason(4097);
               }
               if (mCallBack != null) {
                  mCallBack.callBack(reps);
               }
            }

            @Override
            public void onResponse(EngineResponse response) {
               // 加入埋点，当做广告页PV进行统计
               sendAdTrackingEvent();
               // Stamped after tracking, so each delivered response reports the plugin type of the
               // request that produced it.
               response.setPluginType(lastPluginType);
               if (mCallBack != null) {
                  mCallBack.callBack(response);
               }
            }
         });

         if (MelvodexEngine.CallMethod.ASNC == callMethod) {
            mPostRequestCreator.call(MelvodexEngine.CallMethod.ASNC);
         } else {
            mPostRequestCreator.call(MelvodexEngine.CallMethod.SNC);
         }
      } catch (Exception e) {
         e.printStackTrace();
         EngineResponse reps = new EngineResponse();
         reps.setMethod(this.lastMethod);
         reps.setPluginType(this.lastPluginType);
         reps.setErrorMessage(EngineResponse.defaultErrorMsg(mContext, lastMethod,
                 forumStatus.melvodexForum, e));
         reps.setSuccess(false);
         if (mCallBack != null) {
            mCallBack.callBack(reps);
         }
      }
   }
}
