package app.sidemenu;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumUserAction;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.localization.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Mode 0 logs out behind a progress dialog, mode 1 logs out without one, and any other mode closes
 * the activity.
 */
public final class LogoutClickListener
    implements DialogInterface.OnClickListener {

    public final int mode;
    public final SlidingMenuActivity activity;

    public LogoutClickListener(SlidingMenuActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SlidingMenuActivity activity = this.activity;
        switch (mode) {
            case 0:
                // The progress dialog is created once and reused on later clicks;
                // LogoutResultHandler closes it.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialogUtil(activity, R.string.tapatalkid_progressbar);
                }
                activity.progressDialog.showProgressDialog();
                ForumStatus forumStatus = activity.forumStatus;
                // Logout runs on the IO scheduler and its result on the main thread.
                // bindToLifecycle drops the result if the activity's lifecycle ends first.
                new ForumUserAction(activity, forumStatus).logoutUser(activity.forumStatus.isTtgUnfollowNeedDeleteAccount())
                                                          .subscribeOn(Schedulers.io())
                                                          .observeOn(AndroidSchedulers.mainThread())
                                                          .compose(activity.bindToLifecycle())
                                                          .subscribe(new LogoutResultHandler(activity));
                // The tab resets as soon as the request starts, not when it completes.
                activity.selectedTabId = 0;
                break;
            case 1:
                int id = SlidingMenuActivity.NO_TAB_ID;
                ForumUserAction forumUserAction = new ForumUserAction(activity, activity.forumStatus);
                // Mode 1 always passes false, and its result goes to MenuActionHandler mode 1,
                // which resets the tabs and restarts login.
                forumUserAction.logoutUser(false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                   .compose(activity.bindToLifecycle())
                   .subscribe(new MenuActionHandler(activity, 1));
                break;
            default:
                activity.finish();
                dialog.dismiss();
                break;
        }
    }
}
