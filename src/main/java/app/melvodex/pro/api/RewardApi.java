package app.melvodex.pro.api;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.ForumStatusFactory;

import java.util.ArrayList;
import java.util.List;

import ads2.PostAward;
import app.resources2.DrawableIds;
import app.thread.AwardNoticeFormatter;
import app.thread.GoldPointDataFetcher;
import rx.Emitter;
import rx.Observable;

/**
 * The rewards (gold points) paid to a post, read from the forum's "get_gold_point_data" as the
 * award history does; the payers are the senders of its gold-point rows.
 */
public class RewardApi {
    /** Rows asked for at once; the history is not paged. */
    public static final int MAX_ROWS = 50;

    public final Context context;

    public RewardApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Emits the payers, newest first as the forum lists them; an unknown forum gives none. */
    @SuppressWarnings("unchecked")
    public Observable<List<UserBean>> getRewardPayers(int forumId, String postId) {
        ForumStatus forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
        if (forumStatus == null) {
            return Observable.just((List<UserBean>) new ArrayList<UserBean>());
        }
        AwardNoticeFormatter formatter = new AwardNoticeFormatter(context, forumStatus);
        return Observable.create(new GoldPointDataFetcher(formatter, postId, 0, MAX_ROWS - 1),
                        Emitter.BackpressureMode.BUFFER)
                .map(result -> {
                    List<UserBean> payers = new ArrayList<>();
                    for (PostAward award : (List<PostAward>) result) {
                        if (award.getIconResId() == DrawableIds.tk_notification_gold_point_icon) {
                            payers.add(award.getSender());
                        }
                    }
                    return payers;
                });
    }
}
