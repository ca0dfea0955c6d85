/*
 * Dispatches dialog button clicks by kind. The four untyped slots b to e mean something different
 * for each kind, and each branch casts them to the types it needs. Kind 5 hands off to
 * onSubforumAction, which maps the tapped row to an action string. Kind 6 starts a login_mod call
 * on the engine with this object as its callback interface, so callBack later reads the same b, c
 * and e slots to save cookies and post a login event, or to show an error. The remaining callback
 * methods report no retry, no cancel and no SAX parsing, and ignore what they are given.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.link.ShareIntents;

import java.util.ArrayList;
import java.util.HashMap;

import ads2.IdNamePair;
import app.dialog.ActionMenuAdapter;
import app.common.Refreshable;
import app.download.ShortcutHelper;
import app.feed.FeedCardAdapter;
import app.forum.action.TopicModerator;
import app.forum.browse.SubforumActionHelper;
import app.resources2.ViewIds;
import rx.Emitter;

/**
 * The app's dialog buttons. 1: hides an announcement or sticky topic from the forum feed card.
 * 2: deletes the moderated topic (reason, hard or soft). 4: answers the topic-delete dialog of a
 * thread with the mode and reason. 5: the long-press menu of a subforum (follow, unfollow, mark
 * read, shortcut, share). 6: logs in as moderator with the typed password.
 */
