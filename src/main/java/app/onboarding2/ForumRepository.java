/*
 * Holds an application context for the forum actions and turns JSON forum arrays into lists
 * through MelvodexForumParser.
 */
package app.onboarding2;

import android.content.Context;

import com.melvodex.base.parse.MelvodexForumParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ForumRepository {

    public Context context;

    public ForumRepository(Context context) {
        // Only the application context of the given context is kept.
        this.context = context.getApplicationContext();
    }

    public static ArrayList parseForums(JSONArray forumsArray) {
        // A null or empty array gives null, not an empty list, so callers must handle null.
        if (forumsArray == null || forumsArray.length() == 0) return null;
        ArrayList forums = new ArrayList<>();

        for (int i = 0; i < forumsArray.length(); i++) {
            // An element that is not a JSON object is skipped, so the list can be shorter than the
            // array.
            try {
                forums.add(MelvodexForumParser.getForum(forumsArray.getJSONObject(i)));
            } catch (JSONException e) {
                // entries that cannot be read are skipped
            }
        }

        return forums;
    }

    public ForumRepository() {
    }

}
