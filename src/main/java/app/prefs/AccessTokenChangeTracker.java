package app.prefs;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

public final class AccessTokenChangeTracker extends AccessTokenTracker {
    @Override
    public final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
    }
}
