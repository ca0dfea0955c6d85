/*
 * Dialog click listener for JavaScript dialogs that passes the JsResult, the dialog and the
 * clicked button to Xb.b for type 0, Xb.c for type 1 and Xb.a for any other type.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Xb;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final JsResult result;

    public WebDialogClickListener(final JsResult result, final int type) {
        this.type = type;
        this.result = result;
    }

    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                Xb.b(this.result, dialogInterface, which);
                break;
            case 1:
                Xb.c(this.result, dialogInterface, which);
                break;
            default:
                Xb.a(this.result, dialogInterface, which);
                break;
        }
    }
}
