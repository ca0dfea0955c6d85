/*
 * Abstract base for Google API client connection and connection-failure callbacks; its static
 * block builds a PLUS_ME scope once at class load.
 */
package account.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.Objects;

public abstract class GoogleConnectionBase implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final int INITIAL_STATE = 0;

    static {
        Objects.toString(new Scope(Scopes.PLUS_ME));
    }
}
