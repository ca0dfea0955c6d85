package blog;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.TopicPreviewInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a BlogListItem from one entry of a "blogs" array. The keys are those of the blog detail
 * response: blog_id, title, timestamp, content, comment_count, link, next, an "author" object and
 * a "category" array whose first entry names the item's category.
 */
public final class BlogItemParser {

    private BlogItemParser() {
    }

    /** Returns null for a missing entry or one without a blog id. */
    public static BlogListItem parseBlogListItem(JSONObject json) {
        if (JSONUtil.isEmpty(json)) {
            return null;
        }
        JSONUtil blog = new JSONUtil(json);
        String blogId = blog.optString("blog_id");
        if (StringUtil.isEmpty(blogId)) {
            return null;
        }
        BlogListItem item = new BlogListItem();
        item.setBlogId(blogId);
        item.setBlogTitle(blog.optString("title"));
        item.setTimeStamp(blog.optString("timestamp"));
        item.setContentPreview(blog.optString("content"));
        item.setSharedLink(blog.optString("link"));
        item.setNext(blog.optString("next"));
        int commentCount = blog.optInteger("comment_count", 0);
        item.setCommentNumber(commentCount);
        item.setCommentCount(String.valueOf(commentCount));

        JSONUtil author = new JSONUtil(blog.optJSONObject("author"));
        item.setAvatar(author.optString("avatar"));
        item.setUserId(author.optString("user_id"));
        item.setUserName(author.optString("name"));

        JSONArray categories = blog.optJSONArray("category");
        if (!JSONUtil.isEmpty(categories) && categories.optJSONObject(0) != null) {
            JSONUtil category = new JSONUtil(categories.optJSONObject(0));
            item.setCategoryId(category.optString("cat_id"));
            item.setCategoryName(category.optString("name"));
            item.setCategoryCount(category.optString("count"));
            item.setCategoryParent(category.optString("parent"));
        }

        JSONObject preview = blog.optJSONObject("preview");
        if (JSONUtil.notEmpty(preview)) {
            TopicPreviewInfoBean previewInfo = TopicPreviewInfoBean.parse(preview, blogId);
            item.setPreviewInfoBean(previewInfo);
            if (previewInfo != null && StringUtil.notEmpty(previewInfo.getOriginUrl())) {
                item.setPreviewImage(previewInfo.getOriginUrl());
                item.setHasPhoto(true);
            }
        }
        return item;
    }
}
