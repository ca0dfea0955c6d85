/*
 * Sets up the platform's recent-suggestions provider under its own authority and stores one line
 * of text per query.
 */
package com.syledor.tapatalkpro.activity;

import android.content.SearchRecentSuggestionsProvider;

/** Persists recent search queries as search suggestions. */
@Deprecated
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

    /**
     * The authority has to match the one declared for this provider in the manifest, or suggestion
     * lookups cannot reach it.
     */
    public SearchSuggestionProvider() {
        setupSuggestions("com.syledor.tapatalkpro.activity.SearchSuggestionProvider",
                DATABASE_MODE_QUERIES);
    }
}
