/*
 * Static helpers that build Android share intents for a subforum, a forum invite, a topic and a
 * blog. Each one builds an ACTION_SEND text/plain intent. The invite and topic variants wrap it in
 * a chooser that also offers an ACTION_VIEW intent for the same link. The blog variant wraps its
 * link in a share-redirect url. The subforum variant gets its link asynchronously from
 * ForumLinkTask before it builds the intent.
 */
package com.syledor.tapatalkpro.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.action.BaseGetAction;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.util.StringUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.PostData;
import com.melvodex.postlib.model.Topic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.base.BaseActivity;
import app.listeners.ConversationLoadSubscriber;
import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ShareIntents {

    /**
     * Form-encodes v as UTF-8 and also escapes '.', which URLEncoder leaves alone, so "a.b c"
     * becomes "a%2Eb+c". Returns an empty string only if UTF-8 is unsupported.
     */
    public static String encodeUrl(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8").replace(".", "%2E");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void shareSubforum(Context ctx, Subforum subforum,
                                     ForumStatus forumStatus) {
        ForumLinkTask tasks = new ForumLinkTask(ctx, forumStatus);

        // MultiTask produces the link on an io thread, and the map turns it into the intent on the
        // main thread. The activity's lifecycle binding unsubscribes the chain. ctx must be a
        // BaseActivity or the cast throws.
        Observable.create(new MultiTask(tasks, 0, "forum", subforum.getSubforumId()), Emitter.BackpressureMode.BUFFER)
                .map(new Func1<Object, Intent>() {
                    @Override
                    public Intent call(Object url) {
                        // Shared like a topic: the link, then the subforum's name.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, subforum.getName());
                        share.putExtra(Intent.EXTRA_TEXT, url + "\r\n\n" + subforum.getName());
                        return share;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity)ctx).bindToLifecycle())
                .subscribe(new ConversationLoadSubscriber(ctx, 12));
    }

    public static void shareForumInvite(Context context, ForumStatus status) {
        String forumName = status.melvodexForum.getName();
        String url = status.melvodexForum.getUrl();

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        String endLine = System.getProperty("line.separator", "\n");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, status.getCurrentUserName() + " invites you to join " + forumName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Click the following link to join " + forumName + ":"
                + endLine + endLine + url);
        Uri uri = Uri.parse(url);
        Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.share));
        // EXTRA_INITIAL_INTENTS puts the open-link intent first in the chooser, ahead of the share
        // targets.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{openLink});
        context.startActivity(chooser);

        // After the chooser starts, the share is recorded in Prefs under getForumId, while the
        // posted event carries getId as forumid.
        Prefs.alreadyShareToYourContacts(context, status.getForumId());

        Integer forumId = status.getId();
        EventBusItem msg = new EventBusItem("share_to_contacts");
        msg.put("forumid", forumId);
        BaseEventBusUtil.post(msg);
    }

    public static void shareTopic(Context context, ForumStatus forumStatus, String url, Topic topic, PostData postData) {
        String forumId;
        String user_id;
        String userName;
        // With a forum status, the share is reported by a GET to the share-topic url. The user
        // name is sent only when logged in and is UTF-8 encoded when it is not empty.
        if (forumStatus != null) {
            forumId = forumStatus.getForumId();
            user_id = forumStatus.melvodexForum.getUserId();
            if (forumStatus.isLogin()) {
                userName = forumStatus.melvodexForum.getUserNameOrDisplayName();
            } else {
                userName = "";
            }
            userName = !StringUtil.isEmpty(userName) ? StringUtil.encodeUTF8(userName) : userName;
            String urlStr = DirectoryUrlUtil.getShareTopicUrl(context, forumId, user_id, userName);
            BaseGetAction.doAction(context, urlStr);
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, topic.getTitle());
        // The text is the link followed by the post content when a post is shared, and by the
        // topic title otherwise. topic must not be null, because its title is always the subject.
        if (postData != null) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, url + "\r\n\n" + postData.getPostContent());
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, url + "\r\n\n" + topic.getTitle());
        }
        Uri uri = Uri.parse(url);
        Intent openLink = new Intent(Intent.ACTION_VIEW, uri);
        Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.share));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{openLink});
        context.startActivity(chooser);
    }

    public static void shareBlog(Context context, BlogListItem mblogListItem, String forumId, String linkUrl) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mblogListItem.getBlogTitle());
        String blogLink = "";
        // A shared link is used as it is. Otherwise the base is the CMS url when set, else
        // linkUrl, and "?p=" or "/?p=" is added so that exactly one slash comes before the query.
        if (!StringUtil.isEmpty(mblogListItem.getSharedLink())) {
            blogLink = encodeUrl(mblogListItem.getSharedLink()) +
                    "&share_tid=" +
                    mblogListItem.getBlogId() +
                    "&share_fid=" + forumId + "&share_type=b";
        } else {
            String url = "";
            String blogUrl = linkUrl;
            if (!StringUtil.isEmpty(mblogListItem.getCmsUrl())) {
                blogUrl = mblogListItem.getCmsUrl();
            }
            url = url + "" + blogUrl;
            String endUrl = "";
            if (blogUrl.endsWith("/")) {
                endUrl = "?p=";
            } else {
                endUrl = "/?p=";
            }
            // Only the blog url is encoded, and the share parameters stay raw so they become
            // parameters of the outer link. For example, base site/blog with blog id 7 and forum
            // id 3 gives site%2Fblog%2F%3Fp%3D7&share_tid=7&share_fid=3&share_type=b.
            blogLink = encodeUrl(url + endUrl + mblogListItem.getBlogId()) +
                    "&share_tid=" +
                    mblogListItem.getBlogId() +
                    "&share_fid=" + forumId + "&share_type=b";

            blogLink = blogLink.trim();
        }
        // The result goes after url= on the share-redirect url and is sent with the blog title on
        // the next line.
        blogLink = "https://r.forumapp.example/shareLink?url=" + blogLink;
        sendIntent.putExtra(Intent.EXTRA_TEXT, blogLink + "\r\n" + mblogListItem.getBlogTitle());
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)));
    }
}
