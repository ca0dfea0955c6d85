package app.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseForumActivity;
import app.callbacks2.ActionDispatcher;
import app.listeners.LoginHost;
import app.resources2.ViewIds;
import app.ui.click.ActionClickListener;

import app.melvodex.dispatch.TaskDispatcher;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.ForumLoginActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.AuAddAccountAction;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.TryTwiceCallBackInterface;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import fragments.BaseFragment;
import onboarding2.TaskCallback;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.base.ResultSubscriber;

/**
 * The forum login page inside ForumLoginActivity (the register page is RegisterFragment): forum
 * user name and password, a "forgot password" link, the account info prefetched from the vendor
 * (SSO) and the steps after a successful login. It is also the engine callback of the forum's
 * forget_password / update_password calls.
 *
 * Flow: the forum status is looked up (or fetched, ResultSubscriber kind 4), then login() fills
 * the form and afterLogin() prefetches the account info (ActionDispatcher.onAccountInfoFetched,
 * which calls refreshDisplay and proceed, or offers the SSO login, DialogActionHandler kind 8).
 * The login button (ActionClickListener kind 4) and the SSO login call login(options); the result
 * reaches TaskCallback.onLoginResult, which calls tryRedirect and finishLogin.
 */
public final class RegisterContext extends BaseFragment implements TryTwiceCallBackInterface {

    /** The host page; a ForumLoginActivity, the LoginHost that shows the progress. */
    public BaseForumActivity activity;
    public int forumId;
    public ForumStatus forumStatus;
    public PrefetchAccountInfo accountInfo;
    /** Set once the account-info prefetch has answered (with or without info). */
    public boolean infoFetched;
    /** The user name to put in the form (entered before, or the forum's stored one). */
    public String username;
    /** Engine for the password calls, built once the forum status is there. */
    public MelvodexEngine engine;

    public EditText usernameEdit;
    public EditText passwordEdit;
    /** The view whose window the soft keyboard is hidden from. */
    public View keyboardView;
    public Button loginButton;
    public TextView forgetPasswordView;

    private boolean tryTwice;
    private boolean saxCall;
    private boolean opCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = DensityUtil.dip2px(context, 16.0f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView usernameLabel = new TextView(context);
        usernameLabel.setId(ViewIds.forum_login_username_name_tv);
        usernameLabel.setText(R.string.username);
        root.addView(usernameLabel);
        usernameEdit = new EditText(context);
        usernameEdit.setId(ViewIds.forum_login_username_et);
        usernameEdit.setSingleLine(true);
        root.addView(usernameEdit);

        TextView passwordLabel = new TextView(context);
        passwordLabel.setId(ViewIds.forum_login_password_name_tv);
        passwordLabel.setText(R.string.password);
        root.addView(passwordLabel);
        passwordEdit = new EditText(context);
        passwordEdit.setId(ViewIds.forum_login_password_et);
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);

        loginButton = new Button(context);
        loginButton.setId(ViewIds.forum_login_btn);
        loginButton.setText(R.string.login);
        root.addView(loginButton);

        forgetPasswordView = new TextView(context);
        forgetPasswordView.setId(ViewIds.forum_login_send_password_tip_tv);
        forgetPasswordView.setText(R.string.forget_password);
        forgetPasswordView.setPadding(0, padding, 0, 0);
        root.addView(forgetPasswordView);

