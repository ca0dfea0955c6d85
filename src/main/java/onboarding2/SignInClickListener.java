/*
 * Handles the two buttons of the e-mail login fragment, chosen by the int type. Type 0 checks the
 * trimmed inputs, then posts a sign-in request whose response runs back through a callback chain
 * to a ForumRefreshListener bound to this fragment. Any other type switches the host activity to
 * the e-mail sign-up page. Silent-user tracking runs on every type-0 tap, whether the inputs were
 * valid or not.
 */
package onboarding2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.StringAndMapHelpers;

import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.TIDSignActionType;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.config.TkDomainManager;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.PostParam;
import com.melvodex.base.util.CryptoUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import app.download.ActivityTransitions;
import account.signin.SignInHelper;
import account.signin.SignUpResponseCallback;
import adapter.CallbackHolder;
import adapter.ResponseForwardCallback;
import app.callbacks.ForumRefreshListener;

import java.util.HashMap;

public final class SignInClickListener implements View.OnClickListener {
    /**
     * 0 selects sign-in submission; any other value opens the sign-up page.
     */
    public final int type;
    public final EmailLoginFragment fragment;

    public SignInClickListener(EmailLoginFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                EmailLoginFragment emailLoginFragment = this.fragment;
                emailLoginFragment.clearEditFocus();
                // Both inputs are trimmed, so surrounding spaces are neither checked nor sent.
                String username = emailLoginFragment.usernameEdit.getText().toString().trim();
                String password = emailLoginFragment.passwordEdit.getText().toString().trim();
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password)) {
                    // The input is sent either as e-mail or as username
                    String str = null;
                    if (ActivityTransitions.isValidEmail(username)) {
                        str = username;
                        username = null;
                    }
                    // Progress is shown before the request is built and sent.
                    emailLoginFragment.activity.showProgress();
                    ObJoinActivity obJoinActivity = emailLoginFragment.activity;
                    SignInHelper signInHelper = new SignInHelper(obJoinActivity);
                    ForumRefreshListener forumRefreshListener = new ForumRefreshListener(emailLoginFragment, 8);
                    TIDSignActionType tIDSignActionType = TIDSignActionType.SIGN_IN;
                    MelvodexInternalLog.d("track_account", "Helper - StartNormalSignIn");
                    // The logged e-mail value is null when the input was a plain username.
                    ActivityTransitions.logEvent("Start Normal Sign In", "email", str);
                    Context context = signInHelper.context;
                    // The response travels ResponseForwardCallback to CallbackHolder.result, a
                    // SignUpResponseCallback that carries the sign-in action type and a
                    // ForumRefreshListener of kind 8 for this fragment.
                    CallbackHolder callbackHolder = new CallbackHolder();
                    callbackHolder.result = new SignUpResponseCallback(signInHelper, tIDSignActionType, forumRefreshListener);
                    // The base parameters are built without the auid and token entries; the login
                    // fields are added to this map.
                    HashMap<String, Object> map = PostParam.init(context).putAllParamsWithoutAuidAndToken().build();
                    if (!StringUtil.isEmpty(username)) {
                        map.put("username", username);
                    }
                    if (!StringUtil.isEmpty(str)) {
                        map.put("email", str);
                    }
                    // The password enters the map only as its MD5 digest.
                    map.put("password", CryptoUtil.getMD5(password));
                    MelvodexAjaxAction action = new MelvodexAjaxAction(context);
                    // Retry is turned on before the JSON POST to the sign-in endpoint.
                    action.setNeedRetry(true);
                    action.postJsonObjectAction(TkDomainManager.SIGNIN, map, new ResponseForwardCallback(callbackHolder));
                } else {
                    // Reached when either trimmed field is empty; no request is sent.
                    ToastUtil.showToastForLong(emailLoginFragment.getActivity(), emailLoginFragment.getResources().getString(R.string.tapatalkid_usernameorpasswordoremail_empty));
                }
                // Runs after both branches above, so a silent user is tracked on each tap, even
                // when the fields were empty.
                if (MelvodexId.getInstance().isSilentUser()) {
                    HashMap params = StringAndMapHelpers.mapOf("AccountType", "Email");
                    MelvodexTracker.getInstance().trackEvent("Bound TTID View : Log In", params, MelvodexTracker.TrackerType.ALL);
                }
                return;
            }
            default: {
                ObJoinActivity obJoinActivity = this.fragment.activity;
                // The page name is stored on the activity before openFunctionFragment, which takes
                // no argument, is called.
                obJoinActivity.function = "email_sign_up";
                obJoinActivity.openFunctionFragment();
                return;
            }
        }
    }
}
