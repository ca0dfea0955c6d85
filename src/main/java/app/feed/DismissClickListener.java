/*
 * Dialog click handler whose behaviour is fixed by the code passed at construction. The pressed
 * button index n is ignored, and most codes simply dismiss the dialog.
 */
package app.feed;

import android.content.DialogInterface;

import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;


/**
 * Dialog button listener shared by several dialogs; most kinds just dismiss the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener{ 

    /**
     * Selects the branch in onClick. Values outside 0 to 13 fall to the default branch, which
     * dismisses the dialog.
     */
    public final int code;

    public DismissClickListener(int code) {
        this.code = code;
    }

    private final void ignoreClick(final DialogInterface dialogInterface, final int n) {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Every code other than 2 and 5 calls dismiss, including unknown codes.
        switch(code){
            case 0:{
                dialogInterface.dismiss();
            break;
             }
            case 1:{
               dialogInterface.dismiss();
            break;
             }
            // Code 2 leaves the dialog open and only reads CreateTopicActivity.REQUEST_CODE into a
            // local variable.
            case 2:{
                int requestCode = CreateTopicActivity.REQUEST_CODE;
            break;
             }
            case 3:{
                dialogInterface.dismiss();
            break;
             }
            case 4:{
               dialogInterface.dismiss();
            break;
             }
            // Code 5 returns without touching the dialog, so the dialog stays open.
            case 5: break;
            case 6:{
               dialogInterface.dismiss();
            break;
             }
            case 7:{
                dialogInterface.dismiss();
            break;
             }
            case 8:{
               dialogInterface.dismiss();
            break;
             }
            case 9:{
               dialogInterface.dismiss();
            break;
             }
            case 10:{
                dialogInterface.dismiss();
            break;
             }
            case 11:{
                dialogInterface.dismiss();
            break;
             }
            case 12:{
                dialogInterface.dismiss();
            break;
             }
            case 13:{
               dialogInterface.dismiss();
            break;
             }
            default:{
                dialogInterface.dismiss();
            break;
             }
        }
    }
}
