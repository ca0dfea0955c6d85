package app.sidemenu;

import android.content.DialogInterface;

/**
 * Modes 0, 6, 10, 12, 13 and 14, and any value outside 0 to 14, dismiss the dialog. Modes 1 to 5,
 * 7 to 9 and 11 do nothing on click.
 */
public final class DialogDismissListener
    implements DialogInterface.OnClickListener {
    public final int mode;
    public DialogDismissListener(int i) {
        this.mode = i;
    }

    private final void noopClickMode1(DialogInterface dialog, int which) {
    }

    private final void noopClickMode2(DialogInterface dialog, int which) {
    }

    private final void noopClickMode3(DialogInterface dialog, int which) {
    }

    private final void noopClickMode4(DialogInterface dialog, int which) {
    }

    private final void noopClickMode5(DialogInterface dialog, int which) {
    }

    private final void noopClickMode7(DialogInterface dialog, int which) {
    }

    private final void noopClickMode8(DialogInterface dialog, int which) {
    }

    private final void noopClickMode9(DialogInterface dialog, int which) {
    }

    private final void noopClickMode11(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
