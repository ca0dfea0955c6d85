/*
 * Shows a list of forum users and acts on the one that is tapped, with the origin argument
 * deciding what a tap does. A tap can return a mention name or a user to the calling activity,
 * open a private message, or invite the user into a conversation. Setup reads the arguments,
 * builds the search helper and adapter, and wires the recycler view found in onCreateView. Lists
 * loaded elsewhere arrive through applyUserList, and a login event can reopen a pending private
 * message.
 */
package app.forum.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseForumActivity;
import app.dialog.PmLauncher;
import app.feed.CardActionListener;
import app.forum.ConversationManager;
import app.forum.UserSearchCallback;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.Conversation;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.ProgressDialogUtil;
import com.melvodex.base.view.SyledorFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPickerFragment extends SyledorFragment implements CardActionListener{

    public RecyclerView recyclerView;
    public BaseForumActivity activity;
    public ForumStatus forumStatus;
    public UserSearchAdapter adapter;
    public String username;
    public UserSearchCallback helper;

    public Subscription subscription;

    /**
     * Defaults to global_pm and is replaced from the arguments. An origin that matches no case
     * makes taps do nothing.
     */
    public String origin = "global_pm";
    public ArrayList userList;
    /**
     * Holds the names already in the conversation; the invite subscriber appends to it after each
     * successful invite.
     */
    public ArrayList excludeNameList;
    public Conversation conversation;
    /**
     * Set on a global_pm tap so the message can be started again after a login event for the same
     * forum.
     */
    public UserBean selectedUser;
    public Integer trackEventValue;

    /**
     * Empty or null input becomes one UserBean carrying only the forum id and the typed username,
     * so the list always shows at least the searched name. Non-empty input is filtered in place,
     * so the caller's own list also loses the signed-in entry.
     */
    public static void applyUserList(UserPickerFragment fragment, List userBeans) {
        if (CollectionUtil.isEmpty(userBeans)) {
            userBeans = new ArrayList();
            UserBean userBean = new UserBean();
            userBean.setFid(fragment.forumStatus.getId());
            userBean.setForumUsername(fragment.username);
            userBeans.add(userBean);
        } else {
            MelvodexId melvodexId = MelvodexId.getInstance();
            Iterator iterator = userBeans.iterator();
            // Only the first entry matching the signed-in account is dropped
            while (iterator.hasNext()) {
                if (((UserBean) iterator.next()).getAuid() == melvodexId.getAuid()) {
                    iterator.remove();
                    break;
                }
            }
        }
        // The items are replaced, not merged, so each call shows only the latest list.
        fragment.adapter.getItems().clear();
        fragment.adapter.getItems().addAll(userBeans);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCardAction(CardActionName name, int position) {
        // Rows holding anything other than a UserBean are ignored.
        if (adapter.getItem(position) instanceof  UserBean)
        {
            UserBean userBean = (UserBean) adapter.getItem(position);
            switch (origin)
            {
                case "compose_topic":
                    Intent intent = new Intent();
                    intent.putExtra("at_forum_username", userBean.getForumUserDisplayNameOrUserName());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
                case "global_pm":
                    selectedUser = userBean;
                    PmLauncher.startPrivateMessage(activity,forumStatus, userBean, 1, trackEventValue);
                break;
                case "group_pm":
                    Intent intentGroup = new Intent();
                    intentGroup.putExtra("add_user", userBean);
                    activity.setResult(Activity.RESULT_OK, intentGroup);
                    activity.finish();
                    break;
                case "group_home_page":
                    PmLauncher.startPrivateMessage(activity, forumStatus, userBean,2, trackEventValue);
                    break;
                case "conv_invite":
                    // With no conversation there is no id to invite into, so the tap is dropped
                    // before any dialog is shown.
                    if (conversation == null) {
                        return;
                    }
                    ProgressDialogUtil progressUtil = new ProgressDialogUtil(activity);
                    progressUtil.showProgressDialog();
                    ConversationManager conversationManager = new ConversationManager(activity, forumStatus);
                    String convId = conversation.getConv_id();
                    // The invite runs on the io scheduler and reports on the main thread.
                    // bindToLifecycle ties the stream to the fragment's lifecycle, and the
                    // subscriber closes the dialog shown above.
                    Observable.create(new MultiTask(conversationManager, userBean, convId, 18), Emitter.BackpressureMode.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(new ConversationInviteSubscriber(this, progressUtil, userBean));
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseForumActivity) getActivity();
        // Without an activity nothing is set up, and the adapter and helper stay null.
        if (activity == null) {
            return;
        }

        Bundle args = getArguments();
        if (args != null) {
            origin = args.getString("origin", "global_pm");
            userList = (ArrayList) args.getSerializable("user_list");
            excludeNameList = args.getStringArrayList("exclude_name_list");
            conversation = (Conversation) args.getSerializable("conversation_bean");
            // trackEventValue falls back to 102 when the argument is absent. With no arguments at
            // all it stays null and origin stays global_pm.
            trackEventValue = args.getInt("trackevent_value", 102);
        }
        forumStatus = activity.getForumStatus();
        helper = new UserSearchCallback(forumStatus, activity);
        adapter = new UserSearchAdapter(activity, forumStatus);
        adapter.fragment = this;
        // recyclerView was assigned in onCreateView, which the fragment lifecycle runs before this
        // method.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.PagingAndKeyboardScrollListener(this, 7));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerview);
        return rootView;
    }

    @Override
    public void onEvent(EventBusItem eventBusItem) {
        switch (eventBusItem.getEventName()){
            case "com.syledor.tapatalkpro.activity|login_request":
                if (selectedUser != null){
                    Integer forumid = ParserUtil.optInteger(eventBusItem.getParameters().get("forumid"));
                    // Only a login for the forum this picker serves restarts the pending message.
                    if (forumid.intValue() == forumStatus.getId().intValue()){
                        PmLauncher.startPrivateMessage(activity, forumStatus, selectedUser, 1, trackEventValue);
                    }
                }
                break;
        }
    }
}
