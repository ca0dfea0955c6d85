/*
 * One click listener class that acts in one of three ways, chosen by the constructor used and
 * recorded in mode. Modes 0 and 1 serve a personalize card's holder: mode 0 reports the card's
 * more action to a callback, and mode 1 sends its personalize action through ActivityTransitions,
 * both with the holder's adapter position. Mode 2 toggles a password field between hidden and
 * shown text and swaps the eye icon. target and view are stored as Object and cast back in onClick
 * according to mode, so the constructor choice fixes their types.
 */
package app.decor;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.download.ActivityTransitions;
import app.feed.FeedCardAdapter;
import app.resources2.DrawableIds;

import com.syledor.tapatalkpro.directory.feed.CardActionName;

import v4.ActionResultCallback;

public final class PersonalizeClickListener implements View.OnClickListener {

    /**
     * 0 is the more action, 1 the personalize action and 2 the password toggle.
     */
    public final int mode;
    public final Object target;
    /**
     * In modes 0 and 1, true picks the ForumFeed action names and false the Feed ones; in mode 2
     * it picks the dark icon set.
     */
    public final boolean darkTheme;
    public final Object view;

    public PersonalizeClickListener(PersonalizeMelvodexHolder view, ActionResultCallback target, boolean darkTheme) {
        this.mode = 0;
        this.view = view;
        this.target = target;
        this.darkTheme = darkTheme;
    }

    public PersonalizeClickListener(PersonalizeMelvodexHolder view, boolean darkTheme, FeedCardAdapter target) {
        this.mode = 1;
        this.view = view;
        this.darkTheme = darkTheme;
        this.target = target;
    }

    public PersonalizeClickListener(EditText view, ImageView target, boolean darkTheme) {
        this.mode = 2;
        this.target = target;
        this.darkTheme = darkTheme;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch(mode) {
            case 0 :
                ActionResultCallback listener = (ActionResultCallback) this.target;
                // A null callback makes the click do nothing.
                if (listener != null) {
                    PersonalizeMelvodexHolder cardHolder = (PersonalizeMelvodexHolder) this.view;
                    if (darkTheme) {
                        listener.onCardAction(CardActionName.ForumFeedPersonalizeMelvodexCard_MoreAction, cardHolder.getAdapterPosition());
                    } else {
                        listener.onCardAction(CardActionName.FeedPersonalizeMelvodexCard_MoreAction, cardHolder.getAdapterPosition());
                    }
                }
                return;
            case 1:
                PersonalizeMelvodexHolder holder = (PersonalizeMelvodexHolder) this.view;
                FeedCardAdapter adapter = (FeedCardAdapter) this.target;
                if (darkTheme) {
                    ActivityTransitions.dispatchCardAction(adapter, holder.getAdapterPosition(), CardActionName.ForumFeedPersonalizeMelvodexCard_PersonalizeAction);
                } else {
                    ActivityTransitions.dispatchCardAction(adapter, holder.getAdapterPosition(), CardActionName.FeedPersonalizeMelvodexCard_PersonalizeAction);
                }
                return;
            default:
                // toggles password visibility of the edit text
                ImageView passwordToggle = (ImageView) this.target;
                // Flips the Boolean tag. The icon must already carry a non-null tag, and anything
                // other than TRUE counts as hidden. Example: tag FALSE becomes TRUE, so the
                // selected icon shows and HideReturnsTransformationMethod reveals the text.
                passwordToggle.setTag(!passwordToggle.getTag().equals(Boolean.TRUE));
                boolean selected = passwordToggle.getTag().equals(Boolean.TRUE);
                int id;
                TransformationMethod method;
                if (selected) {
                    id = darkTheme ? DrawableIds.edittext_show_password_select_dark :
                            DrawableIds.edittext_show_password_select;
                    method = HideReturnsTransformationMethod.getInstance();
                } else {
                    id = darkTheme ? DrawableIds.edittext_show_password_unselect_dark :
                            DrawableIds.edittext_show_password_unselect;
                    method = PasswordTransformationMethod.getInstance();
                }
                passwordToggle.setImageResource(id);
                EditText editText = (EditText) this.view;
                editText.setTransformationMethod(method);
                // Puts the cursor at the end after the transformation change, so typing continues
                // after the existing text.
                editText.setSelection(editText.length());
        }
    }
}
