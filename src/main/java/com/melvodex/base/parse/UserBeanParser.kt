/*
 * Builds UserBean objects from forum and account payloads, given either as HashMaps or as
 * JSONObjects. Each source is wrapped in HashUtil or JSONUtil for typed lookups with defaults.
 * Every method starts from a fresh UserBean and copies only the keys it knows, so any field it
 * does not touch keeps the UserBean default. The JSON methods return null for a null input, while
 * the map methods always return a bean. The methods share no state and can be called in any order.
 */
package com.melvodex.base.parse

import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.UserBean
import com.melvodex.base.util.HashUtil
import com.melvodex.base.util.JSONUtil
import org.json.JSONObject

object UserBeanParser {

    /**
     * Parse user information.
     */
    @JvmStatic
    fun optUserBeanFromEmotionList(fid: Int, hashMap: HashMap<*, *>): UserBean {
        // The fid comes from the caller rather than the map; a missing user_id gives 0 and missing
        // text fields give empty strings.
        val userBean = UserBean()

        val hashUtil = HashUtil(hashMap)

        // fid
        userBean.fid = fid

        // Forum uid
        val fuid = hashUtil.optInteger("user_id", 0)
        userBean.setFuid(fuid)

        // Forum username
        userBean.setForumUsername(hashUtil.optString("username", ""))

        // Forum user avatarurl
        userBean.setForumAvatarUrl(hashUtil.optString("avatar", ""))

        return userBean
    }

    /**
     * Parse user information.
     */
    @JvmStatic
    fun optUserBeanFromFollowAndMultiCheckList(jObj: JSONObject?): UserBean? {
        // A null object gives null rather than an empty bean, so callers must handle a null
        // result.
        if (jObj == null) return null
        val jsonUtil = JSONUtil(jObj)
        val userBean = UserBean()
        // FID
        userBean.fid = jsonUtil.optInteger("fid")

        // Forum uid
        userBean.fuid = jsonUtil.optInteger("uid")

        // Forum display name
        userBean.setForumUserDisplayName(jsonUtil.optString("display_name"))

        // following status
        userBean.setIsFollowing(jsonUtil.optBoolean("is_following"))

        // following count
        userBean.followingCount = jsonUtil.optInteger("following_count").toInt()

        // follower count
        userBean.followerCount = jsonUtil.optInteger("follower_count").toInt()

        // Melvodex account fields sit in the nested ttid_info object, not on the top level.
        val ttid_infoJSON = jsonUtil.optJSONObject("ttid_info")

        // Without ttid_info, every Melvodex field keeps its UserBean default.
        if (ttid_infoJSON != null) {
            val tt_jsonUtil = JSONUtil(ttid_infoJSON)

            // AUID.
            userBean.auid = tt_jsonUtil.optInteger("au_id")

            // Melvodex user name
            userBean.tapaUsername = tt_jsonUtil.optString("username")

            // Melvodex avatar url
            userBean.tapaAvatarUrl = tt_jsonUtil.optString("avatar")

            // Vip/VipPlus status
            val vip = tt_jsonUtil.optInteger("vip").toInt()
            // vip is stored first so the bean has a status even when vip_status is absent.
            userBean.vipStatus = vip

            if (tt_jsonUtil.has("vip_status")) {
                userBean.vipStatus = tt_jsonUtil.optInteger("vip_status").toInt()
                // When vip_status is present it replaces the vip value, and for a bean where isVip
                // or isVipPlus is true, statuses 1, 3 and 4 give a non-temporary membership while
                // any other status gives a temporary one: vip_status 2 sets isTempVip true, 3 sets
                // it false.
                if (userBean.isVip || userBean.isVipPlus) {
                    userBean.isTempVip = (userBean.vipStatus != 1
                            && userBean.vipStatus != 3
                            && userBean.vipStatus != 4)
                }
            }

            // This runs after the temporary check above, so that check sees isVipPlus as it stood
            // before vip_plus is read; moving this line earlier would change which beans get
            // isTempVip.
            userBean.isVipPlus = tt_jsonUtil.optBoolean("vip_plus")

            userBean.setLightHouse(tt_jsonUtil.optBoolean("vip_lh"))

            // Ledger AUID
            userBean.ledgerAuid = tt_jsonUtil.optInteger("ledger_au_id").toInt()

            // Chat stays allowed unless is_chatable is present and false.
            userBean.setChatAble(tt_jsonUtil.optBoolean("is_chatable", true))

        }

        return userBean
    }

