/*
 * Runs the action behind a dialog button or list click, choosing it by kind and casting source,
 * input and extra back to the types that kind expects, so a mismatched object throws
 * ClassCastException at click time. Kinds 0 and 1 send a "login_forum" call with a subforum id and
 * the password bytes. Kinds 2, 6 and the default act on the list item picked by the index which.
 * The others validate a password reset, subscribe to or unsubscribe from a subforum, ban a user,
 * submit a group edit, or turn off push notices for an account through hideForumNoti.
 */
package app.forum.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.StringAndMapHelpers;

import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.bean.NotificationData;
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity;
import com.syledor.tapatalkpro.settings.FeedIgnoreDiscussionActivity;
import com.syledor.tapatalkpro.view.ForumUpdateOption;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.MelvodexLikeParameter;

import adapter.LikeRequest;
import app.base.BaseForumActivity;
import app.dialog.ActionMenuAdapter;
import app.dialog.ThreadActionAdapter;
import app.melvodex.dispatch.TaskDispatcher;
import app.dispatch2.TaggedDispatcher;
import app.download.ForumEventPoster;
import app.feature.ListenerAdapter;
import app.forum2.FavoriteForumFragment;
import app.forum2.NoOpSubscribeCallback;
import app.notification.NotificationTabHelper;
import app.prefs.FeedIgnoreAdapter;
import app.prefs.PushSettingsFragment;
import app.thread.ForumSubscribeHelper;
import app.thread.ThreadFragment;
import ads2.LinkInfo;
import media.atom.HomeTabRouter;
import onboarding2.TaskCallback;
import profile.ForgetPasswordFragment;
import profile.ResetPasswordSubscriber;
import account.ForumContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 8 have their own case and every other value runs
     * the default case.
     */
    public final int kind;
    /**
     * The screen, fragment or helper that owns the action; each kind casts it to a different type.
     */
    public final Object source;
    public final Object input;
    public final Object extra;

    public AlertDialogClickListener(Object source, int kind, Object input, Object extra) {
        this.kind = kind;
        this.source = source;
        this.input = input;
        this.extra = extra;
    }

    public AlertDialogClickListener(Object source, Object extra, Object input, boolean flag, int kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind){
            case 0: {
                SubforumClickHandler handler = (SubforumClickHandler)this.source;
                com.google.common.reflect.TaskHandlerOrForumCall client = handler.forumInvoker;
                EditText passwordText = (EditText)this.input;
                // Without a forum invoker no login is sent, but the keyboard below is still
                // hidden.
                if (client != null) {
                    String password = passwordText.getText().toString();
                    // The callback is set before the call so that the login result reaches
                    // ListenerAdapter kind 21.
                    client.callback = (new ListenerAdapter(this, 21));
                    ArrayList params = new ArrayList();
                    params.add(((Subforum)this.extra).getSubforumId());
                    // String.getBytes() encodes the password with the platform default charset.
                    params.add(password.getBytes());
                    ((MelvodexEngine) client.runner).call("login_forum",  params);
                }

                KeyBoardUtils.hideSoftKeyb(handler.activity, passwordText);
            } break;
            case 1: {
                CreateTopicActivity act = (CreateTopicActivity) this.source;
                ForumStatus forum = act.forumStatus;
                CreateTopicActivity activity = act.self;
                // Unlike kind 0, this builds a new client from the activity's forum status on each
                // click instead of reusing one held by the source.
                com.google.common.reflect.TaskHandlerOrForumCall client = new com.google.common.reflect.TaskHandlerOrForumCall(activity, forum);
                EditText edi = (EditText) this.input;
                String password = edi.getText().toString();
                client.callback = (new TaggedDispatcher(this, 29));
                ArrayList params = new ArrayList();
                params.add(((Subforum) this.extra).getSubforumId());
                params.add(password.getBytes());
                ((MelvodexEngine) client.runner).call("login_forum",  params);
                KeyBoardUtils.hideSoftKeyb(act.self, edi);
            } break;
            case 2: {
                ActionMenuAdapter adapter = (ActionMenuAdapter)this.input;
                String action = adapter.getStringItem(which);
                // Any action string other than the two upload actions leaves the upload untouched.
                boolean asImage = "action_uploadimage_as_image".equals(action);
                UploadFileInfo info = (UploadFileInfo)this.extra;
                CreateTopicActivity activity = (CreateTopicActivity)this.source;
                if (asImage) {
                    int kkk = CreateTopicActivity.UPLOAD_REQUEST;
                    activity.retryImageUpload(info, true);
                } else if ("action_uploadimage_as_file".equals(action)) {
                    int kkk = CreateTopicActivity.UPLOAD_REQUEST;
                    activity.retryImageUpload(info, false);
                }

            } break;
            case 3: {
                // Both fields are read with surrounding whitespace trimmed, so "  abcd " counts as
                // four characters.
                String password = com.facebook.CommonUtil.trimmedText((EditText)this.input);
                String confirm = com.facebook.CommonUtil.trimmedText((EditText)this.extra);
                ForgetPasswordFragment fragment = (ForgetPasswordFragment)this.source;
                // The checks run in order (both filled, both at least 4 characters, then equal),
                // and each failure shows its own toast; for example "abc"/"abc" gives the length
                // toast and "abcd"/"abce" gives the mismatch toast.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm)) {
                    if (password.length() >= 4 && confirm.length() >= 4) {
                        if (!password.equals(confirm)) {
                            Toast.makeText(fragment.activity, fragment.activity.getResources().getString(R.string.tapatalkid_passwordandconfirm), Toast.LENGTH_LONG).show();
                        } else {
                            // The progress dialog is shown before the reset stream starts.
                            fragment.progressDialog.show();
                            ForumContext presenter = fragment.presenter;
                            presenter.getClass();
                            // The reset work runs on the io scheduler, its result is observed on
                            // the main thread, and the stream is bound to the activity lifecycle.
                            Observable.create(new TaskDispatcher(presenter, 22, password, false)::emit, Emitter.BackpressureMode.BUFFER).compose(fragment.activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((rx.Subscriber) new ResetPasswordSubscriber(fragment));
                        }
                    } else {
                        Toast.makeText(fragment.activity, fragment.activity.getResources().getString(R.string.tapatalkid_password_length), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(fragment.activity, fragment.activity.getResources().getString(R.string.tapatalkid_usernameorpassword_empty), Toast.LENGTH_LONG).show();
                }

            } break;
            case 4: {
                ForumSubscribeHelper helper = (ForumSubscribeHelper)this.source;
                SubscribeSubForumAction action = new SubscribeSubForumAction(helper.activity);
                boolean login = helper.forumStatus.isLogin();
                Subforum subforum = (Subforum)this.extra;
                // The forum-side subscription needs a login. The Melvodex-side subscription and
                // the update event always happen.
                if (login) {
                    action.subscribeSubForumByForum(helper.forumStatus, subforum);
                }

                // Called whether or not the forum is logged in, as the comment above states; 1 is
                // the value passed for this subscribe request.
                action.subsribeSubForumToMelvodex(helper.forumStatus.melvodexForum, subforum, 1);
                // The numeric forum id becomes a string through concatenation, e.g. 42 gives "42".
                ForumEventPoster.postSubforumUpdate(0, "" + helper.forumStatus.melvodexForum.getId(), (String)this.input);
                helper.activity.invalidateOptionsMenu();
            } break;
            case 5: {
                // This kind dismisses the dialog itself before starting the ban.
                dialog.dismiss();
                String text = ((EditText)this.input).getText().toString();
                boolean isChecked = ((CheckBox)this.extra).isChecked();
                ThreadFragment frag = (ThreadFragment) this.source;
                ForumStatus forum = frag.forumStatus;
                BaseForumActivity activity = frag.activity;
                // The ban uses the topic's real name and the typed reason, with mode 2 when the
                // checkbox is checked and 1 otherwise.
                ThreadActions actions = new ThreadActions(forum, activity);
                actions.banUser(frag.topic.getRealName(), text,
                        isChecked ? 2 : 1, null);

            } break;
            case 6: {
                ThreadActionAdapter adapter = (ThreadActionAdapter)this.input;
                String action = adapter.getItem(which);
                int type = ThreadActionAdapter.DEFAULT_TYPE;
                // Items are matched without regard to case; only "unsubscribe" and "Hide" act, and
                // any other item does nothing.
                boolean isUnsubscribe = action.equalsIgnoreCase("unsubscribe");
                NotificationData notiData = (NotificationData)this.extra;
                NotificationTabHelper helper = ((NotificationTabHelper) this.source);
                if (isUnsubscribe) {
                    helper.refreshForumStatus(notiData);
                } else if ("Hide".equalsIgnoreCase(action)) {
                    helper.getClass();
                    // When no account matches the notification's forum id, push settings stay as
                    // they are, but the notification is still deleted.
                    MelvodexForum forum = TkAccountManager.getInstance().getAccountById(notiData.getForumId());
                    if (forum != null) {
                        hideForumNoti(helper.activity, forum);
                    }
                    helper.deleteNotification(notiData);
                }

            } break;
            // The edit pairs the option's position with the typed text, and the result goes to
            // TaskCallback kind 13.
            case 7: {
                ((ManageGroupActivity)this.source).groupUploader.submitEdit(
                        HomeTabRouter.fromType(ManageGroupActivity.getOptionPosition((ForumUpdateOption)this.extra), ((EditText)this.input).getText().toString()),
                new TaskCallback(this, 13));
            } break;
            case 8: {
                FavoriteForumFragment thiz = (FavoriteForumFragment) this.source;
                MelvodexForum forum = (MelvodexForum)this.input;
                // With no forum there is nothing to unsubscribe, so the click has no effect.
                if (forum == null) {
                    thiz.getClass();
                } else {
                    SubscribeSubForumAction action = new SubscribeSubForumAction(thiz.activity);
                    Subforum subforum = (Subforum)this.extra;
                    // The subscription is removed both on the Melvodex side and on the forum side,
                    // the latter with a callback that ignores the outcome.
                    action.unSubsribeSubForumByMelvodex(forum, subforum);
                    action.unSubscribeSubforumByForum(forum, subforum, new NoOpSubscribeCallback());
                    // The list update sits in a try block whose exceptions are swallowed, so a
                    // failed update leaves the rows as drawn.
                    try {
                        com.google.android.material.internal.FavForumGroups sectionAdapter = thiz.sectionAdapter;
                        HashMap subforumsMap = (HashMap)(sectionAdapter.subforumsByForumId);
                        int childPos;
                        // childPos is -1 when there is no map or no entry for the forum; otherwise
                        // indexOf runs before remove, so it is the row the subforum occupied.
                        if (subforumsMap == null || !subforumsMap.containsKey(forum.getId())) {
                            childPos = -1;
                        } else {
                            List subfora = (List)((HashMap)(sectionAdapter.subforumsByForumId)).get(forum.getId());
                            childPos = subfora.indexOf(subforum);
                            subfora.remove(subforum);
                        }
                        com.google.android.material.internal.FavForumGroups groupAdapter = thiz.sectionAdapter;
                        int groupPos = ((ArrayList)(groupAdapter.forums)).indexOf(forum);
                        // A missing group stays -1. Otherwise the index is shifted by
                        // groupAdapter.headerCount().
                        groupPos = groupPos == -1 ? -1 : groupAdapter.headerCount() + groupPos;
                        // Only when both positions are known is a single child removal notified;
                        // e.g. a forum at list index 2 with one header is group 3. Otherwise the
                        // whole adapter refreshes.
                        if (groupPos != -1 && childPos != -1) {
                            thiz.expandableManager.notifyChildItemRemoved(groupPos, childPos);
                            thiz.expandableManager.notifyChildrenOfGroupItemChanged(groupPos);
                        } else {
                            thiz.adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            } break;
            default: {
                String feedId = ((ThreadActionAdapter)this.input).getItem(which);
                int type = ThreadActionAdapter.DEFAULT_TYPE;
                // Only the "undo_ignore" item acts; every other item falls through with no effect.
                if (feedId.equalsIgnoreCase("undo_ignore")) {
                    // The like parameter is filled from the LinkInfo fields, set to card type
                    // "topic" and to CANCELLIKE, and then sent.
                    MelvodexLikeParameter param = new MelvodexLikeParameter();
                    LinkInfo info = (LinkInfo) this.extra;
                    param.setTitle(info.link);
                    param.setForumId(info.name);
                    param.setId(info.iconUrl);
                    param.setPostid(info.description);
                    param.setCardType("topic");
                    param.setLikeType(MelvodexLikeParameter.CANCELLIKE);
                    FeedIgnoreDiscussionActivity act = (FeedIgnoreDiscussionActivity) this.source;
                    LikeRequest.sendLike(act.activity, param);
                    FeedIgnoreAdapter adapter = act.adapter;
                    // With no adapter the request is still sent, but the screen is not updated.
                    if (adapter != null) {
                        if (adapter.getItems().contains(info)) {
                            adapter.getItems().remove(info);
                            adapter.notifyDataSetChanged();
                        }
                        // This runs even when info was not in the list, so an already empty list
                        // also switches to the message layout.
                        if (act.adapter.getItems().size() == 0) {
                            act.recyclerView.setVisibility(View.GONE);
                            act.messageLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }
        }
    }

    /**
     * Turns off notifications for one account. It first sends the remote "blog_sub" off request
     * and caches that locally, then turns off forum or blog push by site type, both locally and
     * remotely.
     */
    private static void hideForumNoti(Context context, MelvodexForum forum) {
        String userId = forum.getUserId();
        int forumId = forum.getId();
        int pushForumId = PushSettingsFragment.forumId;
        Context applicationContext = context.getApplicationContext();
        String blogSubUrl = DirectoryUrlUtil.updatePushSetting(
                applicationContext, StringAndMapHelpers.prependNumber(forumId, ""), userId, "blog_sub", "0");
        MelvodexAjaxAction blogSubAction = new MelvodexAjaxAction(applicationContext);
        // A request goes out only when updatePushSetting returns a non-empty URL.
        if (!StringUtil.isEmpty(blogSubUrl)) {
            blogSubAction.getJsonObjectAction(blogSubUrl, null);
        }

        // Keys are the numeric id followed by the suffix, e.g. forum 42 gives
        // "42pushsetting_sub_blog".
        context.getSharedPreferences("pushsetting_remote_cache", Context.MODE_PRIVATE).edit().putBoolean(forumId + "pushsetting_sub_blog", true).apply();

        // accountId comes from the same getId() as forumId, so both keys and URLs use one id.
        int accountId = forum.getId();
        int siteType = forum.getSiteType();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Site type 3 turns off the "pushsetting_forum" key; any other site type turns off
        // "pushsetting_blog".
        if (siteType == 3) {
            editor.putBoolean(forumId + "pushsetting_forum", false);
        } else {
            editor.putBoolean(forumId + "pushsetting_blog", false);
        }
        editor.apply();

        String pushType;
        // This branch mirrors the one above for a second preference store, and also picks the
        // remote push type: "all" for site type 3 and "blog" otherwise.
        if (siteType != 3) {
            androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).edit()
                    .putBoolean(accountId + "pushsetting_blog", false).apply();
            pushType = "blog";
        } else {
            androidx.datastore.preferences.PrefsAndMainThreadHelper.defaultPrefs(context).edit()
                    .putBoolean(accountId + "pushsetting_forum", false).apply();
            pushType = "all";
        }
        Context pushContext = context.getApplicationContext();
        String pushUrl = DirectoryUrlUtil.updatePushSetting(
                pushContext, StringAndMapHelpers.prependNumber(accountId, ""), userId, pushType, "0");
        MelvodexAjaxAction pushAction = new MelvodexAjaxAction(pushContext);
        if (!StringUtil.isEmpty(pushUrl)) {
            pushAction.getJsonObjectAction(pushUrl, null);
        }
    }
}