public final class ForumDialogClickListener implements DialogInterface.OnClickListener, TryTwiceCallBackInterface {
    /**
     * Picks the branch in onClick; for any kind other than 1, 2, 4, 5 and 6 a click does nothing.
     */
    public final int kind;
    /**
     * The slots are cast only at click time, so a slot of the wrong type for its kind fails with
     * ClassCastException only when the button is pressed.
     */
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public ForumDialogClickListener(Object b, Object c, Object d, Object e, int kind) {
        this.kind = kind;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    /**
     * Takes the same slots in a different argument order, with kind first; the boolean is ignored.
     */
    public ForumDialogClickListener(int kind, Object b, Object c, Object d, Object e, boolean unused) {
        this(b, c, d, e, kind);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                // b activity, c forum status, d topic, e adapter
                FeedCardAdapter adapter = (FeedCardAdapter) e;
                // With no announcement list nothing is removed and the event reports 0; otherwise
                // remove drops the first element equal to d, so a list of three reports 2.
                if (adapter.announcements != null) {
                    adapter.announcements.remove(d);
                }
                EventBusItem item = new EventBusItem("event_name_ann_and_stick_update");
                item.put("no_one_ann_stick_item", adapter.announcements == null ? 0 : adapter.announcements.size());
                BaseEventBusUtil.post(item);
                return;
            }
            case 2: {
                // b moderator, c reason, d hard-delete button, e activity
                TopicModerator moderator = (TopicModerator) b;
                Activity activity = (Activity) e;
                EditText reason = (EditText) c;
                Topic topic = moderator.topic;
                // The topic is flagged deleted before loadTopicPage runs.
                topic.setDeleted(true);
                // Mode is 2 when the hard-delete button is checked and 1 otherwise; the reason
                // text goes as typed and may be empty.
                moderator.loadTopicPage(((RadioButton) d).isChecked() ? 2 : 1, reason.getText().toString());
                KeyBoardUtils.hideSoftKeyb(activity, reason);
                return;
            }
            case 4: {
                // c reason, d emitter, e delete type
                EditText reason = (EditText) c;
                Emitter emitter = (Emitter) d;
                // A checked hard_delete gives 2; any other choice, including nothing checked (id
                // -1), gives 1.
                int mode = ((RadioGroup) e).getCheckedRadioButtonId() == ViewIds.hard_delete ? 2 : 1;
                KeyBoardUtils.hideSoftKeyb(reason.getContext(), reason);
                // One pair of mode and reason is emitted and then the stream completes, so the
                // subscriber gets exactly one answer per click.
                emitter.onNext(new IdNamePair(mode, reason.getText().toString()));
                emitter.onCompleted();
                return;
            }
            case 5:
                // which is the index of the tapped row in the menu adapter's items.
                onSubforumAction(which);
                return;
            case 6: {
                // b forum status, c activity, d password
                ForumStatus forumStatus = (ForumStatus) b;
                EditText password = (EditText) d;
                KeyBoardUtils.hideSoftKeyb((Activity) c, password);
                ArrayList params = new ArrayList();
                // The user name and then the password are sent as bytes in the platform default
                // charset.
                params.add(forumStatus.getUserName().getBytes());
                params.add(password.getText().toString().getBytes());
                // The keyboard is hidden before the call, and this object is passed as the
                // engine's callback interface.
                new MelvodexEngine(this, forumStatus, (Activity) c).call("login_mod", params);
                return;
            }
            default:
        }
    }

    // b helper, c menu adapter, d subforum, e activity
    private void onSubforumAction(int which) {
        SubforumActionHelper helper = (SubforumActionHelper) b;
        ArrayList items = ((ActionMenuAdapter) c).items;
        Subforum subforum = (Subforum) d;
        Activity activity = (Activity) e;
        // The row's string picks the action; a string that matches no case does nothing.
        String action = (String) items.get(which);
        switch (action) {
            case "follow":
                helper.setSubscribed(subforum, true);
                break;
            case "unfollow":
                helper.setSubscribed(subforum, false);
                break;
            case "mardread":
                SubforumActionHelper.markSubforumRead(activity, subforum, helper.forumStatus);
                break;
            case "create_shortcut": {
                MelvodexForum forum = helper.forumStatus.melvodexForum;
                Intent i = new Intent();
                i.putExtra("shortcut", true);
                i.putExtra("forumName", forum.getName());
                i.putExtra("cloud_username", forum.getUserName());
                i.putExtra("melvodex_forum_id", forum.getId());
                i.putExtra("shortcutURL", forum.getUrl());
                i.putExtra("subforumid", subforum.getSubforumId());
                // The intent is not started here but passed to ShortcutHelper.loadShortcutIcon
                // with the subforum name. Its flags start the activity in a new task and clear any
                // activities above it.
                i.setClass(activity, SlidingMenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShortcutHelper.loadShortcutIcon(activity, forum, subforum.getName(), i);
                break;
            }
            case "Share":
                ShareIntents.shareSubforum(activity, subforum, helper.forumStatus);
                break;
            default:
        }
    }

    // kind 6: the reply to login_mod
    @Override
    public void callBack(EngineResponse response) {
        // Reads the slots set for kind 6: b is the forum status, c the activity, and e must be
        // Refreshable for a successful login.
        ForumStatus forumStatus = (ForumStatus) b;
        Activity activity = (Activity) c;
        HashUtil result = new HashUtil((HashMap) response.getResponse());
        // Both a successful transport and a true result field are needed; a missing result counts
        // as false.
        if (response.isSuccess() && result.optBoolean("result", Boolean.FALSE)) {
            // The moderator cookies are kept and the request that asked for the login runs again.
            ((Refreshable) e).saveCookies();
            EventBusItem item = new EventBusItem(EventBusItem.EVENTNAME_LOGIN_MODE_REQUEST);
            item.put("forumid", forumStatus.getId());
            BaseEventBusUtil.post(item);
        } else {
            String text = result.optString("result_text");
            // A null or empty result_text falls back to the network error string.
            Toast.makeText(activity, text == null || text.isEmpty() ? activity.getString(R.string.network_error) : text,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * None of the retry, cancel or SAX hooks are used: the getters return false, and the setters
     * and tryFailed do nothing.
     */
    @Override
    public boolean isOpCancel() {
        return false;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
    }

    @Override
    public void updateSubclassDialog(int what) {
    }

    @Override
    public void setTryTwice(boolean tryTwice) {
    }

    @Override
    public boolean getTryTwice() {
        return false;
    }

    @Override
    public boolean getSaxCall() {
        return false;
    }

    @Override
    public void setSaxCall(boolean sax) {
    }

    @Override
    public void tryFailed(String methodName) {
    }
}
