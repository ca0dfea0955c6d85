/*
 * A FrameLayout inflates an inline attachment row and shows a name, a description and a file-type
 * icon pushed in by its presenter. The presenter has to be set through setPresenter before the
 * view is attached to a window. On attach, the view casts it to AttachmentPresenterImp and calls
 * onAttach; on detach, it calls onDestroy.
 */
package com.syledor.tapatalkpro.forum.attachment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callbacks.ClickHandler;

import com.melvodex.base.mvp.presenter.BasePresenter;
import com.melvodex.postlib.R;

import attachment.AttachmentPresenterImp;
import attachment.AttachmentView;
import attachment.BaseAttachmentPresenter;

public  class AttachmentViewImp extends FrameLayout implements AttachmentView {

    public final TextView nameText;
    public BaseAttachmentPresenter presenter;

    public final View lockIcon;
    public final TextView sizeText;
    public final ImageView logoIcon;

    public AttachmentViewImp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // lookups below find them.
        inflate(context, R.layout.attachment_inline_layout, this);

        lockIcon = findViewById(R.id.attach_lock);

        nameText = findViewById(R.id.attachment_name);
        sizeText = findViewById(R.id.attachment_size);
        logoIcon = findViewById(R.id.logo);
        // The whole row is clickable, and clicks go to a ClickHandler built from this view and the
        // code 27.
        setOnClickListener(new ClickHandler(this,27));
    }

    @Override
    public Context getHostContext(){
        return getContext();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((AttachmentPresenterImp) presenter).onAttach();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDestroy();
    }

    @Override
    public void setAttachmentDescription(String description) {
        // The description text goes into the size text view.
        sizeText.setText(description);
    }

    @Override
    public void setAttachmentNameText(String text) {
        nameText.setText(text);
    }

    @Override
    public void setFileTypeIcon(int typeIcon) {
        logoIcon.setImageResource(typeIcon);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The BasePresenter overload casts and delegates, so a presenter that is not a
        // BaseAttachmentPresenter throws ClassCastException.
        setPresenter((BaseAttachmentPresenter) presenter);
    }

    public void setPresenter(BaseAttachmentPresenter presenter) {
        this.presenter = presenter;
    }

}
