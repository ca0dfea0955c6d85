package com.melvodex.base.network.action;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Stateless. It forwards a failed or a cancelled token task to InitGcmTool's FailureCancelListener.
 */
public final /* synthetic */ class FailureCancelListener implements OnFailureListener, OnCanceledListener {

    @Override
    public final void onFailure(Exception exc) {
        new InitGcmTool.FailureCancelListener().onFailure(exc);
    }

    @Override
    public final void onCanceled() {
        new InitGcmTool.FailureCancelListener().onCanceled();
    }
}
