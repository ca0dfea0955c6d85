/*
 * A compound view for one non-image attachment row that inflates its own layout and hands every
 * tap to an AttachmentPresenterImp. The presenter fills in the name, description, icon and lock
 * through the setter methods. Its lifecycle follows the window: onAttach runs on attach and
 * onDestroy runs on detach. A tap does nothing while a download is running. Otherwise it opens the
 * saved file, shows a no-permission dialog, or checks write permission and then starts the
 * download through ClickHandler.
 */
package com.syledor.tapatalkpro.forum.attachment;

import attachment.AttachmentPresenterImp;
import attachment.AttachmentView;
import attachment.BaseAttachmentPresenter;
import app.callbacks.ClickHandler;
import com.melvodex.base.mvp.presenter.BasePresenter;
import com.melvodex.base.util.L;
import com.melvodex.base.util.PermissionUtil;
import com.melvodex.base.util.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.melvodexHD.R;


public class NonImageAttachmentViewImp extends FrameLayout implements AttachmentView {
   public View lockView;
   public TextView attachmentNameView;
   public TextView attachmentSizeView;
   /**
    * Must be set before the view is attached or tapped, because onAttachedToWindow,
    * onDetachedFromWindow and the click listener all use it without a null check.
    */
   public BaseAttachmentPresenter presenter;
   public ImageView fileTypeIcon;

   /**
    * Only the three-argument constructor is provided. The click handler casts the presenter to
    * AttachmentPresenterImp, so any other attachment presenter throws ClassCastException on the
    * first tap.
    */
   public NonImageAttachmentViewImp(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      // The layout is inflated into this FrameLayout itself, which is why the lookups below can
      // call findViewById on this.
      inflate(context, R.layout.attachment_inline_layout, this);
      lockView = this.findViewById(R.id.attach_lock);
      attachmentNameView = (TextView) this.findViewById(R.id.attachment_name);
      attachmentSizeView = (TextView) this.findViewById(R.id.attachment_size);
      fileTypeIcon = (ImageView) this.findViewById(R.id.logo);

      this.setOnClickListener(view -> {
         AttachmentPresenterImp presenterImpl = (AttachmentPresenterImp) this.presenter;
         AttachmentView hostView = (AttachmentView) presenterImpl.getView();
         // The host view is whatever the presenter reports, not necessarily this row. Taps are
         // ignored when it or its context is missing, or while the presenter marks a download as
         // running.
         if (hostView != null && hostView.getHostContext() != null && !presenterImpl.downloading) {
            if (presenterImpl.saved) {
               // already downloaded: open the file with an external application
               Context hostContext = hostView.getHostContext();
               try {
                  hostContext.startActivity(presenterImpl.createOpenFileIntent(hostContext));
               } catch (Exception ex) {
                  L.d(ex);
                  ToastUtil.showToastForLong((Activity) hostContext, R.string.download_no_application_title);
               }
            } else if (!presenterImpl.attachment.isCanViewFullImage()) {
               presenterImpl.showNoPermissionDialog();
            } else if (PermissionUtil.checkAndRequestWritePermissionIfNotGranted((Activity) hostView.getHostContext())) {
               // The download runs as a tap on the presenter's attachment row does (ClickHandler
               // kind 27), for every user.
               new ClickHandler(hostView, 27).onClick(view);
            }
         }
      });
   }

   @Override
   public Context getHostContext() {
      return getContext();
   }

   public void hideLock() {
      lockView.setVisibility(GONE);
   }

   public void showLock() {
      lockView.setVisibility(VISIBLE);
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      ((AttachmentPresenterImp) presenter).onAttach();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Runs on every detach, so a row that is removed and re-added calls onAttach again on a
      // presenter that has already had onDestroy.
      presenter.onDestroy();
   }

   @Override
   public void setAttachmentDescription(String attachmentDescription) {
      // Whatever description the presenter builds is shown in the size view, not only a size.
      attachmentSizeView.setText(attachmentDescription);
   }

   @Override
   public void setAttachmentNameText(String attachmentName) {
      attachmentNameView.setText(attachmentName);
   }

   @Override
   public void setFileTypeIcon(int resId) {
      fileTypeIcon.setImageResource(resId);
   }

   /**
    * This overload casts, so the argument must also be a BaseAttachmentPresenter.
    */
   @Override
   public void setPresenter(BasePresenter presenter) {
      this.setPresenter((BaseAttachmentPresenter) presenter);
   }

   public void setPresenter(BaseAttachmentPresenter presenter) {
      this.presenter = presenter;
   }
}
