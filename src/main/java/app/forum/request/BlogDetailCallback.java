/*
 * Turns a blog-detail JSON response into a PostBody and hands it to a BlogLoadCallback. asyncParse
 * reads result.blog and copies its fields into PostBody fields. It renders the blog content
 * through BBcodeUtil with the ForumStatus from the shared BlogContext, and gathers category names
 * and tag objects into the emotions list as InterestTags. actionCallBack then delivers that
 * PostBody, or null when parsing produced none.
 */
package app.forum.request;

import com.syledor.tapatalkpro.bean.InterestTag;
import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.ParserUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.BBcodeUtil;

import ads2.PostBody;
import app.blog.BlogLoadCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlogDetailCallback extends MelvodexAjaxAction.ActionCallBack {
    public final BlogContext holder;
    public final BlogLoadCallback callback;

    public BlogDetailCallback(BlogContext holder, BlogLoadCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void actionCallBack(Object object) {
        // Anything other than a PostBody, including null from a failed parse, is reported as null,
        // so the listener gets exactly one call either way.
        if (object instanceof PostBody) {
            callback.onBlogLoaded((PostBody) object);
        } else {
            callback.onBlogLoaded(null);
        }
    }

    @Override
    public final Object asyncParse(Object object) {
        PostBody postBody = null;

        JSONObject result = null;
        if (object instanceof JSONObject) {
            result = (JSONObject) object;
        }

        // Input that is not a JSONObject, and a response without a result key, both yield null.
        if (result == null) {
            return postBody;
        }

        if (!result.has("result")) {
            return postBody;
        } else {
            try {
                // getJSONObject throws when result or result.blog is absent or not an object. That
                // happens before the PostBody is created, so the catch below then returns null.
                JSONObject jblog = result.getJSONObject("result").getJSONObject("blog");
                JSONUtil blog = new JSONUtil(jblog);
                postBody = new PostBody();
                String nextUrl = blog.optString("next");
                String nextTitle = blog.optString("next_title");
                // Each blog field lands in a PostBody slot with a different name: content goes to
                // signature, title to quoteAuthor, blog_id to thumbUrl, the comment count as a
                // string to videoUrl, permalink to title, timestamp to avatarUrl and link to
                // content. Whatever reads this PostBody has to use the same mapping.
                postBody.signature = blog.optString("content");
                String prevTitle = blog.optString("prev_title");
                postBody.quoteAuthor = blog.optString("title");
                postBody.thumbUrl = blog.optString("blog_id");
                postBody.videoUrl = "" + blog.optInteger("comment_count");
                postBody.title = blog.optString("permalink");
                String prevUrl = blog.optString("prev");
                postBody.avatarUrl = blog.optString("timestamp");
                postBody.content = blog.optString("link");
                JSONObject author = blog.optJSONObject("author");
                JSONUtil authorUtil = new JSONUtil(author);
                String avatar = authorUtil.optString("avatar");
                String userId = authorUtil.optString("user_id");
                // The author's name is kept in quoteText.
                postBody.quoteText = authorUtil.optString("name");
                JSONArray categories = blog.optJSONArray("category");
                BBcodeUtil bbcodeUtil = new BBcodeUtil(holder.context);
                // The blog content, already held in signature, is run through BBcodeUtil using the
                // holder's context and ForumStatus, and the result is stored as pendingImages.
                postBody.pendingImages = bbcodeUtil.process(postBody.signature, holder.forumStatus, true, true, false, 0, postBody, true);

                if (categories != null && categories.length() > 0) {
                    JSONObject cat = categories.optJSONObject(0);
                    if (cat != null) {
                        JSONUtil c = new JSONUtil(cat);
                        String catId = c.optString("cat_id");
                        String catName = c.optString("name");
                        String catCount = c.optString("count");
                        String catParent = c.optString("parent");
                    }

                    // Each category object whose name is neither empty nor Uncategorized (in any
                    // case) becomes an InterestTag looked up by that name. Categories are appended
                    // with no duplicate check. emotions is created only on first use, so it stays
                    // null when nothing qualifies.
                    for (int i = 0; i < categories.length(); i++) {
                        cat = categories.optJSONObject(i);
                        if (cat == null) {
                            continue;
                        }
                        String categoryName = ParserUtil.optString(cat.opt("name"));
                        if (StringUtil.isEmpty(categoryName) || categoryName.equalsIgnoreCase("Uncategorized")) {
                            continue;
                        }
                        InterestTag t = InterestTag.getTag(categoryName);
                        if (postBody.emotions == null) {
                            postBody.emotions = new ArrayList<InterestTag>();
                        }
                        postBody.emotions.add(t);
                    }
                }

                JSONArray jTags = blog.optJSONArray("tag");

                // Tags are read in their own try block, so a failure here still returns the body
                // and the categories already gathered.
                try {
                    if (jTags != null && jTags.length() > 0) {
                        for (int i = 0; i < jTags.length(); i++) {
                            InterestTag t = InterestTag.getTag(jTags.optJSONObject(i));
                            if (t == null || StringUtil.isEmpty(t.getTagDisplay()) || t.getTagDisplay().equalsIgnoreCase("Uncategorized")) {
                                continue;
                            }
                            // A tag is added only when emotions does not already contain an equal
                            // InterestTag, so a tag that matches a category added above is not
                            // repeated.
                            if (postBody.emotions == null || !postBody.emotions.contains(t)) {
                                if (postBody.emotions == null) {
                                    postBody.emotions = new ArrayList<InterestTag>();
                                }
                                postBody.emotions.add(t);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return postBody;
            }
        }
        return postBody;
    }
}
