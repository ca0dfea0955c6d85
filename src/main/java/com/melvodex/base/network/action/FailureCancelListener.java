package com.melvodex.base.network.action;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Stateless. It forwards a failed or a cancelled token task to the matching InitGcmTool$2 handler.
 */
public final /* synthetic */ class FailureCancelListener implements OnFailureListener, OnCanceledListener {

    @Override
    public final void onFailure(Exception exc) {
        InitGcmTool$2.onTokenFailed(exc);
    }

    @Override
    public final void onCanceled() {
        InitGcmTool$2.onTokenCanceled();
    }
}
