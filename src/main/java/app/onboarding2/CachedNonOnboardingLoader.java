/*
 * Emits a list of tags to an Rx emitter. The list comes from the file response cache under its key
 * when it is present and the device language is unchanged. Otherwise it comes from a synchronous
 * JSON request to the stored URL, whose callback emits the result.
 */
package app.onboarding2;

import com.melvodex.base.cache.file.TapaHttpResponseCache;
import com.melvodex.base.network.action.MelvodexAjaxAction;

import java.util.ArrayList;

import rx.Emitter;
import rx.functions.Action1;

public final class CachedNonOnboardingLoader implements Action1 {
    public final OnboardingCategoryRepository repository;
    public final String url;

    public CachedNonOnboardingLoader(OnboardingCategoryRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @Override
    public final void call(Object object) {
        Emitter emitter = (Emitter) object;
        OnboardingCategoryRepository onboardingCategoryRepository = this.repository;
        ArrayList arrayList = (ArrayList) TapaHttpResponseCache.get(onboardingCategoryRepository.context)
                .getAsObject("cache_not_onboarding_key_v3");
        // A changed device language invalidates the cached tags
        if (arrayList != null && !onboardingCategoryRepository.languageChanged) {
            // On a cache hit the list is emitted and the stream completes, returning before any
            // network call.
            emitter.onNext(arrayList);
            emitter.onCompleted();
            return;
        }
        // The callback gets this loader and the emitter, so it can reach the repository context
        // and finish the stream.
        new MelvodexAjaxAction(onboardingCategoryRepository.context)
                .getSyncJsonObjectAction(this.url,
                        new NonOnboardingCallback(this, emitter));
    }
}
