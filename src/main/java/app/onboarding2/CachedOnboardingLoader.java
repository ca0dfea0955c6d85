/*
 * Emits the list cached under the onboarding key. On a miss it runs a synchronous JSON request to
 * the stored URL, whose callback gets this loader and the emitter.
 */
package app.onboarding2;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

public final class CachedOnboardingLoader implements Action1 {
    public final OnboardingCategoryRepository repository;
    public final String url;

    public CachedOnboardingLoader(OnboardingCategoryRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @Override
    public final void call(Object object) {
        Emitter emitter = (Emitter) object;
        OnboardingCategoryRepository onboardingCategoryRepository = this.repository;
        ArrayList arrayList = (ArrayList) TapaHttpResponseCache.get(onboardingCategoryRepository.context).getAsObject("cache_onboarding_key_v3");
        // Unlike the non-onboarding loader, a changed device language does not bypass this cache:
        // any non-null cached list is emitted and the stream completes.
        if (arrayList != null) {
            emitter.onNext(arrayList);
            emitter.onCompleted();
            return;
        }
        new MelvodexAjaxAction(
                onboardingCategoryRepository.context)
                .getSyncJsonObjectAction(
                        this.url,
                        new SecondTagsCallback(this, emitter));
    }
}
