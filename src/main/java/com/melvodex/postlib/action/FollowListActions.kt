/*
 * Loads follower and following lists of forum users from the directory service as RxJava 1
 * observables, each of which emits one result and then completes. Every network path parses the
 * response's "list" array through the same parser, which drops entries without a name. When the
 * list belongs to the signed-in user, each path mirrors the follow relations into the local DAO
 * through FollowRelationHelper before emitting. The all-groups pair shares one response-cache key:
 * the network method writes the raw array there, and the cache method rebuilds per-account groups
 * from it with the same group-map builder and parser.
 */
package com.melvodex.postlib.action

import android.content.Context
import com.melvodex.base.cache.dao.TkForumDaoCore
import com.melvodex.base.cache.file.TapaHttpResponseCache
import com.melvodex.base.cache.pref.Prefs
import com.melvodex.base.forum.TkAccountManager
import com.melvodex.base.model.GroupItem
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.MelvodexAjaxAction
import com.melvodex.base.network.engine.DirectoryUrlUtil
import com.melvodex.base.network.engine.MelvodexResponse
import com.melvodex.base.parse.UserBeanParser
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.JSONUtil
import com.melvodex.base.util.StringUtil
import org.json.JSONArray
import org.json.JSONObject
import rx.Emitter
import rx.Observable

/**
 * Holds only the application context, so an instance never keeps an Activity alive.
 */
class FollowListActions internal constructor(context: Context) {
    private val appContext: Context = context.applicationContext

