/*
 * Base for notification row holders: the constructor caches the view's context and sets a
 * theme-dependent background, and the final helpers turn NotificationData into shown text and
 * images. getUsernamesText joins user names with styleText and gray connector strings, bindTime
 * formats a timestamp in smart or standard form, bindUnreadIndicator shows or hides an unread
 * marker, and bindAvatar chooses a fixed icon or loads a forum avatar by notification type and
 * sub-type.
 */
package app.notification.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.NotificationData;
import com.melvodex.base.R;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.FormatUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.TimeUtil;
import com.melvodex.base.view.TKAvatarImageView;

import app.download.ThemeUtils;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;

public abstract class NotificationViewHolder extends RecyclerView.ViewHolder {
   public final Context context;
   /** The notification last bound to this row, read by its click handler. */
   public NotificationData notificationData;

   public NotificationViewHolder(View view) {
      super(view);
      this.context = view.getContext();
      // pickByTheme receives a light and a dark color and chooses between them for this context.
      view.setBackgroundResource(ThemeUtils.pickByTheme(this.context, R.color.text_white, R.color.black_2nd_bg_dark_1c1c1f));
   }

   public final String styleText(String text) {
      // Picks text_black_3b or text_white by theme and passes that color with the text to ResUtil.
      int lightColor = R.color.text_black_3b;
      int darkColor = R.color.text_white;
      Context context = this.context;
      return ResUtil.getStyledStringByColorVal(context, text, ResUtil.getColorByTheme(context, lightColor, darkColor), true);
   }

   public final String getUsernamesText(NotificationData data) {
      // A null or empty user list yields an empty string.
      if (data.getUserList() != null && data.getUserList().size() != 0) {
         int userCount = data.getUserList().size();
         int andResId = com.melvodex.localization.R.string.and;
         Context context = this.context;
         int grayColor = ColorResIds.text_gray_73;
         int grayDarkColor = R.color.text_gray_cc;
         // The padding spaces keep the connector from running into the names on either side.
         String andText = " " + context.getString(andResId) + " ";
         String styledAnd = ResUtil.getStyledString(context, andText, grayColor, grayDarkColor, false);
         String styledOthers = ResUtil.getStyledString(context, " " + context.getString(com.melvodex.localization.R.string.notificationsub_andothers) + " ", grayColor, grayDarkColor, false);
         // E.g. one user A gives styled A; two give A, and, B; three give 'A, B' as one styled
         // piece, then and, then C.
         if (userCount == 1) {
            return this.styleText(data.getUserList().get(0).getUsername());
         } else if (userCount == 2) {
            return this.styleText(data.getUserList().get(0).getUsername()) + styledAnd + this.styleText(data.getUserList().get(1).getUsername());
         } else if (userCount == 3) {
            return this.styleText(data.getUserList().get(0).getUsername() + ", " + data.getUserList().get(1).getUsername()) + styledAnd + this.styleText(data.getUserList().get(2).getUsername());
         } else {
            // Four or more users: only the first two names are shown, followed by the styled 'and
            // others' string, so five users give 'A, B' and others.
            String firstNames = this.styleText(data.getUserList().get(0).getUsername() + ", " + data.getUserList().get(1).getUsername());
            return firstNames + styledOthers;
         }
      } else {
         return "";
      }
   }

   public final void bindTime(int time, TextView view) {
      Context context = this.context;
      // TimeUtil.isShowSmartTime decides on each call between getSmartTime and getStandardTime for
      // the same int time.
      if (TimeUtil.isShowSmartTime(context)) {
         view.setText(FormatUtil.getSmartTime(context, time));
      } else {
         view.setText(FormatUtil.getStandardTime(context, time));
      }
   }

   public final void bindUnreadIndicator(NotificationData data, View view) {
      if (data.isUnread()) {
         view.setVisibility(View.VISIBLE);
         ResUtil.setForumUnreadColor(this.context, view);
      } else {
         // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
         // between read and unread.
         view.setVisibility(View.INVISIBLE);
      }
   }

   public final void bindAvatar(TKAvatarImageView view, NotificationData data) {
      // Circle and CENTER_CROP are set on every bind so a reused view drops the CENTER_INSIDE left
      // by an earlier award row.
      view.setCircle(true);
      view.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Context context;
      // task_finish is matched case-sensitively, and only a vip token type sets the logo here.
      if ("task_finish".equals(data.getNotificationType())) {
         if ("vip".equalsIgnoreCase(data.getTokenType())) {
            view.setImageResource(R.drawable.melvodex_logo);
         }
      } else if ("award".equalsIgnoreCase(data.getNotificationType())) {
         if ("emotion_silver_award".equalsIgnoreCase(data.getSubType())) {
            view.setImageResource(DrawableIds.tk_notification_silver_award_icon);
         } else if ("emotion_gold_award".equalsIgnoreCase(data.getSubType())) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(DrawableIds.tk_notification_gold_award_icon);
         } else if ("emotion_diamond_award".equalsIgnoreCase(data.getSubType())) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(DrawableIds.tk_notification_diamond_award_icon);
         } else if ("participated_award".equalsIgnoreCase(data.getSubType()) || "generic_award".equals(data.getSubType())) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(DrawableIds.tk_notification_gold_point_icon);
         } else if ("vip_award".equalsIgnoreCase(data.getSubType())) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(DrawableIds.tk_notification_vip_award_icon);
         }
      } else {
         // For all other types the user list is read without a null check, so it is expected to be
         // non-null.
         int userCount = data.getUserList().size();
         context = this.context;
         // More than one user shows the theme's group icon instead of any single avatar.
         if (userCount > 1) {
            view.setImageDrawable(ResUtil.getDrawableByTheme(context, DrawableIds.convchatgroupicon, DrawableIds.convchatgroupicon_dark));
         } else {
            String avatarUrl;
            if (data.getUserList().size() > 0) {
               // One user supplies that user's avatar URL; an empty list passes an empty URL,
               // leaving the themed default avatar as the fallback.
               avatarUrl = data.getUserList().get(0).getUserAvatarUrl();
            } else {
               avatarUrl = "";
            }

            // The fallback drawable is the light or dark default avatar, chosen by
            // AppUtils.isLightTheme.
            ForumImageTools.loadForumAvatar(Integer.valueOf(data.getForumId()), data.getFuid(), avatarUrl, view, AppUtils.isLightTheme(context) ? R.drawable.default_avatar : R.drawable.default_avatar_dark);
         }
      }

   }
}
