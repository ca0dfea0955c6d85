/*
 * Validates the trimmed text of an auto-complete input field against the rule set chosen by
 * setValidatorType. It stores the outcome in result and passes it to an optional callback.
 * Validation runs when the field loses focus, with canEmpty true. It also runs on every text
 * change while checkInEditing is set, with canEmpty false. With no validator set, validate does
 * nothing and result is left as it was, NAN after construction.
 */
package com.syledor.tapatalkpro.view.ValidateEditText;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.listeners.ImageChooserCallback;

import com.syledor.tapatalkpro.view.TtfTypeAutoCompleteEditText;

import java.util.regex.Pattern;


public class AutoValidateEditText extends  TtfTypeAutoCompleteEditText {

    public boolean checkInEditing = false;
    public TextValidator validator = null;
    public ImageChooserCallback callback = null;

    public TextValidator.Result result = null;

    public AutoValidateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTtfStyle(context);
        result = TextValidator.Result.NAN;
    }

    public AutoValidateEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        result = TextValidator.Result.NAN;
    }

    /**
     * Each type runs its checks in order and the first failing one decides the result. For
     * USERNAME_FORUM the text "ab" gives USERNAME_LENGTH_TOO_SHORT before the pattern is tried.
     * canEmpty is not read here and only reaches the callback.
     */
    public final void validate(boolean canEmpty){
        if(validator != null){
            String text = getText().toString().trim();
            TextValidator.Result r;
            switch (validator.type) {
                case USERNAME_TID:
                    if (text.length() == 0) r = TextValidator.Result.EMPTY;
                    else r = TextValidator.Result.SUCCESS;
                    break;
                case USERNAME_FORUM:
                    if (text.length() == 0) r = TextValidator.Result.EMPTY;
                    else if (text.length() < 3) r = TextValidator.Result.USERNAME_LENGTH_TOO_SHORT;
                    else if (text.length() > 32) r = TextValidator.Result.USERNAME_LENGTH_TOO_LONG;
                    else if (!Pattern.compile("[A-Za-z0-9_\\.\\s]{3,32}$").matcher(text).matches())
                        r = TextValidator.Result.USERNAME_CONTAINS_INVALIDATE_CHARACTER;
                    else r = TextValidator.Result.SUCCESS;
                    break;
                case PASSWORD:
                    if (text.length() == 0) r = TextValidator.Result.EMPTY;
                    else if (text.length() < 6) r = TextValidator.Result.PASSWORD_LENGTH_TOO_SHORT;
                    else if (text.length() > 32) r = TextValidator.Result.PASSWORD_LENGTH_TOO_LONG;
                    else r = TextValidator.Result.SUCCESS;
                    break;
                case EMAIL:
                    if (TextUtils.isEmpty(text)) r = TextValidator.Result.EMPTY;
                    else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches()) r = TextValidator.Result.EMAIL_INVALIDATE;
                    else r = TextValidator.Result.SUCCESS;
                    break;
                // A type with no case of its own passes with SUCCESS whatever the text.
                default:
                    r = TextValidator.Result.SUCCESS;
                    break;
            }
            // The result is stored before the callback runs, so a callback that calls getResult
            // sees the new value.
            setResult(r);

            if(callback != null){
                callback.onValidationResult(this, result, canEmpty);
            }
        }
    }

    public TextValidator.Result getResult() {
        return result;
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Leaving the field validates with canEmpty true.
        if(!focused) validate(true);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if(checkInEditing) validate(false);
    }

    @Override
    public final boolean enoughToFilter(){
        return true;
    }

    /**
     * A null type clears the validator, so later validate calls, including those on focus loss and
     * typing, do nothing.
     */
    public void setValidatorType(TextValidator.Type type){
        if(type == null){
            validator = null;
        } else {
            validator = new TextValidator(type);
        }
    }

    public void setCallback(ImageChooserCallback callback) {
        this.callback = callback;
    }

    public void setCheckInEditing(boolean checkInEditing) {
        this.checkInEditing = checkInEditing;
    }

    public void setResult(TextValidator.Result result) {
        this.result = result;
    }
}
