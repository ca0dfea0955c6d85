package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melvodex.base.MelvodexImageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for an app's AppGlideModule (this build runs no
 * annotation processor): Glide looks it up by this name at start and hands its set-up on to
 * MelvodexImageGlideModule, which registers the loader for the app's ImageModel.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MelvodexImageGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MelvodexImageGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
