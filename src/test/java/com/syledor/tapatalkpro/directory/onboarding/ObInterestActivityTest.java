/*
 * Drives ObInterestActivity, opened with key_data_from "type_for_feed", while webClient stands in
 * for the directory endpoints. The first test adds an interest with id 1 to selectedTags and
 * presses next. It waits for the forum step to list a CategoryGroup from forumsByCategory, follows
 * its forum through the adapter listener and presses next again, after which account 12 must
 * exist. The second test waits for the interest list's "header" row, taps it, and expects
 * ObForumSearchActivity to start with the same key_data_from. The @After step clears the stub, the
 * account map and the forum table.
 */
package com.syledor.tapatalkpro.directory.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvodex.base.cache.dao.TkForumDaoHelper;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.bean.InterestTagBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.forum.ForumPluginServer;
import app.onboarding.CategoryGroup;
import app.onboarding.ObInterestFragment;

/** Onboarding: the forum step lists the forums of the chosen interest, and the one picked is followed. */
@RunWith(RobolectricTestRunner.class)
public class ObInterestActivityTest {

    @After
    public void forget() throws Exception {
        ForumPluginServer.webClient(null);
        TkAccountManager.getInstance().removeAllAccount();
        TkForumDaoHelper.getForumDao().deleteAll();
    }

    @Test
    public void forumOfTheChosenInterestIsListedAndFollowed() throws Exception {
        // Only a forumsByCategory request containing "cid=1&" gets the forum, so cid must be
        // followed by another parameter; every other URL returns "{}".
        ForumPluginServer.webClient(url -> url.contains("/onboarding/forumsByCategory") && url.contains("cid=1&")
                ? "{\"status\":true,\"data\":{\"forums\":[{\"1\":[{\"id\":\"12\",\"name\":\"Cars Forum\",\"url\":\"http://127.0.0.1:9/cars\"}]}]}}"
                : "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObInterestActivity.class).putExtra("key_data_from", "type_for_feed");
        ObInterestActivity onboarding = Robolectric.buildActivity(ObInterestActivity.class, intent).setup().get();
        // The JSON map holds a single tag, id 1, so get(0) is that interest.
        onboarding.selectedTags.add(InterestTagBean.getFeedInerestTags(new JSONObject("{\"a\":{\"id\":1,\"name\":\"Cars\"}}")).get(0));

        onboarding.bottomView.nextButton.performClick();
        // The group is read at index 1, so the wait is for more than one item.
        ForumPluginServer.await(() -> onboarding.forumFragment.adapter.getItems().size() > 1);

        CategoryGroup group = (CategoryGroup) onboarding.forumFragment.adapter.getItems().get(1);
        // The group is named by the key in the forums reply, "1", not by the interest's name.
        assertEquals("1", group.name);
        MelvodexForum forum = (MelvodexForum) group.list.get(0);
        assertEquals("Cars Forum", forum.getName());
        // Calls the listener as a tap on the follow button would, with the forum and position 0.
        onboarding.forumFragment.adapter.listener.onOnboardingClick(OnboardingClickName.Interest_Follow_Btn_Click, forum, 0);
        onboarding.bottomView.nextButton.performClick();
        // No wait follows the second press, so the account for forum 12 must already be stored
        // when the click returns.
        assertNotNull(TkAccountManager.getInstance().getAccountById(12));
    }

    /** The interest step's search bar opens the forum search. */
    @Test
    public void searchBarOpensTheForumSearch() throws Exception {
        // Every URL gets an empty categories list.
        ForumPluginServer.webClient(url -> "{\"status\":true,\"data\":{\"categories\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObInterestActivity.class).putExtra("key_data_from", "type_for_feed");
        ObInterestActivity onboarding = Robolectric.buildActivity(ObInterestActivity.class, intent).setup().get();
        ObInterestFragment interests = onboarding.interestFragment;
        // indexOf returns -1 until "header" is in the adapter, and no holder exists there, so the
        // wait goes on until that row is present and bound.
        ForumPluginServer.await(() -> interests.recyclerView.findViewHolderForAdapterPosition(interests.adapter.getItems().indexOf("header")) != null);

        interests.recyclerView.findViewHolderForAdapterPosition(interests.adapter.getItems().indexOf("header")).itemView.performClick();
        Intent search = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(ObForumSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen receives the same origin extra the interest step was opened with.
        assertEquals("type_for_feed", search.getStringExtra("key_data_from"));
    }
}
