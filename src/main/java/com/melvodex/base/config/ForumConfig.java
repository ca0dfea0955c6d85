/*
 * Holds one forum's feature flags, limits and login endpoints as the server reports them, and
 * keeps them across app runs through Java serialization. The two public parse methods take either
 * a JSON object or a map and wrap it in a common key lookup. The shared private parse then copies
 * each server key into a field, using a fixed default when the key is absent, and derives a few
 * flags from combinations of keys. writeObject and readObject store the fields as a hand-written
 * sequence of primitives and strings, split into groups, so a stream with fewer groups can still
 * be read. After parsing or loading, callers use the getters, and copyPropertyToForum pushes four
 * of the values onto a forum model.
 */
package com.melvodex.base.config;

import android.content.Context;

import com.google.gson.Gson;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Serializable, but the byte layout comes from the private writeObject and readObject below rather
 * than from default field serialization, so new fields must be added to both methods by hand.
 */
public class ForumConfig implements Serializable {

  /**
   * Kept fixed so streams written by earlier builds of this class still deserialize; the grouped
   * reads in readObject deal with fields that those streams lack.
   */
  private static final long serialVersionUID = -6763723533078751684L;

  /**
   * The forum id passed into parse by the caller; it is not read from the server values.
   */
  private int mFid                           = 0;
  /**
   * Never filled by parse; it changes only through setUpdateTimestamp and is written and restored
   * with the other fields.
   */
  private long mUpdateTimestamp              = 0;

  // -- Forum's configs from server; -- //
  private boolean mIsOpen                    = false;
  private boolean mIsGuestSearch             = false;
  private boolean isSupportUnread             = false;
  private boolean isAdvancedSearch           = false;
  private boolean isSupportGoPost            = false;
  private boolean isSubscribeLoad            = false;
  private boolean isPmLoad                    = false;
  private boolean isSupportGetLatest         = false;
  private boolean isAdvancedOnlineUsers      = false;
  private boolean mIsSupportAvatar           = false;
  private boolean markSubForum               = false;
  private boolean isSearchIDEnabled          = false;
  private boolean isSupportAnonymous         = false;
  private boolean noRefreshPost              = false;
  private boolean advanceDelete              = false;
  private boolean reportPost                 = false;
  private boolean reportPm                   = false;
  private boolean markPmUnread               = false;
  private boolean markCsUnread               = false;
  private boolean isSupportUserId             = false;
  private boolean isMultiQuote               = false;
  private boolean isAlert                    = false;
  private boolean banDeleteType              = false;
  private boolean isSupportEmoji              = false;
  private boolean isSupportGetContact         = false;
  private boolean isMarkTopicRead            = false;
  /**
   * The true initializers here apply only to instances made with new, which includes every parse
   * call. When an object is deserialized, this class's field initializers do not run, so a field
   * whose group is missing from the stream ends up false, 0 or null rather than the value shown
   * here.
   */
  private boolean guestOkay                  = true;
  private boolean defaultSmilies             = true;
  private boolean isSubscribeForum            = true;
  private boolean announcement               = true;
  private boolean canUnread                  = true;
  /**
   * Parse uses the same value, 3, when min_search_length is absent, so parsed and fresh instances
   * agree.
   */
  private int minSearchLength                = 3;
  private String regUrl                      = null;
  /**
   * Raw id as the server sends it; getLiteSubforumId treats both "" and "0" as no lite subforum.
   */
  private String liteSubforumId              = "";
  
  private boolean loginWithEmail             = true;

  private boolean isRegister                  = false;
  private boolean isSupportAppSignin          = false;
  private boolean ssoLogin                   = false;
  private boolean ssoSign                    = false;
  private boolean ssoRegister                = false;
  private boolean nativeRegister             = false;
  private boolean modReport                  = false;
  private boolean modApprove                 = false;
  private boolean modDelete                  = false;
  private boolean isVersionSupportMod         = false;
  private boolean isSupportAdvanceMerge       = false;
  private boolean isSupportAdvanceMove        = false;
  private boolean deleteReason               = false;
  private boolean isBanExpires                = false;
  private boolean canEditPrefix              = false;

  /**
   * The two group ids are kept as the strings the server sends, with no conversion to numbers.
   */
  private String adsDisabledGroup            = null;
  private String guestGroupId                = null;

  private boolean isMd5                       = false;
  private String mVersion                    = "";
  private boolean isSupportConvation          = false;
  /**
   * Parse never assigns this, so every parsed config has true; only readObject can change it.
   */
  private boolean isPmEnable                  = true;
  /**
   * Parse falls back to the same value, 3, when api_level is missing.
   */
  private int mApiLevel                       = 3;
  private boolean isPush                      = false;

  private boolean disableBBCode               = false;
  private boolean disableSearch               = false;
  private boolean isUnBan                     = false;
  private boolean disableLatest               = false;

  private boolean guestWhosOnline             = false;
  private boolean isSupportIgnoreUser          = false;
  private boolean isIdToRedirect               = false;
  private boolean getForum                    = false;
  private boolean isSupportPoll                = false;

  private boolean getUrlById                  = false;
  private boolean getIdByUrl                  = false;

  /**
   * Fields from here on have no initializer, so a new instance starts them at false, 0 or null
   * until parse sets them.
   */
  private boolean isSupportGetMemberList;
  private boolean isSupportGetInactiveUsers;
  private boolean isSupportApproveUser;
  
  private int maxNumOfAttahGuestCanUpload;
  private int maxJpegSizeGuestCanUpload;
  private int maxPngSizeGuestCanUpload;
  private int maxSizeOfAttachGuestCanUpload;

  private boolean enableGuestNewTopic;
  private boolean enableGuestReplyPost;

  private boolean enableSearchUser;
  private boolean markPmRead;

  private int maxPollOptions;
  private boolean enableRemoveAvatar;

  private String loginWebviewUrl;
  private String loginWebviewUrlEndpoint;
  private String loginWebviewCookieEndpoint;

  /**
   * Stays null until parse finds an emotion_type array or readObject decodes a stored list;
   * getEmotionTypes swaps null for an empty list.
   */
  private ArrayList<String> emotionTypes;

  private boolean jsonSupport;
  private boolean canRemoveAvatar;


  /**
   * Private getter, called only by copyPropertyToForum; other code in the class reads the field
   * directly.
   */
  private boolean isSupportConvation() {
    return isSupportConvation;
  }

  /**
   * Returns null rather than a config when the JSON object is null; otherwise wraps it in JSONUtil
   * so the shared parser can look up keys the same way for both input kinds.
   */
  public static ForumConfig parse(Context cxt, int fid, JSONObject obj) {
      if (obj == null)
          return null;
      return parse(cxt, fid, new JSONUtil(obj));
  }

