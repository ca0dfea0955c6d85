/*
 * Displays one private message and offers reply, reply all, forward and delete on it, with the
 * view tree built in code rather than inflated. onActivityCreated reads the message and resolves
 * the forum, then hands off to MessageSubscriber; loadMessage fetches the message through
 * PmLoadSubscriber, and the static renderMessage rebuilds the body from the fields of the fragment
 * it is given. The public fields are shared with these callback classes. forumStatus must be
 * non-null before loadMessage, renderMessage, prepareMessage, deleteMessage or showLoginDialog
 * run, since each of them dereferences it.
 */
package pm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.AnalyseLinksAction;
import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.syledor.tapatalkpro.link.MultiTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.base.BaseActivity;
import app.base.BaseForumActivity;
import app.forum.PmActionHelper;
import app.topiclist.PostContentBuilder;
import fragments.BaseFragment;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows one private message (PMContentActivity). Arguments: "PrivateMessage", "melvodex_forum_id".
 * The forum is resolved (logging in again when needed) before the message body is fetched with
 * get_message; reply, reply all and forward fetch the quoted body first on API level 3 and up.
 */
public class MyPmFragment extends BaseFragment {
    /**
     * Item ids for the two options-menu entries; onOptionsItemSelected dispatches on them.
     */
    private static final int MENU_REPLY = 1;
    private static final int MENU_DELETE = 2;

    /**
     * activity and host hold the same activity object, cast to two types, so it must extend both
     * or onActivityCreated throws ClassCastException.
     */
    public BaseActivity activity;
    public BaseForumActivity host;
    public ForumStatus forumStatus;
    public PrivateMessage privateMessage;
    public UserBean melvodexUser;
    public PmActionHelper pmActionHelper;
    public HashMap universalCardMap;
    /**
     * True when the recipient list is null or has at most one entry, where reply all would add
     * nothing to a plain reply.
     */
    public boolean hideReplyAll;
    public View loadingView;
    public View contentView;
    public LinearLayout bodyLayout;
    public TitleHolder titleHolder;
    /**
     * Created on first showProgress and reused afterwards, so its message is set only once.
     */
    public Dialog progressDialog;
    public Dialog menuDialog;

    /**
     * Sets the toolbar title of the host.
     */
    public static final class TitleHolder {
        public final BaseActivity activity;

        public TitleHolder(BaseActivity activity) {
            this.activity = activity;
        }

        public void updateTitle(String title) {
            // The host may have no support action bar; the title is then silently skipped.
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Vertical root: a wrap-content progress bar on top, then a scroll view filling the rest
        // and holding bodyLayout, where renderMessage adds its rows.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        loadingView = new ProgressBar(inflater.getContext());
        root.addView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(inflater.getContext());
        bodyLayout = new LinearLayout(inflater.getContext());
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(bodyLayout);
        contentView = scrollView;
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        activity = (BaseActivity) getActivity();
        host = (BaseForumActivity) getActivity();
        titleHolder = new TitleHolder(activity);
        // A null arguments bundle is treated as empty, so the missing-message check below finishes
        // the activity instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        privateMessage = (PrivateMessage) args.getSerializable("PrivateMessage");
        if (privateMessage == null) {
            activity.finish();
            return;
        }
        titleHolder.updateTitle(privateMessage.getMsgSubject());
        // Without the argument, the host's own forum id is used.
        int forumId = args.getInt("melvodex_forum_id", host.forumId);
        // An already loaded forum on the host wins over the account lookup by id.
        MelvodexForum forum = host.melvodexForum != null ? host.melvodexForum : TkAccountManager.getInstance().getAccountById(forumId);
        // Forum loading runs on the io scheduler, and the subscriber is called on the main thread,
        // where it may touch views.
        host.loadForum(forum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageSubscriber(this, 1));
    }

    /**
     * Fetches the full message once the forum is ready; called by MessageSubscriber(1).
     */
    public void loadMessage() {
        // Both objects depend on forumStatus, so this must run after the forum is resolved.
        pmActionHelper = new PmActionHelper(activity, forumStatus);
        melvodexUser = new UserBean(MelvodexId.getInstance().getAuid(), forumStatus.getId(), null);
        // Example: one recipient gives true, two recipients give false, and a null list gives
        // true.
        hideReplyAll = privateMessage.getMsgTo() == null || privateMessage.getMsgTo().size() <= 1;
        // Opening an unread message marks it read.
        privateMessage.setMsgState(0);
        // The request is bound to the activity lifecycle, so results stop once that lifecycle
        // ends. It runs on io, and PmLoadSubscriber receives the result on the main thread.
        Observable.create(new MultiTask(pmActionHelper, 20, privateMessage.getMsgId(), privateMessage.getBoxId()), Emitter.BackpressureMode.BUFFER)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmLoadSubscriber(this));
    }

