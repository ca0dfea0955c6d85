/*
 * Extracts the second-level interest tags from the reply, stores them in the response cache under
 * a fixed key, and then emits them and completes.
 */
package app.onboarding2;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import java.util.ArrayList;

import rx.Emitter;

public final class SecondTagsCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter emitter;
    public final CachedOnboardingLoader parent;

    public SecondTagsCallback(CachedOnboardingLoader parent, Emitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        ArrayList<InterestTagBean> filteredSecondTags = InterestTagBean.getSecondTags(result);

        // Caching comes before emission, so the cache already holds the tags when subscribers
        // receive them.
        TapaHttpResponseCache.get(parent.repository.context).put("cache_onboarding_key_v3", filteredSecondTags, 86400);

        emitter.onNext(filteredSecondTags);
        emitter.onCompleted();
    }

}
