package app.login;

import app.callbacks.ForumRefreshListener;
import app.feed.DialogDismissListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.syledor.tapatalkpro.net.CloudFlareWebActivity;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumCacheHelper;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuAddAccountAction;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;
import app.download.ThemeUtils;
import app.listeners.LoginHost;
import app.base.BaseActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.dialog.TextRange;
import app.melvodex.dispatch.TaskDispatcher;
import onboarding2.TaskCallback;

import java.util.ArrayList;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Forum login flow controller.
 *
 * <p>Manages the complete forum login lifecycle: prefetch account info,
 * show login options dialog, perform login/registration actions,
 * and handle post-login callbacks (SSO, join, CloudFlare, etc.).
 *
 * @see ForumLoginActivity
 * @see PrefetchAccountInfo
 */
public final class ForumLoginFlow {

    /**
     * Selects the branch in showLoginOptions: with MODE_AUTO, none of the mode branches there
     * match, so only the SSO inquiry can appear.
     */
    public static final int MODE_AUTO = 0;

    public static final int MODE_USERNAME_PASSWORD_ONLY = 1;

    public static final int MODE_MELVODEX_ACCOUNT_ONLY = 2;

    public static final int MODE_SSO_ACCOUNT_ONLY = 3;

    /**
     * Most steps return quietly when this is null or finishing, but dialog and intent helpers such
     * as showProgress and openRegisterPage use it without a check.
     */
    public final Activity activity;
    public LoginFlowListener loginCallback;
    public ForumStatus forumStatus;
    public PrefetchAccountInfo prefetchInfo;
    public LoginResultListener resultListener;
    public int loginMode = MODE_AUTO;
    public android.app.ProgressDialog progressDialog;

    /** Optional first entry of the login options menu. */
    public String username;

    public ForumLoginFlow(Activity activity) {
        this.activity = activity;
    }

    /**
     * Initiates the login flow for the given forum.
     * Prefetches account info, shows login options dialog,
     * and handles the login/registration result.
     *
     * @param forumStatus the forum to log in to
     * @param resultListener callback for login result (may be null)
     */
    public void login(ForumStatus forumStatus, LoginResultListener resultListener) {
        // Account info is reused only from SlidingMenuActivity; any other host leaves it null, so
        // prepareLogin fetches it.
        Activity activity = this.activity;
        PrefetchAccountInfo prefetchInfo = null;

        if (activity instanceof SlidingMenuActivity) {
            prefetchInfo = ((SlidingMenuActivity) activity).prefetchAccountInfo;
        }
        // An empty login web view URL means the in-app flow; otherwise the web view opens,
        // preferring a forum already held by this flow. If both are null, openCloudFlareWeb does
        // nothing.
        if (forumStatus != null &&
                StringUtil.isEmpty(forumStatus.getLoginWebviewUrl())) {
            this.loginCallback = new ForumRefreshListener(this, 11);
            this.resultListener = resultListener;
            // This entry point always uses the username/password mode, whatever loginMode held
            // before.
            prepareLogin(forumStatus, prefetchInfo, MODE_USERNAME_PASSWORD_ONLY);
        } else {
            openCloudFlareWeb(activity, this.forumStatus != null ?
                    this.forumStatus : forumStatus);
        }
    }

