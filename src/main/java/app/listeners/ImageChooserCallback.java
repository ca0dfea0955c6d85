package app.listeners;

import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText;
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;

/**
 * Told by an AutoValidateEditText each time its text was checked: the field, the result and
 * whether the check is final (the field lost focus) rather than made while typing.
 */
public interface ImageChooserCallback {
    void onValidationResult(AutoValidateEditText editText, TextValidator.Result result, boolean isFinal);
}
