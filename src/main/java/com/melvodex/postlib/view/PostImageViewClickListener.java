/*
 * Dialog button listener holding a fixed action code and target image view; each click passes the
 * dialog and the pressed button index to one of two static PostImageView handlers.
 */
package com.melvodex.postlib.view;

import android.content.DialogInterface;

final public class PostImageViewClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final PostImageView imageView;

    public PostImageViewClickListener(int action, PostImageView imageView) {
        this.action = action;
        this.imageView = imageView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // action 0 follows the link, any other action opens the gallery
        switch (action){
            case 0:
                PostImageView.followLinkOnClick(imageView,dialog,which);
                break;
            default:
                PostImageView.viewInGalleryOnClick(imageView,dialog,which);
                break;
        }
    }
}
