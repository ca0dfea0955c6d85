/*
 * Runs the contextual action bar for posts selected in a thread. Each menu item id triggers an
 * action on ThreadFragment.selectedPosts: quote, delete, merge, move, copy link, web view, report,
 * dislike, dislike list, share or copy. Quote, delete, merge and move use the whole selection; the
 * other actions use only the first selected post. Every action reads the fragment's forumStatus,
 * topic and activity. Most actions end by finishing the mode, which runs onDestroyActionMode to
 * clear the shared selection list and redraw the adapter. Dialog-based actions pass the selection
 * or the post to the dialog's button listeners.
 */
package app.thread;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.syledor.tapatalkpro.forum.moderator.ModerateActivity;
import com.syledor.tapatalkpro.forum.thread.react.GaldeDexType;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.syledor.tapatalkpro.link.MultiTask;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.util.SignatureUtil;

import java.util.ArrayList;

import app.base.BaseForumActivity;
import app.download.DialogClickHandler;
import app.feed.ActionSubscriber;
import app.network.tasks.RequestTask;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PostActionModeCallback implements ActionMode.Callback {

    /**
     * Source of the selection, forum status, topic, activity and action mode; selectedPosts is the
     * shared list the mode acts on.
     */
    public final ThreadFragment threadController;

    public PostActionModeCallback(ThreadFragment threadController) {
        this.threadController = threadController;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The passed menu is not filled here; updateActionModeMenu builds the items, and returning
        // true lets the mode start.
        threadController.updateActionModeMenu();

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With nothing selected the mode closes at once. Every get(0) below depends on this check,
        // since get(0) would throw on an empty list.
        if (CollectionUtil.isEmpty(threadController.selectedPosts)) {
            mode.finish();
            return true;
        }
        ArrayList<PostData> temp;
        PostData data;
        int id = item.getItemId();
        ForumStatus forumStatus;
        switch (id) {
            case 1041: // quote
                ArrayList<PostData> selectedPosts = threadController.selectedPosts;
                // A single post is quoted directly without the lock check, which guards only the
                // multi-post path.
                if (selectedPosts.size() == 1) {
                    threadController.quotePost(selectedPosts.get(0));
                } else if (threadController.checkTopicNotLocked()) {
                    MelvodexTracker.getInstance().savePostActionType("Multi-quote", MelvodexTracker.TrackerType.ALL);
                    // Forums that accept several ids in one request get them joined with "-", so
                    // posts 12, 15 and 20 become "12-15-20", and QuotePostCallback handles the
                    // reply. followAuthor is also called for each selected post.
                    if (threadController.forumStatus.isMultiQuote()) {
                        StringBuilder postsString = new StringBuilder();
                        ArrayList<String> postIds = new ArrayList<String>();
                        int i = 0;
                        while (i < selectedPosts.size()) {
                            postIds.add(selectedPosts.get(i).getPostId());
                            threadController.followAuthor(selectedPosts.get(i));
                            i++;
                        }
                        for (String postId : postIds) {
                            if (postsString.length() != 0) {
                                postsString.append("-");
                            }
                            postsString.append(postId);
                        }
                        threadController.showLoading();
                        new ThreadActions(threadController.forumStatus, threadController.activity)
                                .getQuotePost(postsString.toString(), new QuotePostCallback(threadController));
                    } else {
                        // Without multi-quote support, only the first selected post's id is
                        // fetched, though RequestTask still receives the whole selection.
                        threadController.showLoading();
                        (new RequestTask(threadController, selectedPosts)).fetchQuotePost(selectedPosts.get(0).getPostId());

                    }
                    threadController.actionMode.finish();
                }
                mode.finish();
                break;
            case 1102: // delete
                // temp is the same list object as selectedPosts. This case does not finish the
                // mode, so the selection stays filled while the dialog waits for a button.
                temp = threadController.selectedPosts;
                forumStatus = threadController.forumStatus;
                // The custom layout is used when the forum supports a delete reason or an advanced
                // delete type, and the control for an unsupported option is hidden. For example, a
                // forum with reasons but no advanced delete shows only the reason field.
                if (forumStatus.isDeleteReason() || forumStatus.isAdvanceDelete()) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(threadController.activity).inflate(LayoutResources.deletetopic, null);
                    EditText delete_reason = (EditText) linearLayout.findViewById(ViewIds.delete_reason);
                    RadioGroup deleteType = (RadioGroup) linearLayout.findViewById(ViewIds.delete_type);
                    RadioButton hardDelete = (RadioButton) linearLayout.findViewById(ViewIds.hard_delete);
                    CheckBox delete_other_post = (CheckBox) linearLayout.findViewById(ViewIds.delete_other_post);
                    delete_other_post.setText(threadController.activity.getString(R.string.ban) + " " + threadController.topic.getRealName());
                    delete_other_post.setTextColor(threadController.activity.getResources().getColor(com.melvodex.base.R.color.all_white));
                    if (!threadController.forumStatus.isAdvanceDelete())
                        deleteType.setVisibility(View.GONE);
                    if (!threadController.forumStatus.isDeleteReason())
                        delete_reason.setVisibility(View.GONE);

                    // the ban option is hidden
                    delete_other_post.setVisibility(View.GONE);
                    // The dialog is not cancelable, so only its delete or cancel button closes it.
                    // The delete listener receives the hard-delete radio button, the reason field
                    // and the selection.
                    new AlertDialog.Builder(threadController.activity)
                            .setTitle(threadController.activity.getResources().getString(R.string.moderate_multi_delete_post))
                            .setView(linearLayout)
                            .setCancelable(false)
                            .setPositiveButton(threadController.activity.getString(R.string.ForumMenuAdapter_topic_menu_delete), new DialogClickHandler(threadController, hardDelete, delete_reason, temp))
                            .setNegativeButton(threadController.activity.getString(R.string.cancel), new DialogButtonListener(threadController, 2))
                            .create().show();
                    delete_other_post.setOnCheckedChangeListener(new CheckedChangeHandler(threadController,1));
                } else {
                    // Forums with neither option get a plain confirmation whose submit listener
                    // receives the selection.
                    new AlertDialog.Builder(threadController.activity)
                            .setTitle(threadController.activity.getString(R.string.delete_post))
                            .setCancelable(false)
                            .setPositiveButton(threadController.activity.getString(R.string.submit), new MovePostDialogListener(threadController, temp, 1))
                            .setNegativeButton(threadController.activity.getString(R.string.cancel), new DialogButtonListener(threadController, 1))
                            .create().show();
                }
                break;
            case 5000: // merge
                ArrayList<PostData> sPosts = threadController.selectedPosts;
                // The selection is copied into deletedPosts first. selectedPosts itself is cleared
                // when the mode is destroyed, but this copy keeps its entries.
                ArrayList<PostData> deletePosts = threadController.deletedPosts;
                deletePosts.clear();
                deletePosts.addAll(sPosts);
                forumStatus = threadController.forumStatus;
                // The three SMF variants move posts through a simple dialog. Every other forum
                // type opens ModerateActivity with action 3 and request code 901, the same code
                // the move case uses.
                if (forumStatus.isSMF() || forumStatus.isSMF1() || forumStatus.isSMF2()) {
                    new AlertDialog.Builder(threadController.activity)
                            .setTitle("Move Post")
                            .setPositiveButton(com.melvodex.localization.R.string.move, new MovePostDialogListener(threadController, sPosts, 0))
                            .setNegativeButton(com.melvodex.localization.R.string.cancel, null)
                            .create().show();
                } else {
                    Intent intent = new Intent(threadController.activity, ModerateActivity.class);
                    intent.putExtra("melvodex_forum_id", threadController.forumStatus.getId());
                    intent.putExtra("post_list", sPosts);
                    intent.putExtra("topic", threadController.topic);
                    intent.putExtra("select_forum_action", 3);
                    threadController.activity.startActivityForResult(intent, 901);
                    // The mode is finished only after the activity is started with the list in
                    // post_list, because finishing clears that same list.
                    if (threadController.actionMode != null)
                        threadController.actionMode.finish();
                }
                break;
            case 1144: // copy url
                ClipboardManager cm = (ClipboardManager) threadController.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                data = (PostData) threadController.selectedPosts.get(0);
                // On an isYUKU forum, the first post (floor 1) links to its topic as prefix +
                // "topic/" + topic id. Every other case asks ForumLinkTask for a post URL built
                // from the post id, topic id, title, forum id and announcement flag.
                String url = (threadController.forumStatus.isYUKU() && data.getFloor() == 1) 
                        ? threadController.forumStatus.getPrefectUrl() + "topic/" + threadController.topic.getId()
                        : new ForumLinkTask(threadController.activity, threadController.forumStatus)
                                .getPostUrl(data.getPostId(), threadController.topic.getId(),
                                        threadController.topic.getTitle(), threadController.topic.getForumId(),
                                        threadController.topic.isAnn());
                cm.setText(url);
                Toast.makeText(threadController.activity, threadController.activity.getString(R.string.copy_url_msg), Toast.LENGTH_LONG).show();
                mode.finish();
                break;
            case 1146: // open in web view

                PostData forwardPost = (PostData) threadController.selectedPosts.get(0);
                MelvodexTracker.getInstance().savePostActionType("Web View", MelvodexTracker.TrackerType.ALL);
                // Branches are tried in order, and the first matching forum type sets the URL. A
                // forum matching none gets an empty string, which is still passed to
                // openNormalWeb.
                try {
                    String url_forward;
                    if (threadController.forumStatus.isVB3() || threadController.forumStatus.isVB4()) {
                        if (threadController.topic.isAnn()) {
                            // Announcements on VB3 or VB4 use another script, so post 7 gives
                            // prefix + "announcement.php?a=7" instead of "showthread.php?p=7".
                            url_forward = threadController.forumStatus.getPrefectUrl() + "announcement.php?a=" + forwardPost.getPostId();
                        } else {
                            url_forward = threadController.forumStatus.getPrefectUrl() + "showthread.php?p=" + forwardPost.getPostId();
                        }
                    } else if (threadController.forumStatus.isVB5()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "mobiquo/redirect.php?pid=" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.isIP()) {
                        // The raw title goes into the path, so topic 42 titled Hi with post 7
                        // gives prefix + "index.php?/topic/42-Hi#entry7".
                        url_forward = threadController.forumStatus.getPrefectUrl()
                                + "index.php?/topic/" + threadController.topic.getId() + "-" +  threadController.topic.getTitle()
                                + "#entry" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.isPB()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "viewtopic.php?t=" + threadController.topic.getId() + "#p" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.isSMF()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "index.php?topic=" + threadController.topic.getId() + ".msg" + forwardPost.getPostId() + "#msg" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.isXF()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "index.php?posts/" + forwardPost.getPostId() + "/";
                    } else if ((threadController.forumStatus.isKN1()) || threadController.forumStatus.isKN2() || threadController.forumStatus.isKN3()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "index.php?option=com_kunena&func=view&catid=" + threadController.topic.getForumId() + "&id=" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.isMB()) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "showthread.php?tid=" + threadController.topic.getId() + "&pid=" + forwardPost.getPostId();
                    } else if (threadController.forumStatus.melvodexForum.getType() != null && threadController.forumStatus.melvodexForum.getType().equals("proboards")) {
                        url_forward = threadController.forumStatus.getPrefectUrl() + "post/" + forwardPost.getPostId() + "/thread/" + threadController.topic.getId();
                    } else if (threadController.forumStatus.isYUKU()) {
                        // As in the copy-url case, floor 1 links to the topic and later floors
                        // link to the reply.
                        if(forwardPost.getFloor() != 1){
                            url_forward = threadController.forumStatus.getPrefectUrl() + "sreply/" + forwardPost.getPostId();
                        }else{
                            url_forward = threadController.forumStatus.getPrefectUrl() + "topic/" + threadController.topic.getId();
                        }
                    }else {
                        url_forward = "";
                    }
                    OpenWebViewUtil.openNormalWeb(threadController.getActivity(), url_forward);
                } catch (Exception e) {
                    L.e(e);
                }
                mode.finish();
                break;
            case 5001: // move
                // This is the same hand-off as the non-SMF merge path, but with action 5 and
                // without copying the selection into deletedPosts.
                temp = threadController.selectedPosts;
                Intent intent = new Intent(threadController.activity, ModerateActivity.class);
                intent.putExtra("melvodex_forum_id", threadController.forumStatus.getId());
                intent.putExtra("post_list", temp);
                intent.putExtra("topic", threadController.topic);
                intent.putExtra("select_forum_action", 5);
                threadController.activity.startActivityForResult(intent, 901);
                if (threadController.actionMode != null)
                    threadController.actionMode.finish();
                break;
            case 1142: // report
                data = (PostData) threadController.selectedPosts.get(0);
                MelvodexTracker.getInstance().savePostActionType("Report", MelvodexTracker.TrackerType.ALL);

                LinearLayout layout = (LinearLayout) LayoutInflater.from(threadController.activity).inflate(LayoutResources.report, null);
                // The report layout must have the EditText as its first child, or this cast fails.
                EditText editText = (EditText) layout.getChildAt(0);
                String comment = threadController.activity.getString(R.string.report_dialog_default_message);
                String signature = SignatureUtil.getSignature(threadController.activity, threadController.forumStatus, true);
                // A non-empty signature is appended after a blank line, so message M and signature
                // S give M, an empty line, then S.
                if (signature != null && signature.length() > 0) {
                    comment = comment + "\n\n" + signature;
                }
                editText.setText(comment);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(threadController.activity);
                String title = threadController.activity.getString(R.string.report_dialog_title);
                builder.setTitle(title);
                builder.setView(layout);
                builder.setCancelable(false);
                // The submit listener gets the PostData itself, so finishing the mode right after
                // the dialog is shown clears selectedPosts without emptying what is reported.
                builder.setPositiveButton(threadController.activity.getString(R.string.submit), new PostMenuClickListener(threadController, editText, data, 1));
                builder.setNegativeButton(threadController.activity.getString(R.string.cancel), new EditTextDialogListener(threadController, editText, 0));
                builder.create().show();
                mode.finish();
                break;
            case 1148: // dislike
                PostData dislikePostData = (PostData) threadController.selectedPosts.get(0);
                threadController.emotionReact(dislikePostData, -1, "dislike");
                mode.finish();
                break;
            case 1149: // who disliked
                com.bumptech.glide.AccountSyncListener.openReactionList(threadController.activity, GaldeDexType.DISLIKE, 
                        threadController.forumStatus.getId(), 
                        threadController.topic.getId(), 
                        (PostData) threadController.selectedPosts.get(0));
                mode.finish();
                break;
            case 1045: // share
                data = (PostData) threadController.selectedPosts.get(0);
                MelvodexTracker.getInstance().savePostActionType("Share", MelvodexTracker.TrackerType.ALL);
                BaseForumActivity context = threadController.activity;
                ForumStatus mForumStatus = threadController.forumStatus;
                // The share-topic request runs only when a forum status exists. A logged-out user
                // sends an empty user name, and a logged-in user sends it UTF-8 encoded.
                if (mForumStatus != null) {
                    String forumId = mForumStatus.getForumId();
                    String registerUserName = mForumStatus.melvodexForum.getUserId();
                    String tUserName = "";
                    if(mForumStatus.isLogin()){
                        tUserName = mForumStatus.melvodexForum.getUserNameOrDisplayName();
                    }
    
                    if (!StringUtil.isEmpty(tUserName)) {
                        tUserName = StringUtil.encodeUTF8(tUserName);
                    }
    
                    BaseGetAction.doAction(context, DirectoryUrlUtil.getShareTopicUrl(context, forumId, registerUserName, tUserName));
                }
    
                // The link lookup runs on an io thread, and its result reaches ActionSubscriber on
                // the main thread with the post read before the mode finishes. bindToLifecycle
                // ties the subscription to the activity's lifecycle.
                ForumLinkTask forumLinkTask = new ForumLinkTask(
                        threadController.activity, threadController.forumStatus);
                Topic currentTopic = threadController.topic;
                String currentPostId = data.getPostId();
                // BUFFER keeps each value MultiTask emits until the map step takes it.
                Observable.create(new MultiTask(forumLinkTask, 0, "post",currentPostId), Emitter.BackpressureMode.BUFFER)
                .map(link -> StringUtil.isEmpty((String) link)
                        // Without a link from the forum, the post's link is built here.
                        ? forumLinkTask.getPostUrl(currentPostId, currentTopic.getId(), currentTopic.getTitle(), currentTopic.getForumId(), currentTopic.isAnn())
                        : link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(threadController.activity.bindToLifecycle())
                .subscribe(new ActionSubscriber(6, threadController, data));
    
                mode.finish();
                break;
            case 1044: // copy post
                data = (PostData) threadController.selectedPosts.get(0);
                threadController.copyPost(data);
                mode.finish();
                break;
                // Unknown ids do nothing and leave the mode open, yet the click is still reported
                // as handled.
                default:
                    break;
            }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // selectedPosts is cleared in place, so every reference taken from it in
        // onActionItemClicked, such as temp or sPosts, or a list given to a dialog listener, is
        // empty afterwards.
        threadController.selectedPosts.clear();
        try {
            // Adapter failures during the redraw are logged rather than thrown out of the
            // callback.
            threadController.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            L.e(e);
        }
    }
}
