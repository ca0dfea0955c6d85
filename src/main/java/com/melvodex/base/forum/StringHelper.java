package com.melvodex.base.forum;

/**
 * Has static members only; being abstract, it cannot be instantiated directly.
 */
public abstract class StringHelper {
	// Delegates to the shared three-string helper.
	public static String transform(String inputString, String separate, String prefix) {
		return androidx.privacysandbox.ads.adservices.java.internal.StringBuildHelpers.concat(inputString, separate, prefix);
	}
}
