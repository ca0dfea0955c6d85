/*
 * Handles the action button on account prompt cards in the feed, choosing by the card type string
 * given at construction. "registration" opens the join screen, "confirm_email" requests the
 * confirmation email, and "confirm_profile" opens the avatar upload screen. Each branch first
 * records its tracking label with "Button", and a type matching none of the three cases does
 * nothing.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syledor.tapatalkpro.directory.onboarding.ObUploadAvatarActivity;
import com.syledor.tapatalkpro.directory.tapatalklogin.ObJoinActivity;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.localization.R;

import app.account.sync.AccountEmailSender;

public final class RegistrationClickListener implements View.OnClickListener {

    public final FeedCardHelper feedHolder;
    public final String cardType;

    public RegistrationClickListener(FeedCardHelper feedHolder, String cardType) {
        this.feedHolder = feedHolder;
        this.cardType = cardType;
    }

    @Override
    public void onClick(View v) {
        // The "registration" value matches the one ActionClickListener code 1 uses to choose
        // between the "SignUp" and "Confirm" tracking labels.
        switch (cardType) {
            case "registration":
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("SignUp", "Button");
                ObJoinActivity.launch(feedHolder.activity, "data_from_entry_profile", null);
                break;
            case "confirm_email":
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("Confirm", "Button");
                AccountEmailSender.sendConfirmationEmail(feedHolder.activity);
                BaseEventBusUtil.post("com.syledor.tapatalkpro.activity|update_email");
                // The toast shows the email currently held by MelvodexId, right after the send is
                // requested.
                Toast.makeText(feedHolder.activity, feedHolder.activity
                                .getString(R.string.send_confirmemail_message,
                                        MelvodexId.getInstance().getMelvodexIdEmail()),
                        Toast.LENGTH_SHORT).show();
                break;
            case "confirm_profile":
                MelvodexTracker.getInstance().recordFeedCardTypeAndPosition("Confirm", "Button");
                Intent intent = new Intent(feedHolder.activity, ObUploadAvatarActivity.class);
                // The avatar screen is started as a plain activity with this flag set, not for a
                // result.
                intent.putExtra("is_confirm_userinfo", true);
                feedHolder.activity.startActivity(intent);
                break;
        }
    }
}
