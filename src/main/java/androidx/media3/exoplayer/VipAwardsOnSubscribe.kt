/*
 * Builds the award-list URL from the directory base with forum, post and page parameters, then
 * runs the request synchronously. The callback maps each list entry to a PostAward with sender,
 * receiver, highlighted notice text, icon and time. The list is emitted once, and then the emitter
 * completes.
 */
package androidx.media3.exoplayer

import ads2.PostAward
import android.text.Html
import app.resources2.DrawableIds
import app.thread.AwardNoticeFormatter
import com.melvodex.base.config.TkDomainManager
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.action.MelvodexAjaxAction
import com.melvodex.base.network.engine.DirectoryUrlGenerator
import com.melvodex.base.util.StringUtil
import com.melvodex.base.util.TimeUtil
import com.melvodex.localization.R
import org.json.JSONObject
import rx.Emitter
import rx.functions.Action1
import java.util.Date

/**
 * Emits one page (ten rows) of the VIP awards given to a post, read from the vendor's
 * list_post_vip_award, as PostAward rows; the reactions screen zips them with the forum's
 * gold-point awards. A failed request emits an empty page, so the zip still completes.
 */
class VipAwardsOnSubscribe(val page: Int, val formatter: AwardNoticeFormatter, val postId: String) : Action1<Emitter<Any>> {
    override fun call(emitter: Emitter<Any>) {
        val context = formatter.appContext
        // For page 2 the query ends in &page=2&per_page=10.
        val url = DirectoryUrlGenerator.appendParams(context, TkDomainManager.LIST_AWARD_VIP) +
            "&fid=" + formatter.forumStatus.id + "&pid=" + postId + "&page=" + page + "&per_page=10"
        MelvodexAjaxAction(context).getSyncJsonObjectAction(url, object : MelvodexAjaxAction.ActionCallBack<JSONObject>() {
            override fun actionCallBack(result: JSONObject?) {
                val awards = ArrayList<PostAward>()
                // A null result, or a missing data or list object, gives zero iterations and an
                // empty list.
                val list = result?.optJSONObject("data")?.optJSONArray("list")
                for (i in 0 until (list?.length() ?: 0)) {
                    // list is non-null whenever the loop runs; entries that are not JSON objects
                    // are skipped.
                    val item = list!!.optJSONObject(i) ?: continue
                    val sender = UserBean()
                    sender.fuid = item.optInt("user_id")
                    sender.forumUsername = item.optString("username")
                    val receiver = UserBean()
                    receiver.fuid = item.optInt("receive_user_id")
                    receiver.forumUsername = item.optString("receive_username")
                    var html = context.getString(R.string.someoneAward1MonthVipToAuthor)
                    // With neither a display name nor a user name, the template is shown without
                    // highlighting.
                    if (StringUtil.notEmpty(sender.forumUserDisplayNameOrUserName)) {
                        html = formatter.highlightText(html, sender.forumUserDisplayNameOrUserName)
                    }
                    // A missing or unparseable time falls back to the current time.
                    val date = TimeUtil.optDate(item.optString("time", "")) ?: Date()
                    // Times are passed in seconds: 1700000000123 ms becomes 1700000000.
                    val time = if (formatter.showSmartTime) TimeUtil.getTimeString(context, date.time / 1000)
                        else TimeUtil.getSmartTimeString(context, date.time / 1000)
                    // The last argument keeps the time in milliseconds.
                    awards.add(PostAward(sender, receiver, Html.fromHtml(html), DrawableIds.tk_notification_vip_award_icon, time, date.time))
                }
                emitter.onNext(awards)
                emitter.onCompleted()
            }
        })
    }
}
