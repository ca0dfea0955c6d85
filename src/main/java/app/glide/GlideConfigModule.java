package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * Base class for Glide configuration hooks. The option and component hooks do nothing by default.
 */
public abstract class GlideConfigModule {
	/**
	 * @return {@code true} by default.
	 */
	public boolean isManifestParsingEnabled() { return true; }

	/**
	 * Hook for applying options to the {@link GlideBuilder}.
	 *
	 * @param context
	 *     Application Context
	 * @param builder
	 *     Glide builder
	 */
	public void applyOptions(Context context, GlideBuilder builder) {
		// Default empty impl.
	}

	/**
	 * Hook for registering custom components within Glide.
	 *
	 * @param context
	 *     Application Context.
	 * @param glide
	 *     Glide instance.
	 * @param registry
	 *     Glide component registry.
	 */
	public void registerComponents(Context context, Glide glide,
	                               Registry registry) {
		// Default empty impl.
	}
}
