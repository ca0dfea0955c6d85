package com.syledor.tapatalkpro.forum.attachment;

import app.melvodex.pro.forum.attachment.AccessCheckEmitter;
import app.melvodex.pro.forum.attachment.AccessChecker;
import app.melvodex.pro.forum.attachment.AttachmentPresenter;
import app.melvodex.pro.forum.attachment.AttachmentPresenterImpl;
import app.melvodex.pro.forum.attachment.AttachmentView;
import app.melvodex.pro.forum.attachment.DismissDialogListener;
import app.base.core.settings.AppSettings;
import app.base.core.mvp.presenter.AttachmentPresenterBase;
import app.base.core.mvp.view.AttachmentHostView;
import app.base.core.util.AppUtils;
import app.base.core.util.DialogUtils;
import app.base.core.util.LogUtils;
import app.base.core.account.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c.b.k.l_2;

import com.syledor.melvodexHD.R;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NonImageAttachmentViewImp extends FrameLayout implements AttachmentView {
   public View lockView;
   public TextView attachmentNameView;
   public TextView attachmentSizeView;
   public AttachmentPresenter presenter;
   public ImageView fileTypeIcon;

   /**
    * Only the three-argument constructor is provided. The click handler casts the presenter to
    * AttachmentPresenterImpl, so any other AttachmentPresenter implementation throws
    * ClassCastException on the first tap.
    */
   public NonImageAttachmentViewImp(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      inflate(context, R.layout.attachment_inline_layout, this);
      lockView = this.findViewById(R.id.attach_lock);
      attachmentNameView = (TextView) this.findViewById(R.id.attachment_name);
      attachmentSizeView = (TextView) this.findViewById(R.id.attachment_size);
      fileTypeIcon = (ImageView) this.findViewById(com.kin.ecosystem.R.id.logo);

      this.setOnClickListener(view -> {
         AttachmentPresenterImpl presenterImpl = (AttachmentPresenterImpl) this.presenter;
         AttachmentHostView hostView = (AttachmentView) presenterImpl.getView();
         // Taps are ignored while a download is running, so repeated taps cannot start a second
         // one. They are also ignored once the host view or its context is gone.
         if (hostView != null && hostView.getContext() != null && !presenterImpl.downloading) {
            if (presenterImpl.downloaded) {
               // already downloaded: open the file with an external application
               Context hostContext = hostView.getContext();
               // startActivity throws when no installed application handles the open intent. In
               // that case the exception is logged and a message is shown instead.
               try {
                  hostContext.startActivity(presenterImpl.getOpenIntent(hostContext));
               } catch (Exception ex) {
                  LogUtils.logException(ex);
                  DialogUtils.showMessage((Activity) hostContext, R.string.download_no_application_title);
               }
            } else if (!presenterImpl.attachment.isCanViewFullImage()) {
               // Without permission to view the attachment, nothing is downloaded. A dialog with
               // the no-permission strings is shown and dismisses on OK.
               l_2.a_2 builder = new l_2.a_2(hostView.getContext());
               builder.b(R.string.group_no_permission);
               builder.a(R.string.group_no_permission_see_attachments);
               builder.b(R.string.ok, DismissDialogListener.INSTANCE);
               builder.a().show();
            } else if (AppUtils.checkStoragePermission((Activity) hostView.getContext())) {
               // Users who are neither VIP nor subscribed must pass an access check first. It runs
               // on the io scheduler, and the presenter receives the result or the error on the
               // main thread. Everyone else downloads directly.
               if (!AppSettings.getInstance().isVip() && !SessionManager.instance.isSubscribed()) {
                  AccessChecker accessChecker = new AccessChecker(hostView.getContext());
                  Observable observable = Observable.create(new AccessCheckEmitter(accessChecker),
                          Emitter.BackpressureMode.BUFFER);
                  observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                          .subscribe(result -> presenterImpl.onAccessChecked((Boolean) result),
                                  throwable -> presenterImpl.onAccessCheckFailed((Throwable) throwable));
               } else {
                  presenterImpl.download();
               }
            }
         }
      });
   }

   @Override
   public void hideLock() {
      lockView.setVisibility(GONE);
   }

   @Override
   public void showLock() {
      lockView.setVisibility(VISIBLE);
   }

   /**
    * setPresenter must be called before this view is attached to a window, because attach and
    * detach are forwarded to the presenter.
    */
   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
      ((AttachmentPresenterImpl) presenter).onAttached();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      ((AttachmentPresenterImpl) presenter).onDetached();
   }

   @Override
   public void setAttachmentDescription(String attachmentDescription) {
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
    * This overload casts, so the argument must also be an AttachmentPresenter.
    */
   public void setPresenter(AttachmentPresenterBase presenter) {
      this.setPresenter((AttachmentPresenter) presenter);
   }

   public void setPresenter(AttachmentPresenter presenter) {
      this.presenter = presenter;
   }
}