  /**
   * Same path as the JSON overload but for a map, which is wrapped in HashUtil. The map is a raw
   * HashMap, so the key and value types are not checked at compile time.
   */
  public static ForumConfig parse(Context cxt, int fid, HashMap map) {
      if (map == null)
          return null;
      return parse(cxt, fid, new HashUtil(map));
  }
  
  /**
   * Parse the server's config values into a forum config object.
   */
  private static ForumConfig parse(Context cxt, int fid, ParserUtil.IParser parser) {
    // Guards direct calls. Both public overloads already return early on null input, and the
    // wrappers they build are new objects, so through them the parser is never null.
    if(parser == null) return null;
    
    // Each call builds a fresh instance, so the field initializers are already in place before any
    // setter runs.
    ForumConfig conf = new ForumConfig();
    conf.setFid(fid);
    conf.setIsOpen(parser.optBoolean("is_open"));
    // The true defaults used in this method (guest_okay, default_smilies, subscribe_forum,
    // announcement, can_unread, login_with_email) match the field initializers, so a missing key
    // gives the same value as an unparsed instance.
    conf.setGuestOkay(parser.optBoolean("guest_okay",true));
    conf.setIsGuestSearch(parser.optBoolean("guest_search"));
    conf.setMinSearchLength(parser.optInteger("min_search_length", 3));
    // No default is given, so whatever optString returns for a missing key is stored as is; string
    // fields set this way may hold that value.
    conf.setRegUrl(parser.optString("reg_url"));
    conf.setDefaultSmilies(parser.optBoolean("default_smilies", true));
    
    conf.setIsAdvancedSearch(parser.optBoolean("advanced_search"));
    
    conf.setIsSubscribeForum(parser.optBoolean("subscribe_forum", true));
    conf.setIsSubscribeLoad(parser.optBoolean("subscribe_load"));
    conf.setIsPmLoad(parser.optBoolean("pm_load"));
    conf.setIsSupportGetLatest(parser.optBoolean("get_latest_topic"));
    conf.setIsAdvancedOnlineUsers(parser.optBoolean("advanced_online_users"));
    conf.setIsSupportAvatar(parser.optBoolean("avatar"));
    conf.setMarkSubForum(parser.optBoolean("mark_forum"));
    conf.setIsSearchIDEnabled(parser.optBoolean("searchid"));
    conf.setIsSupportAnonymous(parser.optBoolean("anonymous"));
    conf.setNoRefreshPost(parser.optBoolean("no_refresh_on_post"));
    conf.setAdvanceDelete(parser.optBoolean("advanced_delete"));
    conf.setReportPost(parser.optBoolean("report_post"));
    conf.setReportPm(parser.optBoolean("report_pm"));
    conf.setMarkPmUnread(parser.optBoolean("mark_pm_unread",false));
    conf.setMarkCsUnread(parser.optBoolean("mark_pm_unread",false));
    conf.setIsSupportUserId(parser.optBoolean("user_id"));
    conf.setAnnouncement(parser.optBoolean("announcement", true));
    conf.setCanUnread(parser.optBoolean("can_unread", true));
    conf.setIsMultiQuote(parser.optBoolean("multi_quote",false));
    conf.setIsAlert(parser.optBoolean("alert", false));
    
    // Moderation support depends only on whether any of the six keys is present, not on their
    // values. For example, a payload holding only "m_delete": false still sets isVersionSupportMod
    // to true.
    if (parser.has("mod_delete") || parser.has("mod_approve")
        || parser.has("mod_report") || parser.has("m_delete")
        || parser.has("m_approve") || parser.has("m_report")) {
      conf.setIsVersionSupportMod(true);
    } else {
      conf.setIsVersionSupportMod(false);
    }

    // Each moderation flag accepts either key spelling and is true if either is true. For example,
    // "mod_report": false together with "m_report": true gives modReport true. When none of the
    // six keys exists this block is skipped, and the three flags keep false from their
    // initializers.
    if (conf.isVersionSupportMod()) {
      conf.setModReport(
          parser.optBoolean("mod_report", false) || parser.optBoolean("m_report", false));
      conf.setModApprove(
          parser.optBoolean("mod_approve", false) || parser.optBoolean("m_approve", false));
      conf.setModDelete(
          parser.optBoolean("mod_delete", false) || parser.optBoolean("m_delete", false));
    }
    conf.setIsSupportAdvanceMerge(parser.optBoolean("advanced_merge",false));
    conf.setIsSupportAdvanceMove(parser.optBoolean("advanced_move",false));
    conf.setDeleteReason(parser.optBoolean("delete_reason", false));
    conf.setIsRegister(parser.optBoolean("inappreg", false));
    // Read before the SSO block below because it supplies the fallback value for both SSO flags.
    conf.setIsSupportAppSignin(parser.optBoolean("sign_in"));

    // If the server sends either SSO key, both flags are read directly, so the one not sent
    // becomes the optBoolean default. If neither key is sent, both follow sign_in: "sign_in": true
    // with no SSO keys gives ssoLogin and ssoSign true.
    if (parser.has("sso_login") || parser.has("sso_signin")) {
      conf.setSsoLogin(parser.optBoolean("sso_login"));
      conf.setSsoSign(parser.optBoolean("sso_signin"));
    } else {
      conf.setSsoLogin(conf.isSupportAppSignin());
      conf.setSsoSign(conf.isSupportAppSignin());
    }

    // An absent sso_register means false, whatever sign_in says.
    if (parser.has("sso_register")) {
      conf.setSsoRegister(parser.optBoolean("sso_register"));
    } else {
      conf.setSsoRegister(false);
    }
    
    conf.setNativeRegister(parser.optBoolean("native_register"));
    // True only when the value equals "none" with case ignored. "None" gives true, "soft" gives
    // false, and a missing key reads as the "" default and gives false.
    conf.setBanDeleteType(
        parser.optString("ban_delete_type", "").equalsIgnoreCase("none"));
    conf.setIsMarkTopicRead(parser.optBoolean("mark_topic_read", false));
    conf.setIsSupportEmoji(parser.optBoolean("emoji_support", false));
    conf.setIsSupportGetContact(parser.optBoolean("get_contact"));
    conf.setIsBanExpires(parser.optBoolean("ban_expires", false));
    conf.setAdsDisabledGroup(parser.optString("ads_disabled_group"));
    conf.setGuestGroupId(parser.optString("guest_group_id"));
    conf.setCanEditPrefix(parser.optBoolean("prefix_edit", false));
    conf.setIsSupportUnread(parser.optBoolean("goto_unread"));
    conf.setIsSupportGoPost(parser.optBoolean("goto_post"));
    conf.setIsMd5(parser.optBoolean("support_md5"));
    conf.setVersion(parser.optString("version"));
    conf.setIsSupportConvation(parser.optBoolean("conversation"));
    // A missing api_level gives 3, the same as the field default, and copyPropertyToForum later
    // passes this value to the forum.
    conf.setApiLevel(parser.optInteger("api_level", 3));
    conf.setIsPush(parser.optBoolean("push"));
    
    conf.setGetForum(parser.optBoolean("get_forum"));
    conf.setDisableSearch(parser.optBoolean("disable_search"));
    conf.setIsUnBan(parser.optBoolean("unban", false));
    
    conf.setDisableLatest(parser.optBoolean("disable_latest"));
    conf.setDisableBBCode(parser.optBoolean("disable_bbcode"));
    conf.setGuestWhosOnline(parser.optBoolean("guest_whosonline", false));
    conf.setSupportIgnoreUser(parser.optBoolean("ignore_user", false));
    // The default of true here matches the field initializer, so forums that never send the key
    // allow email login.
    conf.setLoginWithEmail(parser.optBoolean("login_with_email", true));
    conf.setIdToRedirect(parser.optBoolean("id_to_url_redirect", false));

    // Poll support comes from the presence of the count key, not its value. So
    // "poll_options_max_count": 0 turns polls on with a maximum of 0 options, and without the key
    // support is off and the maximum is 0.
    if (parser.has("poll_options_max_count")) {
      conf.setSupportPoll(true);
    } else {
      conf.setSupportPoll(false);
    }
    conf.setMaxPollOptions(
        parser.optInteger("poll_options_max_count", 0));
    conf.setSupportGetMemberList(parser.optBoolean("get_member_list", false));
    conf.setSupportGetInactiveUsers(parser.optBoolean("m_get_inactive_users", false));
    conf.setSupportApproveUser(parser.optBoolean("m_approve_user", false));

    // Stored raw with "" as the default; the "0" check happens only in getLiteSubforumId.
    conf.setLiteSubforumId(parser.optString("lite_forum_id",""));

    conf.setGetUrlById(parser.optBoolean("get_url_by_id", false));
    conf.setGetIdByUrl(parser.optBoolean("get_id_by_url", false));

    // Guest upload limits are 0 when the server leaves them out. The last limit is read with
    // optInteger without an explicit default, so its fallback is whatever that overload returns.
    conf.setMaxNumOfAttahGuestCanUpload(parser.optInteger("guest_max_attachment", 0));
    conf.setMaxJpegSizeGuestCanUpload(parser.optInteger("guest_max_jpg_size", 0));
    conf.setMaxPngSizeGuestCanUpload(parser.optInteger("guest_max_png_size", 0));
    conf.setMaxSizeOfAttachGuestCanUpload(parser.optInteger("guest_max_attachment_size"));

    conf.setEnableGuestNewTopic(parser.optBoolean("guest_new_topic", false));
    conf.setEnableGuestReplyPost(parser.optBoolean("guest_reply_post", false));

    conf.setEnableSearchUser(parser.optBoolean("search_user", false));
    conf.setMarkPmRead(parser.optBoolean("mark_pm_read", false));
    conf.setEnableRemoveAvatar(parser.optBoolean("remove_avatar", false));

    // The three webview login strings are stored exactly as sent, and each is written by
    // writeObject as its own group.
    conf.setLoginWebviewUrl(parser.optString("login_webview_url"));
    conf.setLoginWebviewUrlEndpoint(parser.optString("login_webview_url_endpoint"));
    conf.setLoginWebviewCookieEndpoint(parser.optString("login_webview_cookie_endpoint"));

    ArrayList<String> emotionTypes;
    // Only an Object[] value is used; any other shape, including a missing key, leaves
    // emotionTypes null. Items that are not strings are dropped, so ["a", 1, "b"] gives [a, b],
    // and an empty array gives an empty list rather than null.
    if (parser.opt("emotion_type") instanceof Object[]) {
      Object[] emotionTypeArray = ((Object[]) parser.opt("emotion_type"));
      emotionTypes = new ArrayList<>();
      for (Object item : emotionTypeArray) {
        if (item instanceof String) {
          emotionTypes.add((String) item);
        }
      }
      conf.setEmotionTypes(emotionTypes);
    }

    // A missing json_support key gives the optBoolean default.
    conf.setJsonSupport(parser.optBoolean("json_support"));
    // canRemoveAvatar and enableRemoveAvatar are both filled from the remove_avatar key.
    conf.setCanRemoveAvatar(parser.optBoolean("remove_avatar"));



    // mUpdateTimestamp is still 0 at this point; the caller sets it through setUpdateTimestamp if
    // it needs one.
    return conf;
  }
  
