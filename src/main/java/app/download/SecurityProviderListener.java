/*
 * Receives the result of the Play services security provider install; both callbacks have empty
 * bodies, so each outcome is ignored.
 */
package app.download;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

public final class SecurityProviderListener implements ProviderInstaller.ProviderInstallListener {
    @Override
    public final void onProviderInstallFailed(int errorCode, Intent intent) {
    }

    @Override
    public final void onProviderInstalled() {
    }
}
