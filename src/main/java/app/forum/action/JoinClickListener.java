package app.forum.action;

import android.content.Context;
import android.content.DialogInterface;

import app.vip.VipPurchaseLauncher;
import upload.presenter.UploadView;

/**
 * The "Join" button of the dialogs that offer VIP when a free user hits a limit: it opens the VIP
 * purchase page. Kind 1: the image-upload limit (target is the UploadView); kind 7: saving or
 * sharing an image from the gallery (target is the gallery activity).
 */
public final class JoinClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public JoinClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            VipPurchaseLauncher.INSTANCE.openVipPurchase((Context) ((UploadView) target).getHostContext(), "UnlimitImageCount");
        } else {
            VipPurchaseLauncher.INSTANCE.openVipPurchase((Context) target, "Gallery");
        }
    }
}