  /**
   * Reads the fields in exactly the order writeObject wrote them. Each try block is one group, and
   * an exception inside a group abandons the rest of that group and moves on to the next. A stream
   * that ends after some groups therefore leaves all later fields at the Java defaults. To add a
   * field, append a new group at the end of both this method and writeObject, in the same order.
   */
  private void readObject(java.io.ObjectInputStream stream)
          throws IOException, ClassNotFoundException {

      //config
      try {
          // The first group covers the id, the timestamp, the boolean flags and finally the int
          // minSearchLength, and it must match writeObject's first block item for item.
          mFid                        = stream.readInt();
          mUpdateTimestamp            = stream.readLong();
          mIsOpen                     = stream.readBoolean();
          mIsGuestSearch              = stream.readBoolean();
          isSupportUnread              = stream.readBoolean();
          isAdvancedSearch            = stream.readBoolean();
          isSupportGoPost             = stream.readBoolean();
          isSubscribeLoad             = stream.readBoolean();
          isPmLoad                     = stream.readBoolean();
          isSupportGetLatest          = stream.readBoolean();
          isAdvancedOnlineUsers       = stream.readBoolean();
          mIsSupportAvatar            = stream.readBoolean();
          markSubForum                = stream.readBoolean();
          isSearchIDEnabled           = stream.readBoolean();
          isSupportAnonymous          = stream.readBoolean();
          noRefreshPost               = stream.readBoolean();
          advanceDelete               = stream.readBoolean();
          reportPost                  = stream.readBoolean();
          reportPm                    = stream.readBoolean();
          markPmUnread                = stream.readBoolean();
          markCsUnread                = stream.readBoolean();
          isSupportUserId              = stream.readBoolean();
          isMultiQuote                = stream.readBoolean();
          isAlert                     = stream.readBoolean();
          banDeleteType               = stream.readBoolean();
          isSupportEmoji               = stream.readBoolean();
          isSupportGetContact          = stream.readBoolean();
          isMarkTopicRead             = stream.readBoolean();
          guestOkay                   = stream.readBoolean();
          defaultSmilies              = stream.readBoolean();
          isSubscribeForum             = stream.readBoolean();
          announcement                = stream.readBoolean();
          canUnread                   = stream.readBoolean();
          isRegister                   = stream.readBoolean();
          isSupportAppSignin           = stream.readBoolean();
          ssoLogin                    = stream.readBoolean();
          ssoSign                     = stream.readBoolean();
          ssoRegister                 = stream.readBoolean();
          nativeRegister              = stream.readBoolean();
          modReport                   = stream.readBoolean();
          modApprove                  = stream.readBoolean();
          modDelete                   = stream.readBoolean();
          isVersionSupportMod          = stream.readBoolean();
          isSupportAdvanceMerge        = stream.readBoolean();
          isSupportAdvanceMove         = stream.readBoolean();
          deleteReason                = stream.readBoolean();
          isBanExpires                 = stream.readBoolean();
          canEditPrefix               = stream.readBoolean();
          minSearchLength             = stream.readInt();
      }catch(Exception e){}

      try {
          // These strings are read with readUTF, so they must have been written with writeUTF in
          // the same order.
          regUrl                      = stream.readUTF();
          adsDisabledGroup            = stream.readUTF();
          guestGroupId                = stream.readUTF();
      }catch(Exception e){}

      try {
          // mVersion sits between two booleans in this group, so the order has to match exactly or
          // every later value is read from the wrong bytes.
          isMd5                        = stream.readBoolean();
          mVersion                    = stream.readUTF();
          isSupportConvation           = stream.readBoolean();
          isPmEnable                   = stream.readBoolean();
          mApiLevel                   = stream.readInt();
          isPush                       = stream.readBoolean();
          disableBBCode               = stream.readBoolean();
          disableSearch               = stream.readBoolean();
          isUnBan                      = stream.readBoolean();
          disableLatest               = stream.readBoolean();
          guestWhosOnline             = stream.readBoolean();
          isSupportIgnoreUser          = stream.readBoolean();
          loginWithEmail              = stream.readBoolean();
      }catch(Exception e){}

      // From here the groups catch only IOException. A stream that ends early raises EOFException,
      // which is an IOException and is swallowed, but any other exception type leaves readObject.
      try {
          isIdToRedirect               = stream.readBoolean();
      }catch(IOException e){}

      try {
          getForum                    = stream.readBoolean();
      }catch(IOException e){}

      try {
          // Poll support, its option count and the lite subforum id are one group, so either all
          // three are restored or the group stops at the first that fails.
          isSupportPoll                = stream.readBoolean();
          maxPollOptions              = stream.readInt();
          liteSubforumId             = stream.readUTF();
      }catch(IOException e){}

      try {
          getUrlById                  = stream.readBoolean();
          getIdByUrl                  = stream.readBoolean();
      }catch(IOException e){}

      try {
        isSupportGetMemberList      = stream.readBoolean();
        isSupportGetInactiveUsers   = stream.readBoolean();
        isSupportApproveUser        = stream.readBoolean();
      }catch(IOException e){}

      try {
        // The four guest upload limits are read as ints in the same order writeObject writes them:
        // count, JPEG size, PNG size, total attachment size.
        maxNumOfAttahGuestCanUpload = stream.readInt();
        maxJpegSizeGuestCanUpload   = stream.readInt();
        maxPngSizeGuestCanUpload    = stream.readInt();
        maxSizeOfAttachGuestCanUpload = stream.readInt();
      }catch(IOException e){}

      try {
        enableGuestNewTopic         = stream.readBoolean();
        enableGuestReplyPost        = stream.readBoolean();
      }catch(IOException e){}

      try {
        enableSearchUser            = stream.readBoolean();
        markPmRead                  = stream.readBoolean();
          // This group catches IOException like those around it, but it prints the stack trace
          // instead of ignoring the exception silently.
          enableRemoveAvatar          = stream.readBoolean();
      }catch(IOException e){
          e.printStackTrace();
      }

      try {
        loginWebviewUrl = stream.readUTF();
      }catch(Exception e){
        //ignore exception when a Serializable object from old version has been updated
        //the new class doesn't have new member field.
      }

      try {
        loginWebviewUrlEndpoint = stream.readUTF();
      }catch(Exception e){
        //ignore exception when a Serializable object from old version has been updated
        //the new class doesn't have new member field.
      }

      try {
          loginWebviewCookieEndpoint = stream.readUTF();
      }catch(Exception e){
          //ignore exception when a Serializable object from old version has been updated
          //the new class doesn't have new member field.
      }

      try {
          // Emotion types are stored as one JSON string. An empty string means no list was saved,
          // and the field is left as it was, which is null on a freshly deserialized object.
          String tmp = stream.readUTF();
          
          if (!StringUtil.isEmpty(tmp)) {
              Gson gsonRepository = new Gson();
              if (emotionTypes == null) {
                  emotionTypes = new ArrayList<>();
              }
              // Gson needs the full generic type ArrayList<String> from a TypeToken so it builds a
              // list of strings; for example the text ["a","b"] becomes a two-element ArrayList.
              Type stringArrayListType = new TypeToken<ArrayList<String>>() {}.getType();
              TypeToken<?> typeHolder = TypeToken.get(stringArrayListType);
              emotionTypes = (ArrayList<String>) (tmp == null ? null : gsonRepository.fromJson(new StringReader(tmp), typeHolder));
          }
      }catch(Exception e){
          //ignore exception when a Serializable object from old version has been updated
          //the new class doesn't have new member field.
      }

      try {
          // Last group in the stream; both booleans must also be the last values written by
          // writeObject.
          jsonSupport = stream.readBoolean();
          canRemoveAvatar = stream.readBoolean();
      }catch(Exception e){
          //ignore exception when a Serializable object from old version has been updated
          //the new class doesn't have new member field.
      }
  }

