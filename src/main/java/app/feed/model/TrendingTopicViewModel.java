/*
 * Holds one trending feed item, either a topic or a blog entry. type 2 marks topic items.
 * fromTopicJson parses the JSON through TopicMapper and copies the title and forum name from the
 * resulting Topic. It then picks an image URL, formats the timestamp and turns the title into an
 * HTML span. The two-argument constructor also sets type 2. The other constructors leave type at 0
 * unless the caller sets it.
 */
package app.feed.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.Topic;

import org.json.JSONObject;

import messaging.TopicMapper;

public final class TrendingTopicViewModel {
    public Topic topic;
    public BlogListItem blogItem;

    public String imageUrl;

    public int timeStamp;

    public String title;

    public String forumName;

    /** The blog author's name, for blog items. */
    public String userName;

    /**
     * Item kind. fromTopicJson and the two-argument constructor set it to 2, and the other
     * constructors leave it at 0.
     */
    public int type;

    public Spanned titleSpan;

    public String time;

    public TrendingTopicViewModel(Topic  topic) {
        this.topic = topic;
    }

    // The second argument is ignored; this constructor always marks the item as type 2
    public TrendingTopicViewModel(Topic topic, int variant) {
        this.topic = topic;
        this.type = 2;
    }

    public TrendingTopicViewModel() {
    }

    /**
     * autoTimeFlag chooses smart time when true and standard time when false. Null is returned
     * when TopicMapper yields no topic.
     */
    public static TrendingTopicViewModel fromTopicJson(Context baseContext, boolean autoTimeFlag, JSONObject topicJson) {
        Topic baseTopic = TopicMapper.parseTopicJson(baseContext, topicJson);
        if (baseTopic == null) return null;
        TrendingTopicViewModel model = new TrendingTopicViewModel(baseTopic);
        model.type = 2;

        model.title = model.topic.getTitle();
        model.forumName = model.topic.getMelvodexForumName();

        // Image precedence is preview thumb, then preview origin, then the topic image. When a
        // preview exists but both of its URLs are empty, the topic image is not consulted and
        // imageUrl stays null.
        if (model.topic.getPreview() != null) {
            if (StringUtil.notEmpty(model.topic.getPreview().getThumbUrl())) {
                model.imageUrl = model.topic.getPreview().getThumbUrl();
            } else if (StringUtil.notEmpty(model.topic.getPreview().getOriginUrl())) {
                model.imageUrl = model.topic.getPreview().getOriginUrl();
            }
        } else if (StringUtil.notEmpty(model.topic.getTopicImgUrl())) {
            model.imageUrl = model.topic.getTopicImgUrl();
        }

        model.timeStamp = model.topic.getTimeStamp();
        // A zero timestamp leaves time null, so no time text is produced for undated topics.
        if (model.topic.getTimeStamp() != 0) {
            if (autoTimeFlag) {
                model.time = FormatUtil.getSmartTime(baseContext, model.timeStamp);
            } else {
                model.time = FormatUtil.getStandardTime(baseContext, model.timeStamp);
            }
        }
        model.titleSpan = Html.fromHtml(model.title);

        return model;
    }

    @Override
    public String toString() {
        return "TrendingTopicOrBlogVM{" +
                "mType=" + type +
                ", title='" + title + '\'' +
                '}';
    }
}
