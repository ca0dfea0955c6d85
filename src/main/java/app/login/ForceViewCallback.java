/*
 * Runs when the login action asks to show one thread: it stores the given forum on the shared
 * ForumLoginFlow and opens that thread by id. The thread opens with force-show set and an origin
 * tagged "loginforceview". The LoginOptions passed to the constructor are not kept.
 */
package app.login;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.ForumLoginOrSignAction;
import com.melvodex.postlib.action.OpenThreadAction;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.OpenThreadBuilder;

public final class ForceViewCallback implements ForumLoginOrSignAction.ActionForceViewAThread {
    public final ForumLoginFlow loginHelper;

    public ForceViewCallback(ForumLoginFlow loginHelper, LoginOptions options) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void actionViewThread(ForumStatus localForum, String topid) {
        // Set first, because the builder below reads the forum id back from the flow.
        loginHelper.forumStatus = localForum;
        // A bare Topic carrying only the id is enough for the builder.
        Topic topic = new Topic();
        topic.setId(topid);
        new OpenThreadBuilder(loginHelper.activity, loginHelper.forumStatus.getId(), OpenThreadBuilder.THREAD_OPEN_MODE_UNDEFINED).setForceShowThread(true).setTopic(topic).setOrigin(OpenThreadAction.getOrigin(false, "loginforceview")).create();
    }
}
