package facebooklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.syledor.tapatalkpro.directory.tapatalklogin.facebook.FacebookLoginActivity;

import org.json.JSONObject;

/**
 * After the Facebook token is refreshed, reads the user's profile and returns it to the caller
 * of FacebookLoginActivity as extras email, token, data (the name), id and avatar.
 */
public final class AccessTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback {
    public final FacebookLoginActivity activity;

    public AccessTokenRefreshCallback(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTokenRefreshed(final AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject user, GraphResponse response) {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (user == null) {
                    FacebookLoginActivity.showUseEmailLoginDialog(activity);
                    return;
                }
                String email = user.optString("email");
                // Without an e-mail no account can be made, so the user is asked to grant it.
                if (email.isEmpty()) {
                    FacebookLoginActivity.showEmailRequiredDialog(activity);
                    return;
                }
                String id = user.optString("id");
                Intent data = new Intent();
                data.putExtra("email", email);
                data.putExtra("token", token.getToken());
                data.putExtra("data", user.optString("name"));
                data.putExtra("id", id);
                data.putExtra("avatar", "https://graph.facebook.com/" + id + "/picture?type=large");
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void OnTokenRefreshFailed(FacebookException exception) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The stored token is no longer valid: sign out of it and log in again.
        LoginManager.getInstance().logOut();
        activity.loginButton.performClick();
    }
}
