/*
 * Hands the first forum of a fetched forum list to the owning TopicActionHandler's
 * loginAndOpenForum; a null or empty list produces no call, and entries after the first are never
 * looked at.
 */
package app.download;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.GetMelvodexForumsAction;

import java.util.ArrayList;

public final class ForumsLoadCallbackImpl implements
        GetMelvodexForumsAction.GetForumsCallback {
    public final TopicActionHandler owner;

    public ForumsLoadCallbackImpl(TopicActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void callback(ArrayList melvodexForums) {
        if (melvodexForums != null && melvodexForums.size() > 0) {
            MelvodexForum melvodexForum = (MelvodexForum) melvodexForums.get(0);
            this.owner.loginAndOpenForum(melvodexForum);
        }
    }
}