  /**
   * Writes the fields as a fixed sequence of primitives and UTF strings that readObject mirrors.
   * defaultWriteObject is not called, so only what is written here is kept. Each group has its own
   * try, so an exception in one group skips that group's remaining writes and continues with the
   * next group.
   */
  private void writeObject(java.io.ObjectOutputStream stream) throws IOException{
      //config
      try {
          // The order of these writes is the stream format; change it only together with
          // readObject.
          stream.writeInt(mFid);
          stream.writeLong(mUpdateTimestamp);
          stream.writeBoolean(mIsOpen);
          stream.writeBoolean(mIsGuestSearch);
          stream.writeBoolean(isSupportUnread);
          stream.writeBoolean(isAdvancedSearch);
          stream.writeBoolean(isSupportGoPost);
          stream.writeBoolean(isSubscribeLoad);
          stream.writeBoolean(isPmLoad);
          stream.writeBoolean(isSupportGetLatest);
          stream.writeBoolean(isAdvancedOnlineUsers);
          stream.writeBoolean(mIsSupportAvatar);
          stream.writeBoolean(markSubForum);
          stream.writeBoolean(isSearchIDEnabled);
          stream.writeBoolean(isSupportAnonymous);
          stream.writeBoolean(noRefreshPost);
          stream.writeBoolean(advanceDelete);
          stream.writeBoolean(reportPost);
          stream.writeBoolean(reportPm);
          stream.writeBoolean(markPmUnread);
          stream.writeBoolean(markCsUnread);
          stream.writeBoolean(isSupportUserId);
          stream.writeBoolean(isMultiQuote);
          stream.writeBoolean(isAlert);
          stream.writeBoolean(banDeleteType);
          stream.writeBoolean(isSupportEmoji);
          stream.writeBoolean(isSupportGetContact);
          stream.writeBoolean(isMarkTopicRead);
          stream.writeBoolean(guestOkay);
          stream.writeBoolean(defaultSmilies);
          stream.writeBoolean(isSubscribeForum);
          stream.writeBoolean(announcement);
          stream.writeBoolean(canUnread);
          stream.writeBoolean(isRegister);
          stream.writeBoolean(isSupportAppSignin);
          stream.writeBoolean(ssoLogin);
          stream.writeBoolean(ssoSign);
          stream.writeBoolean(ssoRegister);
          stream.writeBoolean(nativeRegister);
          stream.writeBoolean(modReport);
          stream.writeBoolean(modApprove);
          stream.writeBoolean(modDelete);
          stream.writeBoolean(isVersionSupportMod);
          stream.writeBoolean(isSupportAdvanceMerge);
          stream.writeBoolean(isSupportAdvanceMove);
          stream.writeBoolean(deleteReason);
          stream.writeBoolean(isBanExpires);
          stream.writeBoolean(canEditPrefix);
          stream.writeInt(minSearchLength);
      }catch(Exception e){}

      try {
          // writeUTF throws NullPointerException on a null string, so a null in any of these three
          // stops this group at that point.
          stream.writeUTF(regUrl);
          stream.writeUTF(adsDisabledGroup);
          stream.writeUTF(guestGroupId);
      }catch(Exception e){}

      try {
          stream.writeBoolean(isMd5);
          // Like every writeUTF call, this needs a non-null string whose modified UTF-8 form is at
          // most 65535 bytes; otherwise the rest of this group is not written.
          stream.writeUTF(mVersion);
          stream.writeBoolean(isSupportConvation);
          stream.writeBoolean(isPmEnable);
          stream.writeInt(mApiLevel);
          stream.writeBoolean(isPush);
          stream.writeBoolean(disableBBCode);
          stream.writeBoolean(disableSearch);
          stream.writeBoolean(isUnBan);
          stream.writeBoolean(disableLatest);
          stream.writeBoolean(guestWhosOnline);
          stream.writeBoolean(isSupportIgnoreUser);
          stream.writeBoolean(loginWithEmail);
      }catch(Exception e){}

      try{
          stream.writeBoolean(isIdToRedirect);
      }catch(IOException e){}

      try {
          stream.writeBoolean(getForum);
      }catch(IOException e){}

      try{
          stream.writeBoolean(isSupportPoll);
          stream.writeInt(maxPollOptions);
          // Written in the same group as the poll values, matching readObject's read of poll
          // support, option count and lite subforum id.
          stream.writeUTF(liteSubforumId);
      }catch(IOException e){}

      try{
          // Goes through the getters, which return the fields directly, so the output is the same
          // as writing the fields.
          stream.writeBoolean(isGetUrlById());
          stream.writeBoolean(isGetIdByUrl());
      }catch(IOException e){}

      try{
        stream.writeBoolean(isSupportGetMemberList);
        stream.writeBoolean(isSupportGetInactiveUsers);
        stream.writeBoolean(isSupportApproveUser);
      }catch(IOException e){}

      try{
        // Same order as readObject: attachment count, JPEG size, PNG size, total attachment size.
        stream.writeInt(maxNumOfAttahGuestCanUpload);
        stream.writeInt(maxJpegSizeGuestCanUpload);
        stream.writeInt(maxPngSizeGuestCanUpload);
        stream.writeInt(maxSizeOfAttachGuestCanUpload);
      }catch(IOException e){}

      try{
        stream.writeBoolean(enableGuestNewTopic);
        stream.writeBoolean(enableGuestReplyPost);
      }catch(IOException e){}

      try{
        stream.writeBoolean(enableSearchUser);
        stream.writeBoolean(markPmRead);
        stream.writeBoolean(enableRemoveAvatar);
      }catch(IOException e){}

      try {
          // Each webview string has its own group, so a problem with one does not stop the next
          // from being written.
          stream.writeUTF(loginWebviewUrl);
      }catch(Exception e){
      }

      try {
          stream.writeUTF(loginWebviewUrlEndpoint);
      }catch(Exception e){
      }

      try {
          stream.writeUTF(loginWebviewCookieEndpoint);
      }catch(Exception e){
      }

      try {
          Gson gson = new Gson();
          // If CollectionUtil reports the list empty, "" is written, which readObject reads as no
          // list. Otherwise Gson writes a JSON array, for example [a, b] becomes ["a","b"].
          stream.writeUTF(!CollectionUtil.isEmpty(emotionTypes) ? gson.toJson(emotionTypes) : "");
      }catch(Exception e){
      }

      try {
          // Must stay the final writes, matching readObject's last group.
          stream.writeBoolean(jsonSupport);
          stream.writeBoolean(canRemoveAvatar);
      }catch(Exception e){
      }

  }