    /**
     * Prepares the login flow by prefetching account info from the forum.
     * Shows a progress dialog, fetches the account info
     * and hands the result to the subscribers.
     *
     * @param forumStatus the target forum
     * @param prefetchInfo optional pre-fetched account info (may be null)
     * @param loginMode the login mode to use
     */
    public void prepareLogin(ForumStatus forumStatus, PrefetchAccountInfo prefetchInfo, int loginMode) {
        // Returns before the progress dialog is shown, so no dismissal is needed on this path.
        if (forumStatus == null || activity == null) {
            return;
        }
        // Stored before the fetch starts because the callbacks built from this flow read these
        // fields.
        this.forumStatus = forumStatus;
        this.prefetchInfo = prefetchInfo;
        this.loginMode = loginMode;
        showProgress();

        Observable<PrefetchAccountInfo> fetchObservable;
        // Given info skips the network. With SSO stage enabled and a user who is not normal, a
        // null item is emitted, so the subscribers must accept null.
        if (prefetchInfo != null) {
            fetchObservable = Observable.just(prefetchInfo);
        } else if (this.forumStatus.isSsoStageEnable() &&
                !MelvodexId.getInstance().isNormalUser()) {
            fetchObservable = Observable.just(null);
        } else {
            fetchObservable = Observable.create(
                    new TaskDispatcher(14, forumStatus, activity)::emit,
                    Emitter.BackpressureMode.BUFFER);
        }

        // Fetch on the io scheduler and deliver on the main thread for dialog work. The cast needs
        // a BaseActivity host, and the lifecycle binding ends the stream when the activity goes
        // away.
        fetchObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) activity).bindToLifecycle())
                .doOnNext(new LoginResultHandler(this, 2))
                .subscribe(new PrefetchSubscriber(this, 1));
    }

    /**
     * Handles the fetched account info: finishes the login when the forum
     * already reports the user as logged in, handles silent, inactive and
     * left users, and otherwise shows the login options.
     *
     * @param flow the running login flow
     * @param prefetchInfo the fetched account info (may be null)
     */
    public static void onAccountInfoFetched(ForumLoginFlow flow, PrefetchAccountInfo prefetchInfo) {
        // The checks below run in order and the first match ends the method: logged in, silent
        // user, inactive, left. Only forums past stage 1 get them.
        if (flow.forumStatus.isTtgStageOver1()) {
            boolean loggedIn = flow.forumStatus.isLogin();
            Activity activity = flow.activity;
            if (loggedIn) {
                flow.dismissProgress();
                LoginResultListener resultListener = flow.resultListener;
                if (resultListener != null) {
                    resultListener.onLoginResult(true, flow.forumStatus, null, null, false);
                }
                TkAccountManager.getInstance().saveAccount(flow.forumStatus.melvodexForum);
                AuAddAccountAction addAccountAction = new AuAddAccountAction(activity);
                MelvodexForum melvodexForum = flow.forumStatus.melvodexForum;
                addAccountAction.addAccount(melvodexForum, "", melvodexForum.getChannel(),
                        flow.forumStatus.melvodexForum.getPostCount());
                flow.onLoginSuccess(flow.forumStatus, false);
                ((BaseActivity) activity).loginInProgress = false;
                return;
            }
            if (MelvodexId.getInstance().isSilentUser()) {
                flow.dismissProgress();
                ObJoinActivity.launch(activity, "data_from_join_forum",
                        flow.forumStatus.melvodexForum.getName());
                ((BaseActivity) activity).loginInProgress = false;
                return;
            }
            if (flow.forumStatus.isTtgUserInactive()) {
                flow.dismissProgress();
                // Inside the login page, the inactive state is reported by event and the page
                // closes instead of showing the dialog.
                if (activity instanceof ForumLoginActivity) {
                    int forumId = flow.forumStatus.getId();
                    EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|user_inactive");
                    item.put("forumid", forumId);
                    BaseEventBusUtil.post(item);
                    activity.finish();
                    return;
                }
                createUserInactiveDialog(activity).show();
                return;
            }
            if (flow.forumStatus.isTtgUserLeft()) {
                // forceRetry with pendingUrl and saveCredentials both false selects the
                // rejoinForum branch of performLoginAction.
                LoginOptions options = new LoginOptions();
                options.forceRetry = true;
                options.showDialog = false;
                options.saveCredentials = false;
                options.pendingUrl = false;
                options.loginStage = false;
                flow.performLoginAction(flow.forumStatus, options, new LoginResultHandler(flow, 1));
                return;
            }
            flow.showLoginOptions(prefetchInfo);
            return;
        }
        flow.showLoginOptions(prefetchInfo);
    }

    /**
     * Shows the login options dialog or proceeds with the detected login stage.
     * Handles various login scenarios:
     * - SSO inquiry when the forum already has the user
     * - Login options menu
     * - Forum login page
     * - Registration page
     *
     * @param prefetchInfo the pre-fetched account info (may be null)
     */
    public void showLoginOptions(PrefetchAccountInfo prefetchInfo) {
        dismissProgress();
        Activity activity = this.activity;

        // Ask about the existing forum account before continuing with SSO
        if (prefetchInfo != null) {
            MelvodexId melvodexId = MelvodexId.getInstance();
            if (this.prefetchInfo.hasUser && melvodexId.isNormalUser() &&
                    (melvodexId.isConfirmed() || forumStatus.isSsoStageEnable())) {
                // A dialog shown on a finishing activity would have no valid window.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String noLabel = activity.getString(R.string.no).toUpperCase();
                // Only SSO-only mode on a forum without SSO stage gets the dedicated negative
                // label; every other case shows "NO".
                String negativeLabel = (loginMode == MODE_SSO_ACCOUNT_ONLY &&
                        !forumStatus.isSsoStageEnable()) ?
                        activity.getString(R.string.forum_sso_inquire_negative_text).toUpperCase() :
                        noLabel;

                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(forumStatus.melvodexForum.getName());
                dialog.setMessage(activity.getString(R.string.forum_sso_inquire_message,
                        prefetchInfo.getUsernameOrDisplayName(),
                        MelvodexId.getInstance().getMelvodexIdEmail()));
                dialog.setPositiveButton(activity.getString(R.string.forum_sso_inquire_positive_text).toUpperCase(),
                        new LoginDialogClickListener(this, 2));
                dialog.setNegativeButton(negativeLabel,
                        new LoginDialogClickListener(this, 1));
                dialog.create().show();
                return;
            }
        }

        if (loginMode == MODE_USERNAME_PASSWORD_ONLY) {
            if (forumStatus.isTtgStageOver1()) {
                registerOrSso();
            } else {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ArrayList<TextRange> menuItems = new ArrayList<>();

                // The username entry is added only when non-empty, so the positions of login,
                // register and not now shift by one when it is present.
                if (!StringUtil.isEmpty(username)) {
                    TextRange textRange = new TextRange();
                    textRange.text = username;
                    // Zero means no icon for this entry.
                    textRange.end = 0;
                    menuItems.add(textRange);
                }

                int loginIcon = ThemeUtils.pickByTheme(activity,
                        DrawableIds.menu_moderation, DrawableIds.menu_moderation_dark);
                menuItems.add(new TextRange(R.string.onboarding_login, loginIcon));

                int registerIcon = ThemeUtils.pickByTheme(activity,
                        DrawableIds.slidingmenu_sgin_light, DrawableIds.slidingmenu_sgin_dark);
                menuItems.add(new TextRange(R.string.register, registerIcon));

                int notNowIcon = ThemeUtils.pickByTheme(activity,
                        DrawableIds.menu_notnow, DrawableIds.menu_notnow_dark);
                menuItems.add(new TextRange(R.string.not_now, notNowIcon));

                ForumItemAdapter adapter = new ForumItemAdapter(this, activity,
                        LayoutResources.forummenuitem, menuItems);
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle(forumStatus.melvodexForum.getName());
                dialog.setOnDismissListener(new DialogDismissListener(this, 2));
                dialog.setAdapter(adapter, new LoginDialogClickListener(this, 0));
                dialog.create().show();
            }
        } else if (loginMode == MODE_MELVODEX_ACCOUNT_ONLY) {
            openLoginPage();
        } else if (loginMode == MODE_SSO_ACCOUNT_ONLY) {
            registerOrSso();
        }
    }

    /**
     * Opens the appropriate login page based on forum capabilities.
     */
    public void openLoginPage() {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        startLoginActivity();
    }

    /**
     * Handles SSO registration or SSO register based on forum capabilities.
     * Opens appropriate page (sign-in or register) based on SSO configuration.
     */
    public void registerOrSso() {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (needsSsoRegister(this.forumStatus, this.prefetchInfo)) {
            // With a forced Melvodex ID username and no custom fields to fill, signing in goes
            // straight through instead of opening the register page. The Melvodex ID email fills
            // the password slot.
            if (this.forumStatus.isTtgStageOver1() &&
                    (this.prefetchInfo == null || CollectionUtil.isEmpty(this.prefetchInfo.customFields)) &&
                    MelvodexId.getInstance().isForceTtidUserName()) {

                LoginOptions options = new LoginOptions();
                options.pendingUrl = true;
                options.loginStage = true;
                options.username = MelvodexId.getInstance().getUsername();
                options.password = MelvodexId.getInstance().getMelvodexIdEmail();
                options.loginUrl = "";
                options.extras = null;
                options.accountInfo = this.prefetchInfo;
                performLoginAction(this.forumStatus, options, new LoginResultHandler(this, 2));
            } else {
                openRegisterPage(true);
            }
        } else if (this.forumStatus.isTtgStage1() &&
                MelvodexId.getInstance().isSilentUser()) {
            dismissProgress();
            ObJoinActivity.launch(activity, "data_from_join_forum",
                    this.forumStatus.melvodexForum.getName());
        } else if (this.forumStatus.isSsoRegister()) {
            openRegisterPage(false);
        } else {
            showSsoHasUserTip();
        }
    }

    /**
     * Opens the forum login page, or the web view when the forum
     * has a login web view URL.
     */
    public void startLoginActivity() {
        // Same rule as login: any login web view URL sends the user to the web view.
        if (StringUtil.isEmpty(forumStatus.getLoginWebviewUrl())) {
            Intent intent = new Intent(activity, ForumLoginActivity.class);
            intent.putExtra("melvodex_forum_id", forumStatus.getId());
            intent.putExtra("account_info", this.prefetchInfo);
            // A flow with a result listener hears the page's sign-in through its result.
            if (resultListener != null) {
                final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
                launcher[0] = ((BaseActivity) activity).getActivityResultRegistry().register("forum_login",
                        new ActivityResultContracts.StartActivityForResult(), result -> {
                            launcher[0].unregister();
                            if (result.getResultCode() == Activity.RESULT_OK)
                                resultListener.onLoginResult(true, ForumStatusFactory.getInstance().getForumStatus(forumStatus.getId()), null, null, false);
                        });
                launcher[0].launch(intent);
            } else {
                activity.startActivity(intent);
            }
            ActivityTransitions.applyOpenTransition(activity);
        } else {
            openCloudFlareWeb(activity, forumStatus);
        }
    }

    /**
     * Opens the forum login page in register mode.
     *
     * @param isSsoSign whether the page should use SSO registration
     */
    public void openRegisterPage(boolean isSsoSign) {
        Intent intent = new Intent(activity, ForumLoginActivity.class);
        intent.putExtra("melvodex_forum_id", forumStatus.getId());
        intent.putExtra("account_info", this.prefetchInfo);
        intent.putExtra("should_register", true);
        intent.putExtra("forum_login_should_sso_register", isSsoSign);
        activity.startActivity(intent);
        ActivityTransitions.applyOpenTransition(activity);
    }

    /**
     * Shows a tip dialog when the user tries SSO registration but already
     * has an account on the forum (SSO register is not allowed).
     */
    public void showSsoHasUserTip() {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String forumName = forumStatus.melvodexForum.getName();
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(forumName);
        dialog.setMessage(R.string.forum_sso_register_has_user_tip);
        dialog.setNegativeButton(R.string.ok, null);
        dialog.create().show();
    }

    /**
     * Shows a progress dialog for the prefetch/login operation.
     */
    public void showProgress() {
        // The dialog is created once and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new android.app.ProgressDialog(activity);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(
                    activity.getString(R.string.tapatalkid_progressbar));
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()) {
            // Showing can still fail if the window is gone, and that failure is ignored.
            try {
                progressDialog.show();
            } catch (Exception e) {
                // Suppress dialog show errors
            }
        }
    }

    /**
     * Dismisses the login progress dialog.
     */
    public void dismissProgress() {
        try {
            Dialog dialog = progressDialog;
            if (dialog != null && dialog.isShowing()) {
                // cancel rather than dismiss, so a cancel listener on the dialog also runs.
                progressDialog.cancel();
            }
        } catch (Exception e) {
            // Suppress dismiss errors
        }
    }

    /**
     * Performs the actual login/registration action on the forum.
     *
     * @param forumStatus the target forum
     * @param options the login options
     * @param listener the login result listener
     */
    public void performLoginAction(ForumStatus forumStatus, LoginOptions options, LoginResultListener listener) {
        ForumLoginOrSignAction loginAction =
                new ForumLoginOrSignAction(activity, forumStatus);
        LoginCallback loginCallback = new LoginCallback(this, listener, options, forumStatus);
        ForceViewCallback forceViewCallback = new ForceViewCallback(this, options);

        // Replaces the stored info, which onLoginSuccess later checks for hasUser.
        if (options.accountInfo != null) {
            prefetchInfo = options.accountInfo;
        }

        // pendingUrl takes priority over saveCredentials, and saveCredentials over forceRetry, so
        // setting several flags runs only the first matching branch.
        if (options.pendingUrl) {
            if (options.loginStage) {
                loginAction.setHasUser(false);
                loginAction.signForum(options.username, options.password,
                        options.loginUrl, true, true, true,
                        options.extras, options.showDialog,
                        loginCallback, forceViewCallback);
            } else {
                loginAction.setHasUser(false);
                loginAction.register(options.username, options.password,
                        options.loginUrl, options.extras,
                        loginCallback, forceViewCallback);
            }
        } else if (options.saveCredentials) {
            // The hasUser flag is the inverse of showDialog on this path.
            loginAction.setHasUser(!options.showDialog);
            loginAction.signForum(options.username, options.password,
                    true, options.showDialog, options.extras,
                    loginCallback, forceViewCallback);
        } else if (options.forceRetry) {
            loginAction.rejoinForum(loginCallback);
        } else {
            // The fallback uses the password stored for the forum; options.password is not read
            // here.
            String password = forumStatus.melvodexForum.getPassword();
            loginAction.loginForum(options.username, password, true, false, true,
                    loginCallback, forceViewCallback);
        }
    }

    /**
     * Called after a successful login.
     * Caches the forum status, adds it to the factory
     * and posts the login event.
     *
     * @param forumStatus the logged-in forum
     * @param skipPrefetch true to skip the follow-up request for users without a forum account
     */
    public void onLoginSuccess(ForumStatus forumStatus, boolean skipPrefetch) {
        Activity activity = this.activity;
        if (activity != null) {
            this.forumStatus = forumStatus;
            forumStatus.getRegisterEmail();
            if (activity instanceof LoginHost) {
                ((ForumLoginActivity) (LoginHost) activity).dismissProgress();
            }

            // Only the login page itself is cached and closed; other hosts stay open.
            if (activity instanceof ForumLoginActivity) {
                ForumCacheHelper.cacheForumStatus(activity, forumStatus);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            ForumStatusFactory.getInstance().addOrUpdateForumStatus(forumStatus);
            BaseEventBusUtil.postLoginEvent(forumStatus.getId());

            // The follow-up runs only for a stage 1 forum where the fetched info reports no forum
            // account and no Melvodex ID is bound; skipPrefetch suppresses it.
            if (!skipPrefetch && forumStatus.isTtgStage1() &&
                    this.prefetchInfo != null && !this.prefetchInfo.hasUser &&
                    !forumStatus.isHasBindTid()) {

                Observable.create(new ShowLoginTipAction(this), Emitter.BackpressureMode.BUFFER)
                        .flatMap(new TaskCallback(this, 5))
                        .subscribe(new PrefetchSubscriber(this, 0));
            }
        }
    }

    /**
     * Determines whether the forum supports SSO registration and the
     * current user is eligible to use it.
     *
     * @param forumStatus the target forum
     * @param prefetchInfo the pre-fetched account info
     * @return true if SSO registration is available, false otherwise
     */
    public static boolean needsSsoRegister(ForumStatus forumStatus, PrefetchAccountInfo prefetchInfo) {
        MelvodexId melvodexId = MelvodexId.getInstance();
        // True only for a confirmed normal user on a forum with SSO register. Missing account info
        // counts as no existing forum user.
        if (melvodexId.isNormalUser() && melvodexId.isConfirmed()) {
            if (!forumStatus.isSsoRegister()) {
                return false;
            }
            return prefetchInfo != null ? !prefetchInfo.hasUser : true;
        }
        return false;
    }

    /**
     * Opens a web view to handle CloudFlare-protected forum login.
     *
     * @param activity the parent activity
     * @param forumStatus the forum with the CloudFlare login URL
     */
    public static void openCloudFlareWeb(Activity activity, ForumStatus forumStatus) {
        // A null forum opens nothing.
        if (forumStatus == null) {
            return;
        }
        Intent intent = new Intent(activity, CloudFlareWebActivity.class);
        intent.putExtra("login_forum_url", forumStatus.getLoginWebviewUrl());
        intent.putExtra("melvodex_forum_id", forumStatus.getId());
        intent.putExtra("login_forum", true);
        intent.putExtra("url", forumStatus.melvodexForum.getUrl());
        activity.startActivity(intent);
    }

    /**
     * Creates an alert dialog indicating the user account is inactive
     * on the forum.
     *
     * @param activity the parent activity
     * @return the alert dialog
     */
    public static AlertDialog createUserInactiveDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(R.string.forum_user_inactive_tip_title);
        dialog.setMessage(R.string.forum_user_inactive_tip_msg);
        dialog.setPositiveButton(R.string.ok, null);
        return dialog.create();
    }
}
