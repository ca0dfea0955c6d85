package com.syledor.tapatalkpro.directory.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import adapter.ContextHolder;
import adapter.SearchFunction;
import app.forum.ForumPluginServer;
import app.onboarding.ForumSearchSubscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Emitter;
import rx.Observable;

/**
 * Onboarding's forum search: while the user types, the names of the forums the directory finds
 * are suggested, drawn as text rows (a tapped one is searched for).
 */
@RunWith(RobolectricTestRunner.class)
public class ObForumSearchActivityTest {

    @After
    public void dropClient() throws Exception {
        ForumPluginServer.webClient(null);
    }

    @Test
    public void suggestionsAreTheNamesFound() throws Exception {
        ForumPluginServer.webClient(link -> link.contains("/search_forum_v2")
                ? "{\"status\":true,\"data\":{\"melvodex_forums\":[{\"id\":7,\"name\":\"Loop forum\"}]}}" : "{}");
        ObForumSearchActivity search = Robolectric.buildActivity(ObForumSearchActivity.class).setup().get();
        search.searchInput.setText("Loop");

        // As ForumSearchSubscriber does for the typed text.
        Observable.create(new SearchFunction(new ContextHolder(search), "Loop"), Emitter.BackpressureMode.BUFFER)
                .subscribe(new ForumSearchSubscriber(search, 1));
        ForumPluginServer.await(() -> search.recyclerView.findViewHolderForAdapterPosition(0) != null);

        assertEquals("Loop forum", search.searchAdapter.getItems().get(0));
        assertNotNull(search.recyclerView.findViewHolderForAdapterPosition(0));
    }
}
