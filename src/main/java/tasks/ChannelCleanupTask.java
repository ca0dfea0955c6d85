/*
 * Serves two unrelated roles through one class, keyed by kind. As an Action1 given an Emitter, it
 * either emits one subforum search result or cleans up notification channels, then completes. As a
 * LoginResultListener, it continues the compose-topic flow after a login or reports the error.
 * target and argument change type with kind, so a wrong pairing fails with ClassCastException.
 */
package tasks;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.directory.topic.GroupSearchSubforumToComposeTopicActivity;
import com.syledor.tapatalkpro.directory.topic.TKSelectForumToComposeTopicActivity;
import com.syledor.tapatalkpro.push.PushChannel;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseForumActivity;
import app.login.LoginResultListener;
import push.PushChannelDefaults;
import rx.Emitter;
import rx.functions.Action1;

/**
 * Work for the compose pickers and the notification channels; kind picks it.
 * 5: emits the subforums of the search screen's forum whose name holds the text (not the
 * sub-only ones: no topic can be started there).
 * 6: login before choosing a subforum; success opens the subforum search of the forum.
 * 7: login before composing in a subforum; success opens that subforum.
 * 10: a BYO app keeps only the default channels: the others are deleted.
 */
public final class ChannelCleanupTask implements Action1, LoginResultListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ChannelCleanupTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void call(Object obj) {
        // obj is the Emitter passed by Observable.create; each branch emits exactly one value and
        // then completes.
        Emitter emitter = (Emitter) obj;
        if (kind == 5) {
            BaseForumActivity activity = (BaseForumActivity) target;
            // The query runs on the calling thread, with the forum id as a string and the search
            // text from argument.
            ArrayList<Subforum> result = TkForumDaoCore.getSubforumDao()
                    .fetchDataWithKeywordNotSubonly(String.valueOf(activity.forumStatus.getId()), (String) argument);
            emitter.onNext(result);
            emitter.onCompleted();
            return;
        }
        // Any kind other than 5 ends up here, so target must be a NotificationManager.
        deleteNonDefaultChannels((NotificationManager) target);
        emitter.onNext(Boolean.TRUE);
        emitter.onCompleted();
    }

    /**
     * TargetApi only silences lint. The channel calls need API level 26, so callers must check the
     * version before using this.
     */
    @TargetApi(26)
    private static void deleteNonDefaultChannels(NotificationManager manager) {
        List<String> keep = new ArrayList<String>();
        for (PushChannel channel : PushChannelDefaults.defaultChannels) {
            keep.add(channel.id());
        }
        for (NotificationChannel channel : manager.getNotificationChannels()) {
            // A channel is deleted only when it is neither a default push channel nor the system
            // default channel. Example: with defaults A and B, channels A, B and C leave only C to
            // delete.
            if (!keep.contains(channel.getId()) && !NotificationChannel.DEFAULT_CHANNEL_ID.equals(channel.getId())) {
                manager.deleteNotificationChannel(channel.getId());
            }
        }
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus status, String errorMessage, String errorCode, boolean needsVerificationResend) {
        if (kind == 6) {
            TKSelectForumToComposeTopicActivity activity = (TKSelectForumToComposeTopicActivity) target;
            if (success) {
                Intent intent = new Intent(activity, GroupSearchSubforumToComposeTopicActivity.class);
                intent.putExtra("melvodex_forum_id", status.getId().intValue());
                activity.startActivity(intent);
            } else {
                // An empty error message falls back to the generic network error text.
                ToastUtil.showToastForLong(activity, StringUtil.isEmpty(errorMessage) ? activity.getString(R.string.network_error) : errorMessage);
            }
            return;
        }
        // Any kind other than 6 is handled as kind 7, so argument must be the Subforum to open.
        TKSelectForumToComposeTopicActivity activity = (TKSelectForumToComposeTopicActivity) target;
        if (success) {
            activity.openSubforum(status, (Subforum) argument);
        } else {
            ToastUtil.showToastForLong(activity, StringUtil.isEmpty(errorMessage) ? activity.getString(R.string.network_error) : errorMessage);
        }
    }
}
