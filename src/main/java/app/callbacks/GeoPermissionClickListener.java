/*
 * Dialog click listener that forwards the geolocation permission callback, the requesting origin,
 * the dialog and the clicked button to Xb.a when type is 0 and to Xb.b otherwise.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Xb;

public final class GeoPermissionClickListener implements DialogInterface.OnClickListener {
    public final GeolocationPermissions.Callback callback;
    public final String origin;
    public final int type;

    public GeoPermissionClickListener(final GeolocationPermissions.Callback callback, final String origin, final int type) {
        this.type = type;
        this.callback = callback;
        this.origin = origin;
    }

    /**
     * which is the button or item value the dialog reports, passed on unchanged.
     */
    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                Xb.a(this.callback, this.origin, dialogInterface, which);
                break;
            default:
                Xb.b(this.callback, this.origin, dialogInterface, which);
                break;
        }
    }
}
