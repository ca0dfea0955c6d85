/*
 * Receives a thread URL as the stream's single value, copies it to the system clipboard and shows
 * a long toast confirming the copy. Completion and errors are ignored.
 */
package app.thread;

import android.content.ClipboardManager;
import android.content.Context;

import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;

import rx.Subscriber;

public final class CopyUrlSubscriber extends Subscriber {

    public final ThreadFragment fragment;

    public CopyUrlSubscriber(ThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // The value must be a String, or the cast throws. The fragment must still be attached,
        // because getActivity() supplies both the clipboard service and the toast context.
        String copyUrl = (String) o;
        ClipboardManager clipboardManager = ((ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        clipboardManager.setText(copyUrl);
        ToastUtil.showToastForLong(fragment.getActivity(), fragment.getActivity().getString(R.string.copy_thread_url_msg));
    }
}
