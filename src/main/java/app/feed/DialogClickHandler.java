/*
 * Click listener whose only possible effect is dismissing the dialog, decided by mode.
 */
package app.feed;

import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogClickHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Modes 0, 2, 7, 19, 22 and 28 dismiss; 1, 3 to 6, 8 to 18, 20, 21 and 23 to 27 return
        // without touching the dialog; any other value, such as 29 or -1, reaches default and
        // dismisses. RecommendMoreClickListener uses mode 0 for Cancel.
        switch (this.mode) {
            case 0:
            case 2:
                dialog.dismiss();
                return;
            case 1:
                return;
            case 7:
                dialog.dismiss();
                return;
            case 19:
                dialog.dismiss();
                return;
            case 22:
                dialog.dismiss();
                return;
            case 28:
                dialog.dismiss();
                return;
            case 3:
            case 4:
            case 5:
            case 6:
                return;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return;
            case 20:
            case 21:
                return;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
