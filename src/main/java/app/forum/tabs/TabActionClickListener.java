/*
 * Handles clicks for a ForumMessagesFragment, with the behaviour chosen by the action code given
 * at construction. Codes 0 and 1 move the pager to that page and select the matching tab. Any
 * other code marks the inbox read, but only while the inbox page is showing. Marking read takes
 * one of two routes, chosen by forumStatus.isMarkPmRead. Either route runs on an IO thread,
 * delivers on the main thread, stops with the activity lifecycle and reports to a ListenerAdapter
 * for the inbox fragment.
 */
package app.forum.tabs;

import android.view.View;

import pm.MessageListFragment;
import com.syledor.tapatalkpro.bean.PrivateMessage;

import app.feature.ListenerAdapter;
import adapter.MultiCallback;
import app.forum.PmActionHelper;
import v4.ActionResultCallback;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TabActionClickListener implements View.OnClickListener {
    public final int action;
    public final ForumMessagesFragment fragment;

    public TabActionClickListener(ForumMessagesFragment forumMessagesFragment, int action) {
        this.action = action;
        this.fragment = forumMessagesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ForumMessagesFragment forumMessagesFragment = this.fragment;
                // Both the pager and the tab header are set, so the page shown and the selected
                // tab agree.
                forumMessagesFragment.viewPager.setCurrentItem(0);
                forumMessagesFragment.selectTab(0);
                return;
            }
            case 1: {
                ForumMessagesFragment forumMessagesFragment = this.fragment;
                forumMessagesFragment.viewPager.setCurrentItem(1);
                forumMessagesFragment.selectTab(1);
                return;
            }
            default: {
                ForumMessagesFragment forumMessagesFragment = this.fragment;
                // Acts only on page 0, and only when the inbox fragment exists with its inbox flag
                // set; in every other case the click does nothing.
                if (forumMessagesFragment.viewPager.getCurrentItem() == 0) {
                    MessageListFragment messageListFragment = forumMessagesFragment.inboxFragment;
                    if (messageListFragment != null && messageListFragment.inbox) {
                        if (messageListFragment.forumStatus.isMarkPmRead()) {
                            PmActionHelper pmHelper = messageListFragment.pmHelper;
                            // One Observable is created from the PM helper's emit callback, with
                            // BUFFER queuing its emissions.
                            Observable.create(new MultiCallback(pmHelper, 8)::emit, Emitter.BackpressureMode.BUFFER)
                                    .compose(messageListFragment.activity.bindToLifecycle()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListenerAdapter(messageListFragment, 17));
                        } else {
                            // Each PrivateMessage whose state is UNREAD is mapped through
                            // ActionResultCallback. toList gathers the results, so the
                            // ListenerAdapter gets one call after all of them finish, not one call
                            // per message.
                            Observable.from(messageListFragment.adapter.getItems())
                                    .filter(item -> item instanceof PrivateMessage && ((PrivateMessage) item).getMsgState() == PrivateMessage.UNREAD)
                                    .flatMap(new ActionResultCallback(messageListFragment, 15))
                                    .compose(messageListFragment.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .toList().subscribe(new ListenerAdapter(messageListFragment, 17));
                        }
                    }
                }
                return;
            }
        }
    }
}