  /**
   * Copies the version, API level, conversation support and push flag onto the given forum,
   * overwriting its values. The forum must not be null, since the first call dereferences it.
   */
  public void copyPropertyToForum(MelvodexForum forum){
      forum.setVersion(getVersion());
      forum.setApiLevel(getApiLevel());
      forum.setSupportConve(isSupportConvation());
      forum.setPush(isPush());
  }

  public String getAdsDisabledGroup() {
    return adsDisabledGroup;
  }

  public int getApiLevel() {
      return mApiLevel;
  }

  /**
   * Lazily creates and stores an empty list, so this never returns null. Callers get the stored
   * list itself, so changes made through it appear in later calls and in what writeObject saves.
   */
  public ArrayList<String> getEmotionTypes() {
      if(emotionTypes == null){
          emotionTypes = new ArrayList<String>();
      }
      return emotionTypes;
  }

  public int getFid() {
      return mFid;
  }

  public String getGuestGroupId() {
    return guestGroupId;
  }

  /**
   * Both "" and "0" mean no lite subforum. For example, a stored "0" returns "", while "15"
   * returns "15".
   */
  public String getLiteSubforumId() {
    if(StringUtil.isEmpty(liteSubforumId) || liteSubforumId.equals("0")){
      return "";
    }
    return liteSubforumId;
  }

