package app.login;

import com.syledor.tapatalkpro.ics.slidingMenu.login.PrefetchAccountInfo;

/**
 * One callback that receives prefetched account info.
 */
public interface PrefetchListener {
    void onPrefetched(PrefetchAccountInfo accountInfo);
}
