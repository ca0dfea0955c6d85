package com.syledor.tapatalkpro.directory.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import adapter.ContextHolder;
import adapter.SearchFunction;
import app.forum.ForumPluginServer;
import app.onboarding.ForumSearchSubscriber;
import com.melvodex.base.model.MelvodexForum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    /** The names found are the suggestions; a suggestion tapped is searched: the forums found are listed, and no new suggestions take their place. */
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

        search.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // past the typing pause: the text change is handled
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ForumPluginServer.await(() -> !search.searching && (search.subscription == null || search.subscription.isUnsubscribed())
                && search.searchAdapter.getItems().stream().anyMatch(item -> item instanceof MelvodexForum));
        assertEquals("Loop forum", search.searchInput.getText().toString());
        assertTrue(String.valueOf(search.searchAdapter.getItems()), search.searchAdapter.getItems().stream().noneMatch(item -> item instanceof String));
        assertEquals(7, ((MelvodexForum) search.searchAdapter.getItems().get(0)).getId().intValue());
    }
}