  public String getLoginWebviewCookieEndpoint() {
      return loginWebviewCookieEndpoint;
  }

  public String getLoginWebviewUrl() {
    return loginWebviewUrl;
  }

  public String getLoginWebviewUrlEndpoint() {
    return loginWebviewUrlEndpoint;
  }

  public int getMaxJpegSizeGuestCanUpload() {
    return maxJpegSizeGuestCanUpload;
  }

  public int getMaxNumOfAttahGuestCanUpload() {
    return maxNumOfAttahGuestCanUpload;
  }

  public int getMaxPngSizeGuestCanUpload() {
    return maxPngSizeGuestCanUpload;
  }

  /**
   * Meaningful only when isSupportPoll is true; parse leaves it at 0 when the count key is absent.
   */
  public int getMaxPollOptions() {
    return maxPollOptions;
  }

  public int getMaxSizeOfAttachGuestCanUpload() {
    return maxSizeOfAttachGuestCanUpload;
  }

  public int getMinSearchLength() {
      return minSearchLength;
  }

  public String getRegUrl() {
    return regUrl;
  }

  /**
   * Returns 0 unless setUpdateTimestamp has been called on this instance or a stored value was
   * restored by readObject.
   */
  public long getUpdateTimestamp() {
      return mUpdateTimestamp;
  }

  public String getVersion() {
      return mVersion;
  }

  public boolean isAdvanceDelete() {
      return advanceDelete;
  }

  public boolean isAdvancedOnlineUsers() {
      return isAdvancedOnlineUsers;
  }

  public boolean isAdvancedSearch() {
      return isAdvancedSearch;
  }

  public boolean isAlert() {
      return isAlert;
  }

  public boolean isAnnouncement() {
      return announcement;
  }

  /**
   * True only when the server's ban_delete_type was "none" in any letter case.
   */
  public boolean isBanDeleteType() {
    return banDeleteType;
  }

  public boolean isBanExpires() {
      return isBanExpires;
  }

  public boolean isCanEditPrefix() {
      return canEditPrefix;
  }

  /**
   * Filled from the same remove_avatar key as isEnableRemoveAvatar, so after parse the two getters
   * return the same value.
   */
  public boolean isCanRemoveAvatar() {
    return canRemoveAvatar;
  }

  public boolean isCanUnread() {
      return canUnread;
  }

  public boolean isDefaultSmilies() {
    return defaultSmilies;
  }

  public boolean isDeleteReason() {
      return deleteReason;
  }

  public boolean isDisableBBCode() {
    return disableBBCode;
  }

  public boolean isDisableLatest() {
      return disableLatest;
  }

  public boolean isDisableSearch() {
    return disableSearch;
  }

  public boolean isEnableGuestNewTopic() {
    return enableGuestNewTopic;
  }

  public boolean isEnableGuestReplyPost() {
    return enableGuestReplyPost;
  }

  public boolean isEnableRemoveAvatar() {
    return enableRemoveAvatar;
  }

  public boolean isEnableSearchUser() {
    return enableSearchUser;
  }

  public boolean isGetForum() {
      return getForum;
  }

  public boolean isGetIdByUrl() {
    return getIdByUrl;
  }

  public boolean isGetUrlById() {
    return getUrlById;
  }

  /**
   * Defaults to true for a missing guest_okay key, but a deserialized object whose first group
   * failed to read holds false.
   */
  public boolean isGuestOkay() {
      return guestOkay;
  }

  public boolean isGuestSearch() {
      return mIsGuestSearch;
  }

  public boolean isGuestWhosOnline() {
      return guestWhosOnline;
  }

  public boolean isIdToRedirect() {
      return isIdToRedirect;
  }

  public boolean isJsonSupport() {
    return jsonSupport;
  }

  /**
   * Lite mode is on when getLiteSubforumId returns a non-empty value, so a raw id of "" or "0" is
   * off and "15" is on.
   */
  public boolean isLiteMode() {
    return !StringUtil.isEmpty(getLiteSubforumId());
  }

  public boolean isLoginWithEmail() {
      return loginWithEmail;
  }

  public boolean isMarkCsUnread() {
      return markCsUnread;
  }

  public boolean isMarkPmRead() {
      return markPmRead;
  }

  public boolean isMarkPmUnread() {
      return markPmUnread;
  }

  public boolean isMarkSubForum() {
      return markSubForum;
  }

  public boolean isMarkTopicRead() {
    return isMarkTopicRead;
  }

  public boolean isMd5() {
      return isMd5;
  }

  public boolean isModApprove() {
      return modApprove;
  }

  public boolean isModDelete() {
      return modDelete;
  }

  public boolean isModReport() {
      return modReport;
  }

  public boolean isMultiQuote() {
      return isMultiQuote;
  }

  public boolean isNativeRegister() {
    return nativeRegister;
  }

  public boolean isNoRefreshPost() {
      return noRefreshPost;
  }

  public boolean isOpen() {
      return mIsOpen;
  }

  public boolean isPmLoad() {
      return isPmLoad;
  }

  public boolean isPush() {
      return isPush;
  }

  public boolean isRegister() {
      return isRegister;
  }

  public boolean isReportPm() {
      return reportPm;
  }

  public boolean isReportPost() {
      return reportPost;
  }

  public boolean isSearchIDEnabled() {
      return isSearchIDEnabled;
  }

  public boolean isSsoLogin() {
      return ssoLogin;
  }

  public boolean isSsoRegister() {
      return ssoRegister;
  }

  public boolean isSsoSign() {
      return ssoSign;
  }

  public boolean isSubscribeForum() {
      return isSubscribeForum;
  }

  public boolean isSubscribeLoad() {
      return isSubscribeLoad;
  }

  public boolean isSupportAdvanceMerge() {
      return isSupportAdvanceMerge;
  }

