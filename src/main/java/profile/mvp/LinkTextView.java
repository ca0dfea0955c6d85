/*
 * Contract a presenter drives to show linked text, toasts, dialogs, status, labels and
 * confirmations.
 */
package profile.mvp;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;

import com.melvodex.base.mvp.view.BaseView;

public interface LinkTextView  extends BaseView {
    /**
     * The movement method is passed together with the spans so that their links respond to taps.
     */
    void setLinkText(Spanned spanned, LinkMovementMethod linkMovementMethod);

    void showToast(String str);

    void showDialog(String title, String message);

    void showStatus(String title, String message);

    void showLabel(String label);

    void showConfirm(String title, String message);


}
