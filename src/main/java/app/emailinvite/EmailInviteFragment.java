/*
 * A list fragment shows contacts for the e-mail invite screen in one of two modes, taken from the
 * "extra_type" argument: type 1 is invite mode and any other type is follow mode. newInstance
 * packs the type and the sender details into the arguments. onActivityCreated reads them back,
 * builds the sender, the loader, the invited-email set and a PersonAdapter, and starts the contact
 * load if no fragment of the activity has started it yet. That setup happens only when the host is
 * an EmailContactActivity. Otherwise adapter and invitedEmails stay null, and updateUsers and
 * isAllInvited do nothing useful.
 */
package app.emailinvite;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.syledor.tapatalkpro.directory.email_invate.EmailContactActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.model.UserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import adapter.FollowUserAction;
import adapter.MultiCallback;

import app.base.BaseActivity;
import app.base.BaseListFragment;
import app.base.ResultSubscriber;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EmailInviteFragment extends BaseListFragment {

    public int contactType;
    public String senderUsername;
    public String senderEmail;

    public PersonAdapter adapter;
    public InviteSender inviteSender;
    public FollowUserAction suggestionLoader;
    /**
     * E-mails invited from this fragment. PersonAdapter adds to the set on each single invite, and
     * updateUsers uses it to re-mark those users after the list is replaced.
     */
    public HashSet invitedEmails;

    public static EmailInviteFragment newInstance(int type, String new_username, String email) {
        EmailInviteFragment f = new EmailInviteFragment();
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        args.putString("extra_sender_username", new_username);
        args.putString("extra_sender_email", email);
        f.setArguments(args);
        return f;
    }

    /**
     * Returns true when allChecked is set, or when every row is done. In invite mode a row is done
     * when the user is marked invited, and in follow mode when the follow DAO reports it followed.
     * An empty list counts as done and gives true. With no adapter yet the result is false.
     */
    public final boolean isAllInvited() {
        PersonAdapter adapter = this.adapter;
        if (adapter != null) {
            boolean isInviteMode = adapter.inviteMode;

            ArrayList<UserBean> users = adapter.users;
            boolean allDone = true;
            if (isInviteMode) {
                for (UserBean user : users) {
                    if (!user.isInvited()) {
                        allDone = false;
                        break;
                    }
                }
            } else {
                for (UserBean user : users) {
                    if (!TkForumDaoCore.getFollowUserDao().isFollowing(user)) {
                        allDone = false;
                        break;
                    }
                }
            }

            if (adapter.allChecked || allDone) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags each user whose e-mail is in invitedEmails as invited, then refills the adapter's own
     * list and redraws. The flag is only ever set to true here, never cleared, and the call is
     * skipped before setup or when users is null.
     */
    public final void updateUsers(List users) {
        if (this.invitedEmails != null && this.adapter != null && users != null) {
            for (UserBean user : (List<UserBean>) users) {
                if (this.invitedEmails.contains(user.getEmail())) {
                    user.setInvited(true);
                }
            }

            PersonAdapter adapter = this.adapter;
            adapter.users.clear();
            adapter.users.addAll(users);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.host instanceof EmailContactActivity) {

            Bundle intentBundle = this.getArguments();
            this.contactType = intentBundle.getInt("extra_type", 0);
            this.senderUsername = intentBundle.getString("extra_sender_username", "");
            this.senderEmail = intentBundle.getString("extra_sender_email", "");

            this.inviteSender = new InviteSender(this.host);

            this.suggestionLoader = new FollowUserAction(this.host);
            this.invitedEmails = new HashSet();

            // The list has no paging or pull-to-refresh. Its rows come from the contact load and
            // from updateUsers.
            this.refreshLayout.setEnabled(false);
            this.recyclerView.setLoadingMoreEnabled(false);

            BaseActivity hostActivity = this.host;
            boolean inviteMode = this.contactType == 1;
            PersonAdapter personAdapter = new PersonAdapter();
            personAdapter.inflater = LayoutInflater.from(hostActivity);
            personAdapter.users = new ArrayList<>();
            personAdapter.inviteMode = inviteMode;
            personAdapter.allChecked = false;
            personAdapter.highlightQuery = "";
            this.adapter = personAdapter;
            // PersonAdapter casts followListener.target to EmailInviteFragment to reach
            // inviteSender, the sender fields and invitedEmails, so the target must be this
            // fragment.
            personAdapter.followListener = new MultiCallback(this, 23);

            CustomizeLinearLayoutManager llmanager = new CustomizeLinearLayoutManager(1);
            this.recyclerView.setLayoutManager(llmanager);
            this.recyclerView.setAdapter(this.adapter);

            // Loads the contacts once per activity
            EmailContactActivity emailContactActivity = (EmailContactActivity) this.host;
            if (!emailContactActivity.hasSearched) {
                // The source runs on the io scheduler and later steps on the main thread.
                // ContactsLoadAction kind 0 hands the raw list to the pages, FormatEmailsFunc kind
                // 0 joins the e-mails with commas, and SendInviteFunc kind 0 turns that string
                // into a server lookup whose result reaches ResultSubscriber. hasSearched is set
                // right after subscribing, not when results arrive.
                Observable.create(new v1.FragmentRecyclerBinding(emailContactActivity, 7, null, false), Emitter.BackpressureMode.BUFFER)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(emailContactActivity.bindToLifecycle())
                    .doOnNext(new ContactsLoadAction(emailContactActivity, 0))
                    .map(new FormatEmailsFunc(emailContactActivity, 0))
                    .flatMap(new SendInviteFunc(emailContactActivity, 0))
                    .compose(emailContactActivity.bindToLifecycle())
                    .subscribe(new ResultSubscriber(emailContactActivity, 18));

                emailContactActivity.hasSearched = true;
            }
        }
    }
}
