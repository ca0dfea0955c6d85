package analytics;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserInfo;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.iap.SkuId;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.activity.forum.more.SeeMorePopularActivity;
import com.syledor.tapatalkpro.activity.vip.view.VipPurchaseActivity;
import com.syledor.tapatalkpro.bean.FeedRecommendDataModel;
import com.syledor.tapatalkpro.bean.Notification;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.bean.SubforumDisplayItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.feed.FeedCardAdapter;
import app.thread.ForumOpenIntentBuilder;

/**
 * Static helpers shared by the feed, notification, gallery, upload and VIP screens: the events
 * they send to the app's tracker, the parsing of the vendor's notification replies, the common
 * request parameters and the VIP product offered first.
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    // ---- events ----

    /** The VIP button of the fallback ad banner. */
    public static void onVipButtonClicked() {
        MelvodexTracker.getInstance().trackEvent(MelvodexTracker.FEED_VIEW_VIP_CARD);
    }

    /** The VIP banner card of the feed, home or topic list. */
    public static void trackVipClick() {
        MelvodexTracker.getInstance().trackEvent(MelvodexTracker.FEED_VIEW_VIP_CARD);
    }

    /** The gallery's save or share of the original image, which needs VIP. */
    public static void onSaveUnavailable() {
        MelvodexTracker.getInstance().trackEvent(MelvodexTracker.EVENT_GALLERY_VIEW_VIP_DOWNLOAD_IMAGE);
    }

    /**
     * A free user asked for the original-size upload: the VIP purchase page opens. No activity is
     * at hand, so it starts from the application in a new task.
     */
    public static void promptVipUpgrade() {
        MelvodexTracker.getInstance().trackShowVipPurchaseView(MelvodexTracker.PROPERTY_VALUE_UPLOAD_ORIGINAL_IAMGE);
        Context context = TKBaseApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(context, VipPurchaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A feed card came into view. Feed cards and topics are tracked by their feed type; a null
     * card (a position outside the list) or a card without a type logs nothing.
     */
    public static void track(Object card, Activity activity, FeedCardAdapter adapter) {
        String cardType = null;
        if (card instanceof FeedRecommendDataModel) {
            cardType = ((FeedRecommendDataModel) card).getFeedType();
        } else if (card instanceof Topic) {
            cardType = ((Topic) card).getFeedType();
        }
        MelvodexTracker.getInstance().trackEvent(MelvodexTracker.EVENTNAME_FEEDACTIVITYVIEW_CARD,
                MelvodexTracker.EVENTPROPERTYKEYS_CARDTYPE, cardType);
    }

    // ---- screens ----

    /**
     * "See more" of a forum's feed card: trending discussions or new articles of that forum, any
     * other card opens the forum itself. Nothing opens for a forum the adapter does not know.
     */
    public static void openSeeMore(Object data, Activity activity, FeedCardAdapter adapter) {
        if (!(data instanceof FeedRecommendDataModel)) {
            return;
        }
        FeedRecommendDataModel card = (FeedRecommendDataModel) data;
        MelvodexForum forum = adapter.findForum(card.getForumID());
        if (forum == null) {
            return;
        }
        if ("trendinglist".equals(card.getFeedType())) {
            SeeMorePopularActivity.D(activity, forum, 0, forum.getCms_url());
        } else if ("blogs".equals(card.getFeedType())) {
            SeeMorePopularActivity.D(activity, forum, 1, forum.getCms_url());
        } else {
            new ForumOpenIntentBuilder(activity, forum).start();
        }
    }

    /**
     * Before a swiped-back activity finishes, its window is made translucent so the activity
     * below shows through. Platforms without the hidden call keep the opaque window.
     */
    public static void beforeActivityFinish(Activity activity) {
        try {
            Class<?> listenerClass = null;
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = c;
                }
            }
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            convert.setAccessible(true);
            convert.invoke(activity, null, null);
        } catch (Throwable ignored) {
        }
    }

    /** The first view with the id below one of rootView's direct children, or null. */
    public static View findChildViewById(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    // ---- VIP products ----

    /** The monthly product offered first: the Lighthouse one for Lighthouse users. */
    public static SkuId getMonthlySku() {
        return MelvodexId.getInstance().isLightHouse() ? SkuId.MONTHLY_VIP_FOR_LIGHTHOUSE : SkuId.MONTHLY_VIP_99_CENTS;
    }

    /** The option a purchase page selects first, the monthly one. */
    public static SkuId getDefaultSku() {
        return getMonthlySku();
    }

    // ---- request parameters ----

    /** The app, device and account parameters every vendor request carries, as text. */
    public static HashMap<String, String> getBaseParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : PostParam.init(context).putAllParams().build().entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    public static HashMap<String, String> createCommonParams(Context context) {
        return getBaseParams(context);
    }

    // ---- notification replies ----

    /** The "data" of a notification list reply. */
    public static Notification parseData(JSONObject data) {
        return parseNotification(data);
    }

    /**
     * Counts, badge numbers and the entries of a notification reply; entries that do not parse
     * are left out. Null for a null reply.
     */
    public static Notification parseNotification(JSONObject json) {
        if (json == null) {
            return null;
        }
        Notification notification = new Notification();
        notification.setUnreadSubCount(json.optInt("unread_sub_count"));
        notification.setUnreadMeCount(json.optInt("unread_me_count"));
        notification.setUnreadMsgCount(json.optInt("unread_msg_count"));
        notification.setUnreadTotalCount(json.optInt("unread_total_count"));
        notification.setCountSinceLastvisit(json.optInt("count_since_last_visit"));
        notification.setSubBadgeNumber(json.optInt("sub_badge_number"));
        notification.setYouBadgeNumber(json.optInt("you_badge_number"));
        notification.setTotalBadgeNumber(json.optInt("total_badge_number"));
        JSONArray list = json.optJSONArray("list");
        ArrayList<NotificationData> datas = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                NotificationData data = parseNotificationData(list.optJSONObject(i));
                if (data != null) {
                    datas.add(data);
                }
            }
        }
        notification.setNotificationDatas(datas);
        return notification;
    }

    /**
     * One notification entry. Null for a missing entry, a type outside
     * NotificationData.NOTIFICATION_TYPE_WHITE_LIST, or an award of an unknown subtype.
     */
    public static NotificationData parseNotificationData(JSONObject json) {
        if (json == null) {
            return null;
        }
        String type = json.optString("type");
        if (!NotificationData.NOTIFICATION_TYPE_WHITE_LIST.contains(type)) {
            return null;
        }
        String subType = json.optString("subtype");
        if (NotificationData.NOTIFICATION_AWARD.equals(type)
                && !NotificationData.AWARD_SUBTYPE_WHITELIST.contains(subType)) {
            return null;
        }
        NotificationData data = new NotificationData();
        data.setNotificationType(type);
        data.setSubType(subType);
        data.setFeedId(json.optString("feed_id"));
        data.setForumId(json.optString("fid"));
        data.setForumName(json.optString("fname"));
        data.setForumIconUrl(json.optString("flogo"));
        data.setSubForumId(json.optString("sfid"));
        data.setSubForumName(json.optString("sfname"));
        data.setId(json.optString("did"));
        data.setPostId(json.optString("pid"));
        data.setTitle(json.optString("title"));
        data.setContent(json.optString("content"));
        data.setMsg(json.optString("msg"));
        data.setTime(json.optInt("timestamp"));
        data.setUnread(json.optInt("unread") == 1);
        data.setGroup(json.optInt("group", 1));
        data.setUnreadPostNumber(json.optInt("unread_post_number"));
        data.setShowBadgeNumber(json.optInt("show_badge") == 1);
        data.setLastAuthorName(json.optString("author"));
        data.setLastAuthorId(json.optString("authorid"));
        data.setLastAuthorAvtar(json.optString("author_avatar"));
        data.setDisplayAuthorName(json.optString("display_name", data.getLastAuthorName()));
        data.setUserName(json.optString("username"));
        data.setFuid(json.optString("fuid"));
        data.setNotificationImageUrl(json.optString("image"));
        data.setTtChaticonUrl(json.optString("chat_icon", null));
        data.setAuthorCount(json.optInt("author_count", 1));
        data.setTaskId(json.optString("task_id", null));
        data.setTaskName(json.optString("task_name", null));
        data.setTokenType(json.optString("token_type"));
        data.setTokenCount(json.optInt("token_count"));
        data.setAirDropCount(json.optInt("award_gp"));
        data.setMelvodexForum(TkAccountManager.getInstance().getAccountById(data.getForumId()));

        ArrayList<UserInfo> users = new ArrayList<>();
        JSONArray userArray = json.optJSONArray("users");
        if (userArray != null) {
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject user = userArray.optJSONObject(i);
                if (user != null) {
                    UserInfo info = new UserInfo();
                    info.initUserInfo(user.optString("username"), user.optString("user_id"), user.optString("avatar"));
                    users.add(info);
                }
            }
        }
        data.setUserList(users);

        ArrayList<SubforumDisplayItemBean> items = new ArrayList<>();
        JSONArray topicArray = json.optJSONArray("topics");
        if (topicArray != null) {
            for (int i = 0; i < topicArray.length(); i++) {
                JSONObject topic = topicArray.optJSONObject(i);
                if (topic != null) {
                    SubforumDisplayItemBean item = new SubforumDisplayItemBean();
                    item.setTopicId(topic.optString("topic_id"));
                    item.setTopicTitle(topic.optString("topic_title"));
                    item.setTopicUrl(topic.optString("topic_url"));
                    item.setAuthorId(topic.optString("author_id"));
                    item.setAuthorName(topic.optString("author_name"));
                    item.setAuthorAvatar(topic.optString("author_avatar"));
                    item.setTimeStamp(topic.optInt("timestamp"));
                    items.add(item);
                }
            }
        }
        data.setDisplayItemList(items);
        return data;
    }
}