    /**
     * Fetches one page of targetFuid's followers. When the page is non-empty and is the viewer's
     * own (targetFuid equals myForumUserId), followers the viewer also follows are recorded as
     * following relations, and the stored follower set for this forum is replaced by this page. A
     * null response or missing data still emits an empty list.
     */
    fun rxFetchForumFollowerList(melvodexForumId: Int, targetFuid: Int, myForumUserId: Int, start: Int, count: Int): Observable<ArrayList<UserBean>> {
        return Observable.create({ emitter: Emitter<ArrayList<UserBean>> ->
            MelvodexAjaxAction(appContext)
                    .getJsonObjectAction(DirectoryUrlUtil.getForumFollowerListApiUrl(appContext,
                            melvodexForumId, targetFuid, myForumUserId, start, count), object : MelvodexAjaxAction.ActionCallBack<JSONObject?>() {
                        override fun actionCallBack(jsonObject: JSONObject?) {
                            val response = MelvodexResponse.responseParser(jsonObject)
                            val results = ArrayList<UserBean>()
                            if (response != null && response.data != null) {
                                parseForumFollowListResponse(results, response.data!!)
                            }
                            if (CollectionUtil.notEmpty(results) && targetFuid == myForumUserId) {
                                val followingResult = ArrayList<UserBean>()
                                for (userBean in results) {
                                    if (userBean.isFollowing) {
                                        followingResult.add(userBean)
                                    }
                                }
                                FollowRelationHelper.followForumUsers(melvodexForumId, myForumUserId, followingResult)
                                // Clearing before saving means the stored followers hold only the
                                // latest non-empty page, and an empty page leaves the previous
                                // rows in place.
                                TkForumDaoCore.getFollowRelationDao().clearFollowerInForum(melvodexForumId, myForumUserId)
                                TkForumDaoCore.getFollowRelationDao().saveFollowerInForum(myForumUserId, results)
                            }
                            emitter.onNext(results)
                            emitter.onCompleted()
                        }
                    })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Uses the same parsing as the follower fetch but the synchronous request call. For the
     * viewer's own non-empty list, the forum's stored following rows are deleted first and then
     * rewritten from this page, while an empty page keeps the stored rows.
     */
    fun rxFetchForumFollowingList(melvodexForumId: Int, targetForumUserId: Int, myForumUserId: Int, start: Int, count: Int): Observable<ArrayList<UserBean>> {
        return Observable.create({ emitter: Emitter<ArrayList<UserBean>> ->
            MelvodexAjaxAction(appContext)
                    .getSyncJsonObjectAction(DirectoryUrlUtil.getForumFollowingListApiUrl(appContext,
                            melvodexForumId, targetForumUserId, myForumUserId, start, count, false), object : MelvodexAjaxAction.ActionCallBack<Any?>() {
                        override fun actionCallBack(jsonObject: Any?) {
                            val response = MelvodexResponse.responseParser(jsonObject)
                            val results = ArrayList<UserBean>()
                            if (response != null && response.data != null) {
                                parseForumFollowListResponse(results, response.data!!)
                            }
                            if (CollectionUtil.notEmpty(results) && targetForumUserId == myForumUserId) {
                                // 先删后存
                                TkForumDaoCore.getFollowRelationDao().clearFollowingInForum(melvodexForumId, myForumUserId)
                                FollowRelationHelper.followForumUsers(melvodexForumId, myForumUserId, results)
                            }
                            emitter.onNext(results)
                            emitter.onCompleted()
                        }
                    })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Rebuilds the all-groups following list offline from the array cached by
     * rxFetchAllFollowingGroupsFollowingList. It emits null, not an empty collection, when there
     * are no accounts or the cached array is missing or empty, so subscribers must handle a null
     * item.
     */
    fun rxFetchAllFollowingGroupsFollowingListCache(): Observable<Collection<GroupItem<Any>>> {
        return Observable.create({ emitter: Emitter<Collection<GroupItem<Any>>> ->
            val forums: ArrayList<MelvodexForum> = TkAccountManager.getInstance().getAllAccount(appContext)
            val groupMap = TapaHttpResponseCache.get(appContext)
                    .getAsJSONArray("global_pm_all_groups_following_list")
            if (!JSONUtil.isEmpty(groupMap) && !CollectionUtil.isEmpty(forums)) {
                val forumGroupItemMap = generateForumGroupItemMap(forums)
                parseAllFollowingGroupsFollowingList(groupMap, forumGroupItemMap)
                emitter.onNext(forumGroupItemMap.values)
                emitter.onCompleted()
            } else {
                emitter.onNext(null)
                emitter.onCompleted()
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Fetches the followed users of every signed-in account in one request, with ids zero and the
     * all-groups flag true, and passes limitMin and limitMail as the URL builder's start and
     * count. The preload timestamp is stored before the request is sent, so it moves even when the
     * request fails.
     */
    fun rxFetchAllFollowingGroupsFollowingList(limitMin: Int, limitMail: Int): Observable<Collection<GroupItem<Any>>> {
        return Observable.create({ emitter: Emitter<Collection<GroupItem<Any>>> ->
            // 存本地时间戳
            Prefs.updateLastPreloadAllGroupsFollowingTimestamp(appContext)
            MelvodexAjaxAction(appContext)
                    .getJsonObjectAction(DirectoryUrlUtil.getForumFollowingListApiUrl(appContext,
                            0, 0, 0, limitMin, limitMail, true), object : MelvodexAjaxAction.ActionCallBack<JSONObject?>() {
                        override fun actionCallBack(o: JSONObject?) {
                            val allAccounts: ArrayList<MelvodexForum> = TkAccountManager.getInstance().getAllAccount(appContext)
                            // With no accounts there are no groups to fill, so null is emitted, as
                            // in the cache method.
                            if (CollectionUtil.isEmpty(allAccounts)) {
                                emitter.onNext(null)
                                emitter.onCompleted()
                                return
                            }
                            val groupMap = generateForumGroupItemMap(allAccounts)
                            val response = MelvodexResponse.responseParser(o)
                            // A failed or empty response still emits one group per account, each
                            // holding only the "view_all" entry.
                            if (response == null || response.data == null) {
                                emitter.onNext(groupMap.values)
                                emitter.onCompleted()
                                return
                            }
                            val groupArr = response.data!!.optJSONArray("list")
                            // An explicit empty "list" overwrites the cache with an empty array,
                            // so the cache method then emits null rather than stale users. An
                            // absent "list" leaves the cache untouched.
                            if (response.data!!.has("list") && JSONUtil.isEmpty(groupArr)) {
                                TapaHttpResponseCache.get(appContext).put("global_pm_all_groups_following_list", JSONArray())
                            }
                            if (JSONUtil.notEmpty(groupArr)) {
                                // 存缓存
                                TapaHttpResponseCache.get(appContext).put("global_pm_all_groups_following_list", groupArr)
                                parseAllFollowingGroupsFollowingList(groupArr!!, groupMap)
                                for (account in allAccounts) {
                                    val forumGroupItem = groupMap[account.id.toString()]
                                    // More than one child means at least one user was inserted
                                    // before the trailing "view_all" string, so only those
                                    // accounts get their relations persisted.
                                    if (forumGroupItem != null && forumGroupItem.childList.size > 1) {
                                        val userBeans: MutableList<UserBean> = ArrayList()
                                        for (item in forumGroupItem.childList) {
                                            if (item is UserBean) {
                                                userBeans.add(item)
                                            }
                                        }
                                        if (CollectionUtil.notEmpty(userBeans)) {
                                            FollowRelationHelper.followForumUsers(account.id.toInt(), account.userIdInt.toInt(), userBeans)
                                        }
                                    }
                                }
                            }
                            emitter.onNext(groupMap.values)
                            emitter.onCompleted()
                        }
                    })
        }, Emitter.BackpressureMode.BUFFER)
    }

    /**
     * Builds one group per account, keyed by the account id as a string and kept in account order,
     * each seeded with "view_all" as its only child. Accounts that share an id collapse into the
     * last one.
     */
    private fun generateForumGroupItemMap(forums: ArrayList<MelvodexForum>): LinkedHashMap<String, GroupItem<Any>> {
        val groupMap = LinkedHashMap<String, GroupItem<Any>>()
        for (account in forums) {
            val item = GroupItem<Any>()
            item.melvodexForum = account
            item.childList.add("view_all")
            groupMap[account.id.toString()] = item
        }
        return groupMap
    }

    private fun parseAllFollowingGroupsFollowingList(groupArr: JSONArray, groupMap: LinkedHashMap<String, GroupItem<Any>>) {
        for (i in 0 until groupArr.length()) {
            val userItem = groupArr.optJSONObject(i)
            val userBean = UserBeanParser.optUserBeanFromFollowAndMultiCheckList(userItem)
            if (userBean != null && !StringUtil.isEmpty(userBean.forumUserDisplayNameOrUserName)) {
                val userForumItem = groupMap[userBean.fid.toString()]
                // Inserting at size minus one keeps "view_all" last: [view_all] becomes [u1,
                // view_all], then [u1, u2, view_all]. Users whose fid matches no account group are
                // dropped.
                userForumItem?.childList?.add(userForumItem.childList.size - 1, userBean)
            }
        }
    }

    /**
     * Appends users in server order. A missing "list" adds nothing, and entries that fail to parse
     * or have an empty forumUserDisplayNameOrUserName are skipped.
     */
    private fun parseForumFollowListResponse(results: ArrayList<UserBean>, responseData: JSONObject) {
        val userList = responseData.optJSONArray("list")
        if (userList != null) {
            for (i in 0 until userList.length()) {
                val userItem = userList.optJSONObject(i)
                val userBean = UserBeanParser.optUserBeanFromFollowAndMultiCheckList(userItem)
                if (userBean != null && !StringUtil.isEmpty(userBean.forumUserDisplayNameOrUserName)) {
                    results.add(userBean)
                }
            }
        }
    }
}
