package app.feed;

import android.app.Activity;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;

import java.util.ArrayList;

import app.thread.ForumOpenIntentBuilder;

/**
 * Opens the forum of a feed card once it has been looked up by id. kind (0 for a topic card, 1 for a
 * blog card) changes nothing. Only the first forum of the result is opened; an empty result does
 * nothing.
 */
public final class ForumOpenCallback implements GetMelvodexForumsAction.GetForumsCallback {
    public final Activity activity;

    public ForumOpenCallback(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public final void callback(ArrayList forums) {
        if (forums != null && forums.size() > 0) {
            new ForumOpenIntentBuilder(activity, (MelvodexForum) forums.get(0)).start();
        }
    }
}