    /**
     * loadMessage does not show the spinner itself, so a reload has to show it first.
     */
    public void reloadMessage() {
        loadingView.setVisibility(View.VISIBLE);
        loadMessage();
    }

    /**
     * Static and fully driven by the fragment argument. removeAllViews makes a second call replace
     * the rows instead of appending duplicates.
     */
    public static void renderMessage(MyPmFragment fragment) {
        PrivateMessage message = fragment.privateMessage;
        LinearLayout body = fragment.bodyLayout;
        body.removeAllViews();
        fragment.contentView.setVisibility(View.VISIBLE);

        TextView from = new TextView(fragment.activity);
        from.setText(message.getMsgFromUsernameOrDisplay());
        // The sender's id and name travel as the row's tag, and clicks go to PmMenuClickListener
        // kind 4.
        UserBean sender = new UserBean();
        sender.setFuid(message.getMsgFromUserId());
        sender.setForumUsername(message.getMsgFromUsernameOrDisplay());
        from.setTag(sender);
        from.setOnClickListener(new PmMenuClickListener(fragment, 4));
        body.addView(from);

        PostContentBuilder builder = new PostContentBuilder(fragment.activity, fragment.forumStatus, true);
        // The builder may return null entries; they are skipped.
        for (View view : builder.buildViews(message.getPosts(), message, false)) {
            if (view != null) {
                body.addView(view);
            }
        }
        // Link analysis takes a list, so the message is wrapped in a one-element mutable list; the
        // result goes to AnalyseLinksCallback.
        new AnalyseLinksAction(fragment.activity).analyseLinks(new ArrayList(Collections.singletonList(message)), new AnalyseLinksCallback(fragment));
    }

    /**
     * Fetches the quoted body for a reply (4), reply all (5) or forward (6), then opens the
     * compose screen of that kind through PmRequestCallBack.
     */
    public void prepareMessage(int openType) {
        // Open type 5 maps to request 4, 6 to 5, and any other value, 4 included, to 7. Example:
        // prepareMessage(6) sends get_quote_pm with a PmRequestCallBack of kind 5.
        int requestType = openType == 5 ? 4 : openType == 6 ? 5 : 7;
        ArrayList params = new ArrayList();
        params.add(privateMessage.getMsgId());
        new MelvodexEngine(new PmRequestCallBack(this, requestType), forumStatus, activity).call("get_quote_pm", params);
    }

    public void deleteMessage() {
        // The progress is shown before the call; the callback of kind 6 receives the result. The
        // parameters are the message id and then the box id.
        activity.showProgress(getString(R.string.connecting_to_server));
        ArrayList params = new ArrayList();
        params.add(privateMessage.getMsgId());
        params.add(privateMessage.getBoxId());
        new MelvodexEngine(new PmRequestCallBack(this, 6), forumStatus, activity).call("delete_message", params);
    }

    public void showLoginDialog() {
        // The spinner is hidden so it does not keep running behind the dialog. The username is
        // prefilled from the forum account, and the password field is masked.
        loadingView.setVisibility(View.GONE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText usernameField = new EditText(activity);
        usernameField.setHint(R.string.username);
        usernameField.setText(forumStatus.melvodexForum.getUserName());
        EditText passwordField = new EditText(activity);
        passwordField.setHint(R.string.password);
        passwordField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(usernameField);
        layout.addView(passwordField);
        // Cancel has no listener and only dismisses. Login passes both fields to
        // LoginDialogListener.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login)
                .setView(layout)
                .setPositiveButton(R.string.login, new LoginDialogListener(this, usernameField, passwordField))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showProgress() {
        if (progressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(getString(R.string.connecting_to_server));
            progressDialog = dialog;
        }
        // runOnUiThread runs directly on the main thread and posts otherwise, so both progress
        // methods may be called from a background thread. DialogRunnable kind 1 shows the dialog,
        // and kind 0 closes it.
        activity.runOnUiThread(new DialogRunnable(this, 1));
    }

    public void closeProgress() {
        activity.runOnUiThread(new DialogRunnable(this, 0));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu stays empty until both the forum and the message are known.
        if (forumStatus != null && privateMessage != null) {
            menu.add(0, MENU_REPLY, 0, R.string.forumnavigateactivity_menu_reply_pm);
            menu.add(0, MENU_DELETE, 0, R.string.forumnavigateactivity_dlg_item_delete);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_REPLY:
                // Reply is routed through the click listener of kind 3 with no view.
                new PmMenuClickListener(this, 3).onClick(null);
                return true;
            case MENU_DELETE:
                deleteMessage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
