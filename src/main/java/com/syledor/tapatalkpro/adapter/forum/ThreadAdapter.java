/*
 * Shows one page of a topic's posts and runs the actions a post offers. Each get_thread reply
 * replaces the whole page, updates the post count and reply permission, may scroll to the last
 * post, and asks the HandleMenu to rebuild its menu. currentPage, total_post_num and the inner
 * TopicController share the paging arithmetic, so the page count follows the latest reply or
 * locally added post. Tapping a row records the post and its row and hands them to the context
 * action bar controller, whose actions call back into the quote, edit, share, report and messaging
 * methods here.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.download.ActivityTransitions;

import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.OpenForumProfileBuilder;
import com.melvodex.base.util.OpenWebViewUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tapatalkpro.link.ForumLinkTask;
import com.syledor.tapatalkpro.link.ShareIntents;

import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;
import com.melvodex.postlib.action.ThreadActions;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;
import com.melvodex.postlib.model.BBcodeUtil;
import com.melvodex.postlib.parser.ThreadDataParser;
import com.syledor.melvodexHD.fragment.HandleMenu;
import com.syledor.melvodexHD.menu.menucontroller.ThreadContextActionBarController;
import com.syledor.tapatalkpro.action.CallBackChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The posts of one topic in the tablet thread pane, a page of PER_PAGE posts at a time through
 * get_thread. A tap on a post opens the context action bar for it; replies and quotes open the
 * reply editor.
 */
public class ThreadAdapter extends ForumRootAdapter {

    /**
     * Posts per page; both the get_thread ranges and the page count use it.
     */
    public static final int PER_PAGE = 10;

    public Topic mTopic;
    public final boolean isAnn;
    public HandleMenu mHand;
    public ThreadContextActionBarController contextActionBarController;
    public final TopicController mTopicController = new TopicController();
    public final QuoteHelper quoteHelper = new QuoteHelper();
    /**
     * The posts of the current page only; each get_thread reply replaces them.
     */
    public final ArrayList<PostData> posts = new ArrayList<PostData>();
    /** The post the action bar is open for, and its row; null and -1 when none is. */
    public String clickedpostid;
    public int mFocusItemPosition = -1;
    /**
     * True until a get_thread reply says otherwise.
     */
    public boolean canReply = true;
    /** The posts of the topic (the forum's total_post_num). */
    public int total_post_num;
    /**
     * Consumed by the next parseCallBack, which clears it.
     */
    public boolean shouldJumpToLast;
    /** The page list of the pagination bar while it is open. */
    public AlertDialog pageListDialog;
    /**
     * 1-based.
     */
    private int currentPage = 1;