    /**
     * Parse user information.
     */
    @JvmStatic
    fun optUserBeanFromJSON(responseJSON: JSONObject?): UserBean? {
        if (responseJSON == null) return null

        val jsonUtil = JSONUtil(responseJSON)

        val userBean = UserBean()

        // Each key is copied only when present, so a partial response leaves the other fields at
        // their UserBean defaults instead of overwriting them with empty values.
        if (jsonUtil.has("au_id"))
            userBean.auid = jsonUtil.optInteger("au_id")

        // FID
        if (jsonUtil.has("fid"))
            userBean.fid = jsonUtil.optInteger("fid")

        // Forum uid
        if (jsonUtil.has("uid"))
            userBean.fuid = jsonUtil.optInteger("uid")

        // Forum display name
        if (jsonUtil.has("display_name"))
            userBean.setForumUserDisplayName(jsonUtil.optString("display_name", ""))

        // Melvodex user avatar url
        if (jsonUtil.has("tt_avatar"))
            userBean.tapaAvatarUrl = jsonUtil.optString("tt_avatar", "")

        // Melvodex user name
        if (jsonUtil.has("tt_display_name"))
            userBean.tapaUsername = jsonUtil.optString("tt_display_name", "")

        // Vip/VipPlus status
        if (jsonUtil.has("vip_status"))
            // vip_status wins over tt_vip_status when both are present.
            userBean.vipStatus = jsonUtil.optInteger("vip_status").toInt()
        else if (jsonUtil.has("tt_vip_status"))
            userBean.vipStatus = jsonUtil.optInteger("tt_vip_status").toInt()

        // Vip/VipPlus status
        if (jsonUtil.has("vip_plus"))
            userBean.isVipPlus = jsonUtil.optBoolean("vip_plus", false)

        // Lighthouse status
        if (jsonUtil.has("vip_lh"))
            userBean.setLightHouse(jsonUtil.optBoolean("vip_lh", false))

        // Follow status
        if (jsonUtil.has("is_following"))
            userBean.setIsFollowing(jsonUtil.optBoolean("is_following"))

        // Forum name
        if (jsonUtil.has("forum_name"))
            userBean.setForumName(jsonUtil.optString("forum_name", ""))

        // Forum avatar url
        if (jsonUtil.has("avatar"))
            userBean.setForumAvatarUrl(jsonUtil.optString("avatar", ""))

        // Forum if open user profile display
        if (jsonUtil.has("forum_profile_enable"))
            userBean.setForumProfileEnable(jsonUtil.optBoolean("forum_profile_enable", true))

        // Forum username
        if (jsonUtil.has("username"))
            // username is preferred; forum_user_name is read only when username is absent.
            userBean.setForumUsername(jsonUtil.optString("username", ""))
        else if (jsonUtil.has("forum_user_name"))
            userBean.setForumUsername(jsonUtil.optString("forum_user_name", ""))

        // Ledger AUID
        if (jsonUtil.has("ledger_au_id"))
            userBean.ledgerAuid = jsonUtil.optInteger("ledger_au_id", 0).toInt()

        return userBean
    }

    @JvmStatic
    fun optUserFromMap(forumStatus: ForumStatus, map: HashMap<Any, Any>): UserBean {
        // Forum id and forum name come from forumStatus.melvodexForum, not from the map, so the
        // map only needs to supply username, userid and avatar.
        val userBean = UserBean()
        val hashUtil = HashUtil(map)
        userBean.setForumUsername(hashUtil.optString("username"))
        val userid = hashUtil.optInteger("userid").toInt()
        userBean.setFuid(userid)
        userBean.setForumAvatarUrl(hashUtil.optString("avatar"))
        userBean.fid = forumStatus.melvodexForum.id
        userBean.setForumName(forumStatus.melvodexForum.name)
        return userBean
    }
}
