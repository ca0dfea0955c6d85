/*
 * Builds the common POST parameters for app API requests. init() creates an empty map, and the put
 * methods add device, locale, account and custom entries, each returning the same builder for
 * chaining. build() or buildWithOutAppKey() then adds the app identity and hands back the map.
 * Every put uses HashMap.put, so a later value for the same key replaces an earlier one.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.StringUtil;

import java.util.HashMap;
import java.util.TimeZone;

public class PostParam {
   private HashMap<String, Object> mParams = null;
   private Context mContext = null;
   private PostParam() {}

   @Deprecated
   private HashMap<String, Object> getParams() {
      return mParams;
   }

   public static PostParam init(Context context) {
      PostParam postParams = new PostParam();
      postParams.mContext = context;
      postParams.mParams = new HashMap<>();
      return postParams;
   }


   /**
    * Returns the builder's own map rather than a copy, so further puts on this PostParam show up
    * in it; app_id, app_key and version overwrite any values put earlier.
    */
   public HashMap<String, Object> build() {
      mParams.put("app_id", TKBaseApplication.getInstance().getAppId());
      mParams.put("app_key",
              TKBaseApplication.getInstance().getAppKey());
      mParams.put("version", TKBaseApplication.getInstance().getCodeBase());
      return mParams;
   }

   /**
    * Same as build() but without app_key; an app_key put earlier through putParam would still be
    * sent.
    */
   public HashMap<String, Object> buildWithOutAppKey() {
      mParams.put("app_id", TKBaseApplication.getInstance().getAppId());
      mParams.put("version", TKBaseApplication.getInstance().getCodeBase());
      return mParams;
   }



   public PostParam putAllParams() {
      return putAllParams(true, true);
   }

   /**
    * Also adds app_type, language and build_time, and takes country from the resources'
    * configuration locale instead of from DeviceUtil. au_id is added only when requested and the
    * stored id is not -1; token is added only when requested and non-empty.
    */
   public PostParam putAllParamsForByo(boolean hasAuid, boolean hasToken) {
      mParams.put("app_type", "android");
      mParams.put("device_type",
              DeviceUtil.getDeviceType(mContext));
      mParams.put("device_id",
              CryptoUtil.getMD5(DeviceUtil.getDeviceId(mContext)));
      mParams.put("language",
              DeviceUtil.getDeviceLanguage(mContext));
      mParams.put("locale",
              DeviceUtil.getDeviceLocal(mContext));
      mParams.put("country",
              mContext.getResources().getConfiguration().locale.getCountry());
      // getRawOffset is in milliseconds, so dividing by 1000 gives seconds. A UTC+8 zone gives
      // 28800000 / 1000 = 28800, and daylight saving is not included.
      mParams.put("timezone", TimeZone.getDefault().getRawOffset() / 1000);
      mParams.put("build_time",
              TKBaseApplication.getInstance().getBuildTime());
      int auid = MelvodexId.getInstance().getAuid();
      if (hasAuid && auid != -1) {
         mParams.put("au_id", auid);
      }
      String token = MelvodexId.getInstance().getToken();
      if (hasToken && !StringUtil.isEmpty(token)) {
         mParams.put("token", token);
      }
      return this;
   }

   public PostParam putAllParamsWithoutAuidAndToken() {
      return putAllParams(false, false);
   }

   public PostParam putAllParamsWithoutToken() {
      return putAllParams(true, false);
   }

   /**
    * Shared body of the three public putAllParams variants; the flags decide whether au_id and
    * token may be added.
    */
   private PostParam putAllParams(boolean hasAuid, boolean hasToken) {
      mParams.put("device_type", DeviceUtil.getDeviceType(mContext));
      // The device id is sent only as its MD5 hash.
      mParams.put("device_id",
              CryptoUtil.getMD5(DeviceUtil.getDeviceId(mContext)));
      mParams.put("locale", DeviceUtil.getDeviceLocal(mContext));
      mParams.put("country", DeviceUtil.getDeviceCountryCode(mContext));
      mParams.put("timezone", TimeZone.getDefault().getRawOffset() / 1000);
      int auid = MelvodexId.getInstance().getAuid();
      if (hasAuid && auid != -1) {
         mParams.put("au_id", auid);
      }
      String token = MelvodexId.getInstance().getToken();
      if (hasToken && !StringUtil.isEmpty(token)) {
         mParams.put("token", token);
      }
      return this;
   }

   public PostParam putAuId() {
      int auid = MelvodexId.getInstance().getAuid();
      // An id of -1 leaves au_id out.
      if (auid != -1) {
         mParams.put("au_id", auid);
      }
      return this;
   }

   public PostParam putDeviceId() {
      mParams.put("device_id",
              CryptoUtil.getMD5(DeviceUtil.getDeviceId(mContext)));
      return this;
   }

   public PostParam putDeviceType() {
      mParams.put("device_type", DeviceUtil.getDeviceType(mContext));
      return this;
   }

   public PostParam putLanguage() {
      mParams.put("language", DeviceUtil.getDeviceLanguage(mContext));
      return this;
   }

   public PostParam putToken() {
      String token = MelvodexId.getInstance().getToken();
      if (!StringUtil.isEmpty(token)) {
         mParams.put("token", token);
      }
      return this;
   }

   /**
    * Both putParam overloads store values the same way; the String overload is chosen at compile
    * time for String arguments.
    */
   public PostParam putParam(String key, String value) {
      mParams.put(key, value);
      return this;
   }

   public PostParam putParam(String key, Object value) {
      mParams.put(key, value);
      return this;
   }
}
