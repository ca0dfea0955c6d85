/*
 * Finishes a non-onboarding load. It parses tags from the response with
 * InterestTagBean.getSecondTags and stores them in the response cache under the key its loader
 * reads. It then emits the list and completes the stream.
 */
package app.onboarding2;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Emitter;

public final class NonOnboardingCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter emitter;
    public final CachedNonOnboardingLoader loader;

    public NonOnboardingCallback(CachedNonOnboardingLoader loader, Emitter emitter) {
        super();
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public final void actionCallBack(Object object) {
        ArrayList<InterestTagBean> arrayList = InterestTagBean.getSecondTags(object);
        TapaHttpResponseCache tapaHttpResponseCache = TapaHttpResponseCache.get(this.loader.repository.context);
        // Writing the cache before emitting means the loader's next call finds this list, unless
        // the device language changes in between.
        tapaHttpResponseCache.put("cache_not_onboarding_key_v3", (Serializable) arrayList);
        this.emitter.onNext(arrayList);
        this.emitter.onCompleted();
    }
}