        keyboardView = root;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseForumActivity) getActivity();
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            forumId = args.getInt("melvodex_forum_id");
            accountInfo = (PrefetchAccountInfo) args.getSerializable("account_info");
        }
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
        if (forumStatus != null) {
            if (StringUtil.isEmpty(username)) {
                username = forumStatus.getUserName();
            }
            engine = new MelvodexEngine(this, forumStatus, activity);
            login();
            afterLogin();
        } else {
            // ResultSubscriber kind 4 stores the fetched status and continues as above.
            ((LoginHost) activity).showProgress();
            activity.rxFetchForum(forumId)
                    .flatMap(forum -> activity.rxForumStatusNoRetry((MelvodexForum) forum))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber(this, 4));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("melvodex_forum_id", forumId);
        outState.putSerializable("account_info", accountInfo);
    }

    /** Fills the form for the forum and wires the login button and the forgot-password link. */
    public void login() {
        if (!StringUtil.isEmpty(username)) {
            usernameEdit.setText(username);
        }
        activity.setTitle(forumStatus.melvodexForum.getName());
        loginButton.setOnClickListener(new ActionClickListener(this, 4));
        forgetPasswordView.setOnClickListener(v -> showForgetPasswordDialog());
    }

    /** Logs in with the given options; the result comes back to TaskCallback.onLoginResult. */
    public void login(LoginOptions options) {
        activity.loginInProgress = true;
        ForumLoginFlow flow = new ForumLoginFlow(activity);
        flow.forumStatus = forumStatus;
        flow.prefetchInfo = accountInfo;
        flow.performLoginAction(forumStatus, options, new TaskCallback(this, 0));
    }

    /** Asks the vendor whether this account already has a forum user, unless that is known. */
    public void afterLogin() {
        ActionDispatcher dispatcher = new ActionDispatcher(this, 0);
        if (accountInfo != null || !MelvodexId.getInstance().isMelvodexIdLogin()) {
            dispatcher.onAccountInfoFetched(accountInfo);
            return;
        }
        ((LoginHost) activity).showProgress();
        Observable.create(new TaskDispatcher(14, forumStatus, activity)::emit, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .subscribe(info -> dispatcher.onAccountInfoFetched((PrefetchAccountInfo) info),
                        e -> dispatcher.onAccountInfoFetched(null));
    }

    /** Puts the prefetched forum user name into an empty user-name field. */
    public void refreshDisplay() {
        if (accountInfo != null && !StringUtil.isEmpty(accountInfo.userName)
                && StringUtil.isEmpty(usernameEdit.getText().toString())) {
            usernameEdit.setText(accountInfo.userName);
        }
    }

    /** No forum user to offer: the user types the credentials. */
    public void proceed() {
        EditText target = StringUtil.isEmpty(usernameEdit.getText().toString()) ? usernameEdit : passwordEdit;
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** A login attempt is over (either way). */
    public void resetLoginState() {
        activity.loginInProgress = false;
    }

    /** The forgot-password dialog was confirmed empty. */
    public void onInvalidInput() {
        ToastUtil.showToastForLong(activity, activity.getString(R.string.register_sgin_empty));
    }

    private void showForgetPasswordDialog() {
        EditText input = new EditText(activity);
        input.setHint(R.string.username);
        input.setText(usernameEdit.getText());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.forget_password)
                .setView(input)
                .setPositiveButton(R.string.agree, new PasswordDialogClickListener(this, input, 0))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * After the login: an inactive account is reported and the page closes, a silent Melvodex
     * user is sent to join first. Returns false when the normal end (finishLogin) applies.
     */
    public static boolean tryRedirect(RegisterContext rc, ForumStatus forumStatus) {
        rc.forumStatus = forumStatus;
        if (forumStatus.isTtgUserInactive()) {
            EventBusItem item = new EventBusItem("com.syledor.tapatalkpro.activity|user_inactive");
            item.put("forumid", forumStatus.getId());
            BaseEventBusUtil.post(item);
            rc.activity.finish();
            return true;
        }
        if (MelvodexId.getInstance().isSilentUser()) {
            ObJoinActivity.launch(rc.activity, "data_from_join_forum", forumStatus.melvodexForum.getName());
            return true;
        }
        return false;
    }

    /** The forum chosen after the "connect to Melvodex" tip; false when the normal end applies. */
    public static boolean handleForumStatus(RegisterContext rc, ForumStatus forumStatus) {
        return forumStatus != null && tryRedirect(rc, forumStatus);
    }

    public static void onForumStatusUnhandled(RegisterContext rc) {
        finishLogin(rc);
    }

    /** Saves the account (locally and on the vendor's list), then ends the login page. */
    public static void finishLogin(RegisterContext rc) {
        MelvodexForum forum = rc.forumStatus.melvodexForum;
        TkAccountManager.getInstance().saveAccount(forum);
        new AuAddAccountAction(rc.activity).addAccount(forum, "", forum.getChannel(), forum.getPostCount());
        ForumLoginFlow flow = new ForumLoginFlow(rc.activity);
        flow.prefetchInfo = rc.accountInfo;
        flow.onLoginSuccess(rc.forumStatus, true);
    }

    /** Answers of forget_password (then the new password is asked for) and update_password. */
    @Override
    public void callBack(EngineResponse response) {
        ((ForumLoginActivity) activity).dismissProgress();
        if (!response.isSuccess()) {
            String message = response.getErrorMessage();
            ToastUtil.showToastForLong(activity, StringUtil.isEmpty(message) ? activity.getString(R.string.network_error) : message);
            return;
        }
        if ("forget_password".equals(response.getMethod())) {
            EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setHint(R.string.password);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_password_title)
                    .setView(input)
                    .setPositiveButton(R.string.agree, new PasswordDialogClickListener(this, input, 1))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (!StringUtil.isEmpty(response.getErrorMessage())) {
            ToastUtil.showToastForLong(activity, response.getErrorMessage());
        }
    }

    @Override
    public void setTryTwice(boolean tryTwice) {
        this.tryTwice = tryTwice;
    }

    @Override
    public boolean getTryTwice() {
        return tryTwice;
    }

    @Override
    public boolean getSaxCall() {
        return saxCall;
    }

    @Override
    public void setSaxCall(boolean sax) {
        this.saxCall = sax;
    }

    @Override
    public void tryFailed(String methodName) {
    }

    @Override
    public boolean isOpCancel() {
        return opCancel;
    }

    @Override
    public void setOpCancel(boolean isOpCancel) {
        this.opCancel = isOpCancel;
    }

    @Override
    public void updateSubclassDialog(int what) {
    }
}
