package pm;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads2.ListTagHandler;
import app.download.ThemeUtils;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.bean.PrivateMessage;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.EmojiMappingUtil;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;
import com.melvodex.postlib.util.EmojiImageGetter;

import java.util.ArrayList;

/**
 * initViews must be called before bind, because bind uses the view fields set there.
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TKAvatarImageView avatarView;
    public TextView usernameView;
    public TextView timeView;
    public TextView titleView;
    public TextView contentView;
    public View unreadIcon;
    public ImageView onlineIcon;
    public PrivateMessage privateMessage;
    public boolean isLightTheme;
    public int defaultAvatarRes;

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public final void bind(ForumStatus forumStatus, boolean InboxHolder, PrivateMessage privateMessage) {
        ArrayList names;
        // Holders are reused, so the round avatar is set again before the group case may turn it
        // off.
        avatarView.setCircle(true);
        this.privateMessage = privateMessage;
        if (InboxHolder) {
            String iconUrl = privateMessage.getIconUrl();
            ForumImageTools.loadForumAvatar(forumStatus.getId().intValue(),
                    String.valueOf(privateMessage.getMsgFromUserId()),
                    iconUrl,
                    avatarView,
                    defaultAvatarRes);
        } else if (CollectionUtil.isEmpty(privateMessage.getMsgTo()) || privateMessage.getMsgTo().size() == 1) {
            String iconUrl = privateMessage.getIconUrl();
            // Uses the first recipient's id, or "0" when there is none.
            String userId = privateMessage.getMsgToUserid() != null && privateMessage.getMsgToUserid().size() != 0 ? privateMessage.getMsgToUserid().get(0) : "0";
            ForumImageTools.loadForumAvatar(forumStatus.getId().intValue(), userId, iconUrl, avatarView, defaultAvatarRes);
        } else {
            // With two or more recipients, a fixed group image with rounded corners is shown
            // instead of a user avatar.
            avatarView.setCircle(false);
            avatarView.setCornerRadius(this.context.getResources().getDimension(R.dimen.cardview_forumicon_radius));
            DirectoryImageTools.displayImage(this.itemView.getContext(), DrawableIds.group_detail_avatar, defaultAvatarRes, avatarView);
        }
        if (TimeUtil.isShowSmartTime(this.itemView.getContext())) {
            this.timeView.setText(FormatUtil.getSmartTime(this.itemView.getContext(), privateMessage.getTimeStamp()));
        } else {
            this.timeView.setText(privateMessage.getSentDateString(this.itemView.getContext()));
        }

        this.titleView.setText(privateMessage.getMsgSubject());
        if (privateMessage.getShortContent() != null) {
            // &quot; is turned back into a quote mark before the HTML is parsed, and emoji codes
            // are mapped according to the forum version.
            String sb = privateMessage.getShortContent().replaceAll("&quot;", "\"");
            EmojiImageGetter imgGetter = new EmojiImageGetter(this.itemView.getContext());
            CharSequence spanned = Html.fromHtml(EmojiMappingUtil.parseAllShortContentEmoji(sb, forumStatus.getVersion()), imgGetter, new ListTagHandler());
            this.contentView.setText(spanned);
        }
        if (privateMessage.getMsgState() == 1) {
            ResUtil.setForumUnreadColor(this.context, unreadIcon);
            this.unreadIcon.setVisibility(View.VISIBLE);
        } else {this.unreadIcon.setVisibility(View.INVISIBLE);}
        if (InboxHolder) {
            if (privateMessage.getMsgFrom() != null) {
                names = new ArrayList();
                // The inbox prefers the sender's display name over the raw name.
                if (privateMessage.getMsgFromDisplay() != null) {
                    names.add(privateMessage.getMsgFromDisplay());
                } else {
                    names.add(privateMessage.getMsgFrom());
                }

                setNamesText(this.usernameView, buildNames(names));
            }
        } else if (privateMessage.getMsgToString() != null) {
            names = privateMessage.getMsgTo();
            setNamesText(this.usernameView, buildNames(names));
        }
        if (privateMessage.isSelected()) {
            ThemeUtils.applyBlueBackground((Activity) this.itemView.getContext(), this.itemView);
        } else {this.itemView.setBackgroundColor(ResUtil.getColorByTheme(this.itemView.getContext(), ColorResIds.white_f8f8f8, R.color.black_2nd_bg_dark_1c1c1f));}
        if (privateMessage.isOnline()) {
            onlineIcon.setVisibility(View.VISIBLE);
            onlineIcon.setImageResource(R.drawable.online);
        } else {onlineIcon.setVisibility(View.GONE);}
    }

    /**
     * Keeps up to two distinct names, then either the third name (exactly 3) or an "others" entry
     * counting names.size() - 2. For example, 5 names give the first two plus 3. [A, A, B] gives
     * [A, B].
     */
    public final ArrayList buildNames(ArrayList names) {
        ArrayList res = new ArrayList();
        if (!CollectionUtil.isEmpty(names)) {
            for (int i = 0; i < names.size(); i++) {
                if (i < 2) {
                    if (!res.contains(names.get(i))) {
                        res.add(names.get(i));
                    }
                } else if (names.size() == 3) {
                    res.add(names.get(i));
                    return res;
                } else {
                    if (names.size() > 3) {
                        res.add(String.format(itemView.getContext().getString(com.melvodex.localization.R.string.notificationmsg_others), names.size() - 2));
                    }
                    return res;
                }
            }
        }
        return res;
    }

    public final void initViews() {
        context = itemView.getContext();
        avatarView = itemView.findViewById(ViewIds.notificationmessage_usericon);
        usernameView = itemView.findViewById(ViewIds.notificationmessage_username);
        timeView = itemView.findViewById(ViewIds.notificationmessage_time);
        titleView = itemView.findViewById(ViewIds.notificationmessage_title);
        contentView = itemView.findViewById(ViewIds.notificationmessage_content);
        unreadIcon = itemView.findViewById(ViewIds.notification_unreadicon);
        onlineIcon = itemView.findViewById(ViewIds.onlineStatus);
        usernameView.setSingleLine();
        isLightTheme = AppUtils.isLightTheme(itemView.getContext());
        usernameView.setTextColor(ResUtil.getColorByTheme(itemView.getContext(), R.color.text_black_3b, R.color.text_white));
        titleView.setTextColor(ResUtil.getColorByTheme(itemView.getContext(), R.color.text_black_3b, R.color.text_white));
        contentView.setTextColor(ResUtil.getColorByTheme(itemView.getContext(), R.color.all_gray, R.color.text_gray_cc));
        contentView.setTextSize(15);
        contentView.setLineSpacing(0f, 1.1f);
        if (isLightTheme) {
            defaultAvatarRes = R.drawable.default_avatar;
        } else {defaultAvatarRes = R.drawable.default_avatar_dark;}
        titleView.setPadding(0, 0, 0, 0);
    }

    /**
     * Joins at most three names as "A", "A and B" or "A, B and C". An empty list leaves the
     * previous text. The view's context must be an Activity.
     */
    public final void setNamesText(TextView view, ArrayList msgTo) {
        if (!CollectionUtil.isEmpty(msgTo)) {
            Activity context = (Activity) itemView.getContext();
            String toText;
            if (CollectionUtil.isEmpty(msgTo)) {
                toText = "";
            } else {
                StringBuilder sb = new StringBuilder();
                if (msgTo.size() == 1) {
                    sb.append(msgTo.get(0));
                } else if (msgTo.size() == 2) {
                    sb.append(msgTo.get(0));
                    sb.append(context.getString(com.melvodex.localization.R.string.notificationmsg_and));
                    sb.append(msgTo.get(1));
                } else {
                    sb.append(msgTo.get(0));
                    sb.append(", ");
                    sb.append(msgTo.get(1));
                    sb.append(context.getString(com.melvodex.localization.R.string.notificationmsg_and));
                    sb.append(msgTo.get(2));
                }
                toText = sb.toString();
            }
            if (!StringUtil.isEmpty(toText)) {view.setText(toText);}
        }
    }
}
