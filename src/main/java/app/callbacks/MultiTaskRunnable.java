/*
 * Runnable whose run method performs one of two tasks chosen by type, with the two Object fields
 * and the flag carrying that task's inputs. Type 3 switches a SubForumActivity to the fragment
 * tagged with a subforum id, keeping the activity's tag stack in step with the fragments it adds,
 * shows or removes. Type 7 sets or clears the notification delegate for a Context and completes a
 * TaskCompletionSource on every exit. Any other type does nothing, and the three constructors
 * differ only in parameter order.
 */
package app.callbacks;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.forum.action.SubforumFragment;
import app.resources2.AnimationResIds;
import app.resources2.ViewIds;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.syledor.tapatalkpro.activity.forum.home.forumlist.SubForumActivity;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.model.MelvodexForum;

import java.util.Stack;


public final class MultiTaskRunnable implements Runnable {
    /**
     * For type 3 these are the activity and the tag string; for type 7 the Context and the
     * TaskCompletionSource.
     */
    public final Object first, second;
    /**
     * For type 3, false hides the current top fragment first; for type 7, true sets the delegate
     * and false clears it.
     */
    public final boolean flag;
    public final int type;

    public MultiTaskRunnable(final Object first, final Object second, boolean flag, final int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public MultiTaskRunnable(
        final Object first,
        final boolean flag,
        final Object second,
        final int type
    ) {
        this.type = type;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    public MultiTaskRunnable(
        final boolean flag,
        final Object first,
        final Object second,
        final int type
    ) {
        this.type = type;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override public final void run() {
        switch (this.type) {
            case 3:
                final SubForumActivity subForumActivity = (SubForumActivity) this.first;
                final FragmentManager fm = subForumActivity.getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction ft =
                    fm.beginTransaction();
                final String slug = (String) this.second;
                // Looked up before any popping, so an existing fragment under this tag is reused
                // instead of being built again.
                final Fragment fragment = fm.findFragmentByTag(slug);
                // Tag stack shared with the activity; the fragment under its top tag is the one
                // this task hides when flag is false.
                final Stack stack = subForumActivity.tagStack;
                // Drop every fragment stacked above the requested one. The animations are set
                // first: a transaction applies them only to the operations added after them.
                if (stack.contains(slug)) {
                    ft.setCustomAnimations(AnimationResIds.fragment_slide_not_move, AnimationResIds.fragment_slide_right_exit, 0, 0);
                    // Example: with stack [a, b, c] and slug a, the loop pops c then b, removes
                    // their fragments and leaves [a].
                    while (true) {
                        if (stack.isEmpty() || ((String) stack.peek()).equals(slug)) {
                            break;
                        }
                        final Fragment removed = fm.findFragmentByTag((String) stack.pop());
                        // A tag whose fragment no longer exists is still popped; only the removal
                        // is skipped.
                        if (removed != null) {
                            ft.remove(removed);
                        }
                    }
                }
                else {
                    ft.setCustomAnimations(AnimationResIds.fragment_slide_right_enter, AnimationResIds.fragment_slide_not_move, 0, 0);
                }
                Fragment target;
                if (fragment != null) {
                    target = fragment;
                }
                else {
                    // No fragment carries this tag yet, so the subforum record for the activity's
                    // forum and this id is loaded.
                    final Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(
                        subForumActivity.forumId, slug
                    );
                    Subforum targetSubforum = subforum;
                    // When no record is stored, a new Subforum carrying only the forum id and the
                    // subforum id is used.
                    if (subforum == null) {
                        targetSubforum = new Subforum();
                        targetSubforum.setMelvodexForumId(String.valueOf(subForumActivity.forumId));
                        targetSubforum.setSubforumId(slug);
                    }
                    final MelvodexForum melvodexForum = subForumActivity.forumStatus.melvodexForum;
                    target = new SubforumFragment();
                    final Bundle arg = new Bundle();
                    arg.putSerializable("subforum", targetSubforum);
                    arg.putInt("melvodex_forum_id", melvodexForum.getId());
                    target.setArguments(arg);
                }
                // With flag false, the fragment under the current top tag is hidden before the
                // target is handled.
                if (!this.flag && !stack.isEmpty()) {
                    final Fragment top = fm.findFragmentByTag((String) stack.peek());
                    if (top != null) {
                        ft.hide(top);
                    }
                }
                // After the popping above, a known slug is the stack top, so the target is
                // shown; a new slug is added into content_frame under its tag.
                if (stack.contains(slug)) {
                    ft.show(target);
                }
                else {
                    ft.add(ViewIds.content_frame, target, slug);
                }
                // commitAllowingStateLoss lets the commit go ahead even after the activity's state
                // has been saved, though that change may then be lost on restore.
                ft.commitAllowingStateLoss();
                // Pushed only when new, so each tag appears at most once on the stack.
                if (!stack.contains(slug)) {
                    stack.push(slug);
                }
                break;
            case 7:
                final Context context = (Context) this.first;
                final TaskCompletionSource source = (TaskCompletionSource) this.second;
                boolean updateNotificationDelegate = false;
                try {
                    // Continues only when the calling uid Binder reports equals this app's own
                    // uid; otherwise it logs and returns, and the finally block still completes
                    // the task.
                    if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        updateNotificationDelegate = true;
                    }
                    if (!updateNotificationDelegate) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context
                                .getPackageName()
                        );
                        return;
                    }
                    // The preference records that the proxy notification setup has run; apply
                    // writes it asynchronously.
                    final SharedPreferences.Editor edit =
                        context.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                             .edit();
                    edit.putBoolean("proxy_notification_initialized", true);
                    edit.apply();
                    final NotificationManager manager =
                        context.getSystemService(NotificationManager.class);
                    // flag true hands the notification delegate to Google Play services; flag
                    // false takes it back only when Google Play services holds it.
                    if (this.flag) {
                        manager.setNotificationDelegate("com.google.android.gms");
                    }
                    else if ("com.google.android.gms".equals(
                        manager.getNotificationDelegate())) {
                        manager.setNotificationDelegate(null);
                    }
                    return;
                } finally {
                    // Runs on every exit, including the early returns and exceptions, so waiters
                    // on the task are not left pending; trySetResult does nothing if the task is
                    // already complete.
                    source.trySetResult(null);
                }
            default:
                break;
        }
    }
}
