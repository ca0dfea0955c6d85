package app.sidemenu;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;

import app.login.PrefetchListener;
import app.login.MelvodexIdLookup;

import rx.Emitter;
import rx.functions.Action1;

public final class MelvodexIdEmailLoader
    implements PrefetchListener, Action1
{
    public final SlidingMenuActivity activity;

    public MelvodexIdEmailLoader(SlidingMenuActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks up account info for the current Melvodex ID email against the active forum. Through
     * PrefetchEmitterCallback the emitter gets one value and completes, or gets an error.
     */
    @Override
    public void call(Object o) {
        Emitter<PrefetchAccountInfo> emitter = (Emitter<PrefetchAccountInfo>) o;
        String melvodexIdEmail = MelvodexId.getInstance().getMelvodexIdEmail();
        int id = SlidingMenuActivity.NO_TAB_ID;
        ForumStatus forumStatus = activity.forumStatus;
        MelvodexIdLookup melvodexIdLookup = new MelvodexIdLookup(forumStatus, activity);
        melvodexIdLookup.fetchAccountInfo(melvodexIdEmail, new PrefetchEmitterCallback(emitter));
    }

    @Override
    public void onPrefetched(PrefetchAccountInfo prefetchAccountInfo) {
        // Null results never overwrite stored info.
        if (prefetchAccountInfo != null) {
            activity.prefetchAccountInfo = prefetchAccountInfo;
        }
    }
}
