/*
 * Refreshes the follow state of a list of users against the multi_check endpoint and writes the
 * answer back into the same UserBean objects. One synchronous POST carries every fuid, and the
 * reply is indexed by fuid. Each input bean copies its matching server entry, and when the
 * viewer's fuid is known, FollowRelationHelper records a follow or unfollow in the local store.
 */
package com.melvodex.postlib.action

import android.content.Context
import android.util.SparseArray
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.MelvodexAjaxAction
import com.melvodex.base.network.engine.PostParam
import com.melvodex.base.network.engine.MelvodexResponse
import com.melvodex.base.parse.UserBeanParser
import com.melvodex.base.util.CollectionUtil
import com.melvodex.base.util.NumberUtil
import com.melvodex.base.util.StringUtil
import rx.Emitter
import rx.Observable

class MultiCheckAction internal constructor(context: Context) {
    private val mContext: Context = context.applicationContext

    /**
     * Null or empty input returns an empty list at once, with no request. Otherwise the input is
     * copied into a new list that keeps its order and any duplicates. That list is emitted whether
     * or not the request succeeds, and on failure its beans are unchanged.
     */
    fun rxCheckFollowRelationship(userList: List<UserBean>?, fid: String, myFuid: String?): Observable<List<UserBean>> {
        val noRepeatList: MutableList<UserBean> = ArrayList()
        if (CollectionUtil.isEmpty(userList)) {
            return Observable.just(noRepeatList)
        }
        noRepeatList.addAll(userList!!)
        return Observable.create({ emitter: Emitter<List<UserBean>> ->
            val jsonAction = MelvodexAjaxAction(mContext)
            val params = PostParam.init(mContext).putAllParams().build()
            // Joins fuids with commas and no trailing comma, so fuids 5, 9 and 12 give "5,9,12".
            val uidStrBuilder = StringBuilder()
            for (i in noRepeatList.indices) {
                uidStrBuilder.append(noRepeatList[i].fuid)
                if (i != noRepeatList.size - 1) {
                    uidStrBuilder.append(",")
                }
            }
            params!!["uids"] = uidStrBuilder.toString()
            // my_uid is sent only when known. Without it the reply still updates the beans, but
            // nothing is persisted below.
            if (StringUtil.notEmpty(myFuid)) {
                params["my_uid"] = myFuid
            }
            params["fid"] = fid
            jsonAction.postSyncJsonObjectAction("https://api.forum-service.example/api/user/follow/multi_check", params, object : MelvodexAjaxAction.ActionCallBack<org.json.JSONObject?>() {
                override fun actionCallBack(jsonObject: org.json.JSONObject?) {
                    val response = MelvodexResponse.responseParser(jsonObject)
                    if (response != null && response.jsonarrayData != null && response.jsonarrayData.length() > 0) {
                        val multiData = response.jsonarrayData
                        // 按fuid索引服务端返回的关注关系
                        val fuidMapUserBeans = SparseArray<UserBean>(noRepeatList.size)
                        for (i in 0 until multiData.length()) {
                            val userItem = multiData.optJSONObject(i)
                            val userBean = UserBeanParser.optUserBeanFromFollowAndMultiCheckList(userItem)
                            if (userBean != null) {
                                fuidMapUserBeans.put(userBean.fuid, userBean)
                            }
                        }
                        val hasMyFuid = StringUtil.notEmpty(myFuid)
                        // 更新
                        for (serverBean in noRepeatList) {
                            val mappedBean = fuidMapUserBeans[serverBean.fuid]
                            // Called for every input bean, with null when the server returned no
                            // entry for its fuid.
                            serverBean.multiCheckCopyProperty(mappedBean)
                            if (hasMyFuid && mappedBean != null) {
                                if (mappedBean.isFollowing) {
                                    // The stored relation follows the server's answer rather than
                                    // the bean's previous state, and fid and myFuid are parsed
                                    // again on each call.
                                    FollowRelationHelper.followForumUser(NumberUtil.parserInt(fid), NumberUtil.parserInt(myFuid), serverBean)
                                } else {
                                    FollowRelationHelper.unFollowForumUser(NumberUtil.parserInt(fid), NumberUtil.parserInt(myFuid), serverBean.fuid)
                                }
                            }
                        }
                    }
                    emitter.onNext(noRepeatList)
                    emitter.onCompleted()
                }
            })
        }, Emitter.BackpressureMode.BUFFER)
    }
}