  public boolean isSupportAdvanceMove() {
      return isSupportAdvanceMove;
  }

  public boolean isSupportAnonymous() {
      return isSupportAnonymous;
  }

  public boolean isSupportAppSignin() {
      return isSupportAppSignin;
  }

  public boolean isSupportApproveUser() {
    return isSupportApproveUser;
  }

  public boolean isSupportAvatar() {
      return mIsSupportAvatar;
  }

  public boolean isSupportEmoji() {
      return isSupportEmoji;
  }

  public boolean isSupportGetContact() {
      return isSupportGetContact;
  }

  public boolean isSupportGetInactiveUsers() {
    return isSupportGetInactiveUsers;
  }

  public boolean isSupportGetLatest() {
      return isSupportGetLatest;
  }

  public boolean isSupportGetMemberList() {
    return isSupportGetMemberList;
  }

  public boolean isSupportGoPost() {
      return isSupportGoPost;
  }

  public boolean isSupportIgnoreUser() {
      return isSupportIgnoreUser;
  }

  /**
   * Reflects whether the server sent poll_options_max_count at all, not whether the count is above
   * zero.
   */
  public boolean isSupportPoll() {
      return isSupportPoll;
  }

  public boolean isSupportUnread() {
      return isSupportUnread;
  }

  public boolean isSupportUserId() {
      return isSupportUserId;
  }

  public boolean isUnBan() {
      return isUnBan;
  }

  /**
   * True when the server sent any of the six moderation keys; parse reads the moderation flags
   * only in that case.
   */
  public boolean isVersionSupportMod() {
      return isVersionSupportMod;
  }

  public void setAdsDisabledGroup(String adsDisabledGroup) {
    this.adsDisabledGroup = adsDisabledGroup;
  }

  public void setAdvanceDelete(boolean advanceDelete) {
      this.advanceDelete = advanceDelete;
  }

  public void setAnnouncement(boolean an) {
      announcement = an;
  }

  public void setApiLevel(int apiLevel) {
      this.mApiLevel = apiLevel;
  }

  public void setBanDeleteType(boolean banDeleteType) {
      this.banDeleteType = banDeleteType;
  }

  public void setCanEditPrefix(boolean canEditPrefix) {
      this.canEditPrefix = canEditPrefix;
  }

  public void setCanRemoveAvatar(boolean canRemoveAvatar) {
    this.canRemoveAvatar = canRemoveAvatar;
  }

  public void setCanUnread(boolean canUnread) {
      this.canUnread = canUnread;
  }

  public void setDefaultSmilies(boolean defaultSmilies) {
    this.defaultSmilies = defaultSmilies;
  }

  public void setDeleteReason(boolean deleteReason) {
      this.deleteReason = deleteReason;
  }

  public void setDisableBBCode(boolean disableBBCode) {
    this.disableBBCode = disableBBCode;
  }

  public void setDisableLatest(boolean disableLatest) {
      this.disableLatest = disableLatest;
  }

  public void setDisableSearch(boolean disableSearch) {
    this.disableSearch = disableSearch;
  }

  /**
   * Stores the given reference without copying, so later changes to that list show up in this
   * config. Passing null is allowed, and getEmotionTypes turns it into an empty list.
   */
  public void setEmotionTypes(ArrayList<String> emotionTypes) {
      this.emotionTypes = emotionTypes;
  }

  public void setEnableGuestNewTopic(boolean enableGuestNewTopic) {
    this.enableGuestNewTopic = enableGuestNewTopic;
  }

  public void setEnableGuestReplyPost(boolean enableGuestReplyPost) {
    this.enableGuestReplyPost = enableGuestReplyPost;
  }

  public void setEnableRemoveAvatar(boolean enableRemoveAvatar) {
    this.enableRemoveAvatar = enableRemoveAvatar;
  }

  public void setEnableSearchUser(boolean enableSearchUser) {
    this.enableSearchUser = enableSearchUser;
  }

  /**
   * Parse calls this first with the caller's id; the id is the first value writeObject stores.
   */
  public void setFid(int fid) {
          mFid = fid;
      }

  public void setGetForum(boolean getForum) {
      this.getForum = getForum;
  }

  public void setGetIdByUrl(boolean getIdByUrl) {
    this.getIdByUrl = getIdByUrl;
  }

  public void setGetUrlById(boolean getUrlById) {
    this.getUrlById = getUrlById;
  }

  public void setGuestGroupId(String guestGroupId) {
    this.guestGroupId = guestGroupId;
  }

  public void setGuestOkay(boolean guestOkay) {
      this.guestOkay = guestOkay;
  }

  public void setGuestWhosOnline(boolean guestWhosOnline) {
      this.guestWhosOnline = guestWhosOnline;
  }

  public void setIdToRedirect(boolean isIdToRedirect) {
      this.isIdToRedirect = isIdToRedirect;
  }

  public void setIsAdvancedOnlineUsers(boolean isAdvancedOnlineUsers) {
      this.isAdvancedOnlineUsers = isAdvancedOnlineUsers;
  }

  public void setIsAdvancedSearch(boolean isAdvancedSearch) {
      this.isAdvancedSearch = isAdvancedSearch;
  }

  public void setIsAlert(boolean isAlert) {
      this.isAlert = isAlert;
  }

  public void setIsBanExpires(boolean isBanExpires) {
      this.isBanExpires = isBanExpires;
  }

  public void setIsGuestSearch(boolean isGuestSearch) {
      mIsGuestSearch = isGuestSearch;
  }

  public void setIsMarkTopicRead(boolean isMarkTopicRead) {
      this.isMarkTopicRead = isMarkTopicRead;
  }

  public void setIsMd5(boolean isMd5) {
      this.isMd5 = isMd5;
  }

  public void setIsMultiQuote(boolean isMultiQuote) {
      this.isMultiQuote = isMultiQuote;
  }

  public void setIsOpen(boolean isOpen) {
      mIsOpen = isOpen;
  }

  public void setIsPmLoad(boolean isPmLoad) {
      this.isPmLoad = isPmLoad;
  }

  public void setIsPush(boolean isPush) {
      this.isPush = isPush;
  }

  public void setIsRegister(boolean isRegister) {
      this.isRegister = isRegister;
  }

  public void setIsSearchIDEnabled(boolean isSearchIDEnabled) {
      this.isSearchIDEnabled = isSearchIDEnabled;
  }

  public void setIsSubscribeForum(boolean isS) {
      isSubscribeForum = isS;
  }

  public void setIsSubscribeLoad(boolean isSubscribeLoad) {
      this.isSubscribeLoad = isSubscribeLoad;
  }

