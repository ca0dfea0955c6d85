/*
 * Routes a hand-built RedirectBean and follows the started intent into ThreadActivity. The bean
 * pairs a forum-topic open mode carrying topic 345 and subforum 3 with a forum. Starting the
 * thread screen from the routed intent checks that the extras route writes are the ones the screen
 * reads, rather than checking key names.
 */
package com.syledor.tapatalkpro.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvodex.base.model.LinkOpenModeBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.RedirectBean;
import com.syledor.tapatalkpro.forum.thread.ThreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A resolved link is routed to the screen of its open mode with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

    @Test
    public void topicLinkKeepsItsSubforumInTheThread() {
        MelvodexForum forum = new MelvodexForum();
        forum.setId(12);
        forum.setUrl("http://127.0.0.1:9/forum");
        LinkOpenModeBean mode = new LinkOpenModeBean("http://127.0.0.1:9/forum/viewtopic.php?f=3&t=345");
        mode.setOpenMode(LinkOpenModeBean.OPEN_MODE_FORUM_TOPIC);
        mode.setTopicId("345");
        mode.setSubforumId("3");
        RedirectBean bean = new RedirectBean();
        bean.setLinkOpenModeBean(mode);
        bean.setMelvodexForum(forum);

        // A bare Activity is enough as the starting context; its shadow records whatever route
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LinkRouter.route(from, bean);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), next.getComponent().getClassName());

        // Building the activity from the routed intent makes it read the extras as on a real
        // start, so the topic the thread fragment holds shows both ids survived.
        ThreadActivity thread = Robolectric.buildActivity(ThreadActivity.class, next).setup().get();
        assertEquals("345", thread.threadFragment.topic.getId());
        assertEquals("3", thread.threadFragment.topic.getForumId());
    }
}
