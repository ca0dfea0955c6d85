package v4;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.ToastUtil;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.link.MultiTask;

import app.decor.MoreActionListener;
import app.directory.feed.ForumFeedFragment;
import app.directory.feed.InputDialogClickListener;
import app.feed.FeedCardAdapter;
import app.forum.action.SubforumFragment;
import app.groupsettings.StringBooleanCallback;
import app.login.LoginResultListener;
import pm.MessageListFragment;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Small callbacks chosen by kind; target is the object each works for:
 * 2 the "more" actions of a FeedCardAdapter's cards,
 * 12 InputDialogClickListener: the result of saving a forum's welcome message,
 * 15 one unread private message of a MessageListFragment fetched so the server marks it read,
 * 18 SubforumFragment: after a successful login the subforum is subscribed,
 * 19 holds a CreatePollActivity for its poll option dialogs.
 */
public final class ActionResultCallback implements Func1, LoginResultListener, StringBooleanCallback {
    public final Object target;
    public final int kind;

    public ActionResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** A card's "more" action goes to the screen's MoreActionListener, the adapter's footerFragment. */
    public void onCardAction(CardActionName actionName, int position) {
        FeedCardAdapter adapter = (FeedCardAdapter) target;
        if (adapter.footerFragment != null) {
            ((MoreActionListener) adapter.footerFragment).onMoreAction(actionName,
                    position >= 0 && position < adapter.getItemCount() ? adapter.getItem(position) : null, position);
        }
    }

    public void onResult(CardActionName actionName, int position) {
        onCardAction(actionName, position);
    }

    @Override
    public Object call(Object o) {
        MessageListFragment fragment = (MessageListFragment) target;
        PrivateMessage message = (PrivateMessage) o;
        return Observable.create(new MultiTask(fragment.pmHelper, 20, message.getMsgId(), message.getBoxId()),
                Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public void onLoginResult(boolean success, ForumStatus status, String errorMessage, String errorCode, boolean needsVerificationResend) {
        if (success) {
            SubforumFragment fragment = (SubforumFragment) target;
            fragment.forumStatus = status;
            fragment.subscribeForum();
        }
    }

    /** A saved welcome message is shown on the forum's feed; a failure shows its message. */
    @Override
    public void onResult(String text, boolean success) {
        ForumFeedFragment fragment = ((InputDialogClickListener) target).fragment;
        if (success) {
            fragment.updateWelcomeMessage(text);
            fragment.removeNextStepCard();
        } else {
            ToastUtil.showToastForLong(fragment.activity, text);
        }
    }
}