  public void setIsSupportAdvanceMerge(boolean isSupportAdvanveMerge) {
      isSupportAdvanceMerge = isSupportAdvanveMerge;
  }

  public void setIsSupportAdvanceMove(boolean isSupportAdvanceMove) {
      this.isSupportAdvanceMove = isSupportAdvanceMove;
  }

  public void setIsSupportAnonymous(boolean isSupportAnonymous) {
      this.isSupportAnonymous = isSupportAnonymous;
  }

  public void setIsSupportAppSignin(boolean isSupportAppSignin) {
      this.isSupportAppSignin = isSupportAppSignin;
  }

  public void setIsSupportAvatar(boolean isSupportAvatar) {
      mIsSupportAvatar = isSupportAvatar;
  }

  public void setIsSupportConvation(boolean isSupportConvation) {
      this.isSupportConvation = isSupportConvation;
  }

  public void setIsSupportEmoji(boolean isSupportEmoji) {
      this.isSupportEmoji = isSupportEmoji;
  }

  public void setIsSupportGetContact(boolean isGetContact) {
      isSupportGetContact = isGetContact;
  }

  public void setIsSupportGetLatest(boolean isSL) {
      isSupportGetLatest = isSL;
  }

  public void setIsSupportGoPost(boolean isSupportGoPost) {
      this.isSupportGoPost = isSupportGoPost;
  }

  public void setIsSupportUnread(boolean isSUread) {
      isSupportUnread = isSUread;
  }

  public void setIsSupportUserId(boolean isS) {
      isSupportUserId = isS;
  }

  public void setIsUnBan(boolean isUnBan) {
      this.isUnBan = isUnBan;
  }

  public void setIsVersionSupportMod(boolean isVersionSupportMod) {
      this.isVersionSupportMod = isVersionSupportMod;
  }

  public void setJsonSupport(boolean jsonSupport) {
    this.jsonSupport = jsonSupport;
  }

  /**
   * Stores the raw id; the filtering of "" and "0" is done only in getLiteSubforumId.
   */
  public void setLiteSubforumId(String liteSubforumId) {
    this.liteSubforumId = liteSubforumId;
  }

  public void setLoginWebviewCookieEndpoint(String loginWebviewCookieEndpoint) {
      this.loginWebviewCookieEndpoint = loginWebviewCookieEndpoint;
  }

  public void setLoginWebviewUrl(String loginWebviewUrl) {
          this.loginWebviewUrl = loginWebviewUrl;
      }

  public void setLoginWebviewUrlEndpoint(String loginWebviewUrlEndpoint) {
              this.loginWebviewUrlEndpoint = loginWebviewUrlEndpoint;
          }

  public void setLoginWithEmail(boolean loginWithEmail) {
      this.loginWithEmail = loginWithEmail;
  }

  public void setMarkCsUnread(boolean csUnread) {
      markCsUnread = csUnread;
  }

  public void setMarkPmRead(boolean markPmRead) {
      this.markPmRead = markPmRead;
  }

  public void setMarkPmUnread(boolean pmUnread) {
      markPmUnread = pmUnread;
  }

  public void setMarkSubForum(boolean markFourm) {
      markSubForum = markFourm;
  }

  public void setMaxJpegSizeGuestCanUpload(int maxJpegSizeGuestCanUpload) {
    this.maxJpegSizeGuestCanUpload = maxJpegSizeGuestCanUpload;
  }

  public void setMaxNumOfAttahGuestCanUpload(int maxNumOfAttahGuestCanUpload) {
    this.maxNumOfAttahGuestCanUpload = maxNumOfAttahGuestCanUpload;
  }

  public void setMaxPngSizeGuestCanUpload(int maxPngSizeGuestCanUpload) {
    this.maxPngSizeGuestCanUpload = maxPngSizeGuestCanUpload;
  }

  /**
   * Parse calls this after setSupportPoll, passing 0 when no count key exists.
   */
  public void setMaxPollOptions(int maxPollOptions) {
    this.maxPollOptions = maxPollOptions;
  }

  public void setMaxSizeOfAttachGuestCanUpload(int maxSizeOfAttachGuestCanUpload) {
    this.maxSizeOfAttachGuestCanUpload = maxSizeOfAttachGuestCanUpload;
  }

  public void setMinSearchLength(int minSearchLength) {
      this.minSearchLength = minSearchLength;
  }

  public void setModApprove(boolean modApprove) {
      this.modApprove = modApprove;
  }

  public void setModDelete(boolean modDelete) {
      this.modDelete = modDelete;
  }

  public void setModReport(boolean modReport) {
      this.modReport = modReport;
  }

  public void setNativeRegister(boolean nativeRegister) {
    this.nativeRegister = nativeRegister;
  }

  public void setNoRefreshPost(boolean noRefreshPost) {
      this.noRefreshPost = noRefreshPost;
  }

  public void setRegUrl(String regUrl) {
    this.regUrl = regUrl;
  }

  public void setReportPm(boolean reportPm) {
      this.reportPm = reportPm;
  }

  public void setReportPost(boolean reportPost) {
      this.reportPost = reportPost;
  }

  public void setSsoLogin(boolean ssoLogin) {
      this.ssoLogin = ssoLogin;
  }

  public void setSsoRegister(boolean ssoRegister) {
      this.ssoRegister = ssoRegister;
  }

  public void setSsoSign(boolean ssoSign) {
      this.ssoSign = ssoSign;
  }

  public void setSupportApproveUser(boolean isSupportApproveUser) {
    this.isSupportApproveUser = isSupportApproveUser;
  }

  public void setSupportGetInactiveUsers(boolean isSupportGetInactiveUsers) {
    this.isSupportGetInactiveUsers = isSupportGetInactiveUsers;
  }

  public void setSupportGetMemberList(boolean isSupportGetMemberList) {
    this.isSupportGetMemberList = isSupportGetMemberList;
  }

  public void setSupportIgnoreUser(boolean isSupportIgnoreUser) {
      this.isSupportIgnoreUser = isSupportIgnoreUser;
  }

  public void setSupportPoll(boolean supportPoll) {
      isSupportPoll = supportPoll;
  }

  /**
   * Parse never calls this; the caller sets the time after fetching the config, and the value is
   * serialized as the second item of the first group.
   */
  public void setUpdateTimestamp(long timestamp) {
      mUpdateTimestamp = timestamp;
  }

  /**
   * Keep this non-null: writeObject saves it with writeUTF, which throws on null and skips the
   * rest of that write group.
   */
  public void setVersion(String version) {
      mVersion = version;
  }
}
