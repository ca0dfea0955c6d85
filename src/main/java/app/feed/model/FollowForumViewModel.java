/*
 * Builds the display model for a feed entry saying that a user now follows a forum, using one JSON
 * object. fromJson is the only builder. It parses the forum through MelvodexForumParser and reads
 * the user and feed fields through JSONUtil. It then builds a styled HTML name line, and formats
 * the "feed_score" value as the entry's time text. A null JSON object yields null and no model.
 */
package app.feed.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.melvodex.base.R;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.parse.MelvodexForumParser;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;

import org.json.JSONObject;

public final class FollowForumViewModel {
    public int auId;

    public String ttUsername;

    public String ttAvatar;

    public String feedId;

    public MelvodexForum melvodexForum;

    /**
     * Raw "feed_score" value. fromJson also uses it as the timestamp that the time text is
     * formatted from.
     */
    public int feedScore;

    public String feedType;

    public Spanned nameSpan;

    public String time;

    public FollowForumViewModel() {
    }

    public static FollowForumViewModel fromJson(Context baseContent, JSONObject feedJson) {

        if (null == feedJson) return null;
        FollowForumViewModel o = new FollowForumViewModel();
        o.melvodexForum = MelvodexForumParser.getForum(feedJson);

        JSONUtil json = new JSONUtil(feedJson);
        o.auId = json.optInteger("au_id");
        o.ttUsername = json.optString("tt_username");
        o.ttAvatar = json.optString("tt_avatar");
        o.feedType = json.optString("feed_type");
        o.feedId = json.optString("feed_id");
        int scoreTime = json.optInteger("feed_score");
        o.feedScore = scoreTime;
        // The username is styled with the last flag true and the wording with false. Both styled
        // strings are joined and parsed by Html.fromHtml in one pass, so the name comes first,
        // followed by the localized "now following" text.
        String styledUsernames = ResUtil.getStyledString(baseContent, o.ttUsername, R.color.text_black_3b, R.color.text_white, true);
        // The localized template gets an empty string as its argument, because the styled username
        // is placed before it rather than inside it.
        String styledWording = ResUtil.getStyledString(baseContent, baseContent.getString(com.melvodex.localization.R.string.someone_is_now_following, ""),
                R.color.text_black_3b, R.color.text_white, false);
        o.nameSpan = Html.fromHtml(styledUsernames + styledWording);

        // A context-level setting chooses smart (relative) or standard time formatting for the
        // same feed_score value.
        if (TimeUtil.isShowSmartTime(baseContent)) {
            o.time = FormatUtil.getSmartTime(baseContent, scoreTime);
        } else {
            o.time = FormatUtil.getStandardTime(baseContent, scoreTime);
        }
        return o;
    }

    @Override
    public String toString() {
        return "FollowForumVM{" +
                "ttAuid=" + auId +
                ", ttUserName='" + ttUsername + '\'' +
                ", ttAvatarUrl='" + ttAvatar + '\'' +
                ", feedId='" + feedId + '\'' +
                ", mMelvodexForum=" + melvodexForum +
                ", feedScore=" + feedScore +
                ", feedType='" + feedType + '\'' +
                ", nameSpan=" + nameSpan +
                ", time='" + time + '\'' +
                '}';
    }
}