    public ThreadAdapter(Activity context, String url, int replyCount, boolean newPost, boolean isAnn, Topic topic,
                         ListView list, HandleMenu fragment) {
        super(context, url);
        this.mTopic = topic;
        this.total_post_num = replyCount;
        this.isAnn = isAnn;
        this.mHand = fragment;
        this.mListView = list;
        list.setAdapter(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift list positions, so their count is subtracted before indexing
                // posts; taps on headers or footers fall outside the range and are ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0 || index >= posts.size()) {
                    return;
                }
                PostData post = posts.get(index);
                clickedpostid = post.getPostId();
                mFocusItemPosition = index;
                if (contextActionBarController != null) {
                    contextActionBarController.postDataClick(index, post);
                }
                // Redrawn so getView can mark the tapped row as activated.
                notifyDataSetChanged();
            }
        });
        // A topic with new posts opens on its last page, where they are.
        getThreadByPage(newPost ? mTopicController.getPageNum() : 1, newPost);
    }

    /** Paging of the topic's posts. */
    public class TopicController {
        /** PER_PAGE posts a page; at least one page. */
        public int getPageNum() {
            // Ceiling division: 25 posts give 34/10 = 3 pages; 0 posts give 0, raised to 1.
            return Math.max(1, (total_post_num + PER_PAGE - 1) / PER_PAGE);
        }

        public boolean isLastPage() {
            // Uses >=, so a page beyond the count, as after posts vanish, still counts as last.
            return currentPage >= getPageNum();
        }

        /** Labels "1" to getPageNum() for the page list. */
        public String[] getPageView() {
            String[] pages = new String[getPageNum()];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = String.valueOf(i + 1);
            }
            return pages;
        }

        public boolean getNextThread() {
            return ThreadAdapter.this.getNextThread();
        }

        public boolean getPrevThread() {
            // Page 1 has no previous page; false tells the caller nothing was requested.
            if (currentPage <= 1) {
                return false;
            }
            getThreadByPage(currentPage - 1, false);
            return true;
        }
    }

    /** Posts collected for one reply that quotes them all. */
    public class QuoteHelper {
        public ArrayList<String> multiQuoteIds;

        /** Adds the post at the row to the quote list, or takes it out again. */
        public void actionMulti(int position) {
            // Created on first use and kept across page loads, so ids from several pages can be
            // quoted together.
            if (multiQuoteIds == null) {
                multiQuoteIds = new ArrayList<String>();
            }
            // position indexes posts, so it must be a row of the page shown.
            String postId = posts.get(position).getPostId();
            // A second tap on the same post removes it again.
            if (multiQuoteIds.contains(postId)) {
                multiQuoteIds.remove(postId);
            } else {
                multiQuoteIds.add(postId);
            }
        }

        /**
         * get_quote_post for the ids ("12-15" for several); the reply editor opens with the quote,
         * or empty when the forum sends none.
         */
        public void getQuotePost(String postIds, final ThreadContextActionBarController controller) {
            // The request goes through ThreadActions with its own callback, not through
            // parseCallBack.
            new ThreadActions(forumStatus, baseContext).getQuotePost(postIds, new SimpleTryTwiceCallBack() {
                @Override
                public void callBack(EngineResponse response) {
                    if (mStatus != null) {
                        mStatus.closeProgress();
                    }
                    // The action mode ends whether or not the quote arrived.
                    controller.finishModeAction();
                    String title = null;
                    String content = "";
                    // On failure or an unexpected reply the editor still opens, with a null title
                    // and empty text.
                    if (response.isSuccess() && response.getResponse() instanceof HashMap) {
                        HashUtil quote = new HashUtil((HashMap) response.getResponse());
                        title = quote.optString("post_title");
                        content = quote.optString("post_content");
                    }
                    startReplyActivity(title, content, 0);
                }
            });
        }
    }

    public void setmContextActionBarController(ThreadContextActionBarController controller) {
        this.contextActionBarController = controller;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean getNextThread() {
        // Mirrors getPrevThread at the far end; false when already on the last page by the current
        // count.
        if (currentPage >= mTopicController.getPageNum()) {
            return false;
        }
        getThreadByPage(currentPage + 1, false);
        return true;
    }

    /** Loads a page (from 1); jumpToLast scrolls to its last post once it is shown. */
    public void getThreadByPage(int page, boolean jumpToLast) {
        // currentPage changes before the reply arrives, so the paging checks already see the
        // requested page.
        currentPage = page;
        shouldJumpToLast = jumpToLast;
        loadingMore = true;
        ArrayList params = new ArrayList();
        params.add(mTopic.getId());
        // Inclusive range: page 3 asks for posts 20 to 29.
        params.add((page - 1) * PER_PAGE);
        params.add(page * PER_PAGE - 1);
        params.add(true);
        engine.call("get_thread", params);
    }

    /** Appends a post the reply screen returned (its result map) and shows it at the end. */
    public void addItem(HashMap post) {
        // Built with the same parser as thread posts, so it shows like them.
        posts.add(ThreadDataParser.createPostDataBean(post, baseContext, forumStatus, new BBcodeUtil(baseContext), mTopic));
        // Counted locally, so the page count can grow to a new page before the next get_thread.
        total_post_num++;
        notifyDataSetChanged();
        if (mListView != null) {
            mListView.setSelection(posts.size() - 1);
        }
    }

    public void setShouldJumpToLast() {
        shouldJumpToLast = true;
    }

    /**
     * shouldJumpToLast is passed through, so a jump set by setShouldJumpToLast applies to this
     * reload.
     */
    public void refresh(int page) {
        getThreadByPage(page, shouldJumpToLast);
    }

    @Override
    public void refresh() {
        getThreadByPage(currentPage, shouldJumpToLast);
    }

    /** Opens the reply editor of the topic, with a title and text already filled in. */
    public void startReplyActivity(String title, String content, int position) {
        // The editor gets the topic's upload flag with the prefilled title and text.
        ActivityTransitions.openReplyEditor(baseContext, forumStatus, mTopic, title, content, position,
                mTopic.isCanUpload());
    }

    /** The row of the post in the page shown. */
    public int getPosition(PostData post) {
        // -1 when the post is not on the page shown.
        return posts.indexOf(post);
    }

    public String getPostUrl(PostData post) {
        return new ForumLinkTask(baseContext, forumStatus).getPostUrl(post.getPostId(), mTopic.getId(), mTopic.getTitle(),
                mTopic.getForumId(), mTopic.isAnn());
    }

    /** get_raw_post, then the editor opens on the post's own text (edit mode 40). */
    public void editPost(final PostData post) {
        new ThreadActions(forumStatus, baseContext).getRawPost(post.getPostId(), new SimpleTryTwiceCallBack() {
            @Override
            public void callBack(EngineResponse response) {
                // The editor opens only with the raw text; otherwise the error is shown as a
                // toast.
                if (!response.isSuccess() || !(response.getResponse() instanceof HashMap)) {
                    Toast.makeText(baseContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                HashUtil raw = new HashUtil((HashMap) response.getResponse());
                Intent intent = new Intent(baseContext, CreateTopicActivity.class);
                intent.putExtra("postid", post.getPostId());
                intent.putExtra("posttitle", raw.optString("post_title"));
                intent.putExtra("postcontent", raw.optString("post_content"));
                // The same mode 40 goes in the intent and in the start call.
                intent.putExtra("modifytype", 40);
                intent.putExtra("melvodex_forum_id", forumStatus.getId());
                intent.putExtra("subforum_id", mTopic.getForumId());
                intent.putExtra("edit_reason", raw.optString("edit_reason"));
                intent.putExtra("canUpload", mTopic.isCanUpload());
                CreateTopicActivity.startWithIntent(baseContext, intent, forumStatus, 40);
            }
        });
    }

    public void sharePost(PostData post) {
        ShareIntents.shareTopic(baseContext, forumStatus, getPostUrl(post), mTopic, post);
    }

    public void thankPost(PostData post) {
        post.discussionviewThankAction(baseContext, forumStatus);
    }

    public void likePost(PostData post) {
        post.discussionviewLikeAction(baseContext, forumStatus, mTopic);
    }

    public void unlikePost(PostData post) {
        post.unlikePost(baseContext, forumStatus);
    }

    /** A private message to the post's author. */
    public void messageAuthor(PostData post) {
        CreateMessageActivity.messageDraft(baseContext, forumStatus.getId(), post.getAuthor(), null);
    }

    /** A conversation with the post's author. */
    public void startConversation(PostData post) {
        CreateMessageActivity.recipients(baseContext, forumStatus.getId(), post.getAuthor(), null);
    }

    public void viewAuthorProfile(PostData post) {
        // A missing author sends a null user id; the name still comes from the post.
        UserBean author = post.getAuthor();
        new OpenForumProfileBuilder(baseContext, forumStatus.getId())
                .setForumUserId(author == null ? null : String.valueOf(author.getFuid()))
                .setForumUserName(post.getRealName())
                .create();
    }

    public void copyPost(PostData post) {
        ClipboardManager clipboard = (ClipboardManager) baseContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the content as the PostData holds it, not the raw text from get_raw_post.
        clipboard.setText(post.getPostContent());
    }

    public void copyPostUrl(PostData post) {
        ClipboardManager clipboard = (ClipboardManager) baseContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(getPostUrl(post));
        Toast.makeText(baseContext, baseContext.getString(R.string.copy_url_msg), Toast.LENGTH_LONG).show();
    }

    public void openPostInBrowser(PostData post) {
        OpenWebViewUtil.openNormalWeb(baseContext, getPostUrl(post));
    }

    /** Asks for a reason, then reports the post to the forum's moderators. */
    public void reportPost(final PostData post) {
        final EditText reason = new EditText(baseContext);
        new AlertDialog.Builder(baseContext)
                .setTitle(R.string.report_dialog_title)
                .setView(reason)
                .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason is sent as typed, empty text included.
                        new ThreadActions(forumStatus, baseContext).reportPost(reason.getText().toString(), post.getPostId(), new SimpleTryTwiceCallBack() {
                            @Override
                            public void callBack(EngineResponse response) {
                                if (response.isSuccess()) {
                                    Toast.makeText(baseContext, baseContext.getString(R.string.report_successful), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(baseContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void parseCallBack(List result) {
        // Cleared before the check, so a failed reply still clears the flag.
        loadingMore = false;
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        // The reply is parsed into a Topic whose reply count, reply permission and post list feed
        // the adapter.
        Topic page = ThreadDataParser.createThreadDataBean((HashMap) result.get(1), baseContext, forumStatus);
        // Replaces both the constructor's replyCount and any local additions from addItem.
        total_post_num = page.getReplyCount();
        canReply = page.isCanReply();
        // The new page replaces the old one; posts never build up across pages.
        posts.clear();
        posts.addAll(page.getPostDatas());
        notifyDataSetChanged();
        if (shouldJumpToLast && mListView != null && !posts.isEmpty()) {
            mListView.setSelection(posts.size() - 1);
        }
        // Cleared whether or not it scrolled, so a jump applies to one reply only.
        shouldJumpToLast = false;
        // The menu is rebuilt after each page, since canReply and the page may have changed.
        if (mHand != null) {
            mHand.refreshMenu(null);
        }
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        PostData post = posts.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(post.getRealName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(post.getPostContent());
        // Only the row tapped last shows as activated; mFocusItemPosition is a row of posts, not a
        // list position with headers.
        view.setActivated(position == mFocusItemPosition);
        return view;
    }
}
