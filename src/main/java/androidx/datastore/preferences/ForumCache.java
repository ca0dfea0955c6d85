package androidx.datastore.preferences;

import com.melvodex.base.model.MelvodexForum;

import java.util.ArrayList;

/**
 * The forums that the last sign-in reply matched to the user's e-mail, kept for the session.
 */
public final class ForumCache {
    public static ArrayList<MelvodexForum> forums;

    private ForumCache() {
    }
}
