/*
 * Connection-failure listener for a GoogleApiClient that passes every failed ConnectionResult
 * straight to X6.a.
 */
package app.callbacks;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.X6;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        X6.a(connectionResult);
    }
}
