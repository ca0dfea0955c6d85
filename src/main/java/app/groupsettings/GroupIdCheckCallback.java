/*
 * Applies the server's group-id availability answer to CreateGroupActivity. An available id
 * re-enables Next only while isSubmitting is true, which GroupNameInputCallback sets for a valid
 * name, and hides the keyboard. A taken id disables Next and either writes the server's suggested
 * id into the field, pendingId and helper text, or shows the server's error. A null response
 * leaves Next disabled.
 */
package app.groupsettings;

import com.syledor.tapatalkpro.forum.createforum.CreateGroupActivity;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;

import rx.functions.Action1;

public final class GroupIdCheckCallback implements Action1 {
    public final CreateGroupActivity activity;

    public GroupIdCheckCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object result) {
        MelvodexResponse response = (MelvodexResponse)result;
        if (response != null) {
            JSONUtil json = new JSONUtil(response.getData());
            boolean available = json.optBoolean("result");
            if (available) {
                if (this.activity.isSubmitting) {
                    this.activity.nextButton.setEnabled(true);
                }

                KeyBoardUtils.hardHiddenKeyb(this.activity.activity);
            } else {
                this.activity.nextButton.setEnabled(false);
                String error = json.optString("error");
                String suggestion = json.optString("suggest");
                // Once pendingId holds the suggestion, GroupIdInputFunc treats that text as
                // already checked and returns null for it.
                if (!StringUtil.isEmpty(suggestion)) {
                    this.activity.groupIdEdit.setText(suggestion);
                    // Puts the cursor after the last character of the suggestion.
                    this.activity.groupIdEdit.setSelection(suggestion.length());
                    this.activity.pendingId = suggestion;
                    if (this.activity.isSubmitting) {
                        this.activity.nextButton.setEnabled(true);
                    }

                    this.activity.groupIdLayout.setHelperText(this.activity.getString(R.string.group_id_hint) + this.activity.pendingId);
                } else {
                    // The error text is shown only when the server sends no suggestion.
                    this.activity.groupIdLayout.setError(error);
                }
            }
        } else {
            this.activity.nextButton.setEnabled(false);
        }

    }
}
