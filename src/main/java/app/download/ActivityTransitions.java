package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.net.URI;
import java.util.List;

import app.feed.CardActionListener;
import app.login.ForumLoginFlow;
import app.resources2.ColorResIds;
import app.resources2.DrawableIds;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.directory.feed.CardActionName;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.forum.TkAccountManager;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.network.action.AuAddAccountAction;
import com.melvodex.base.util.BaseEventBusUtil;
import com.melvodex.base.util.DeviceUtil;
import com.melvodex.base.util.L;
import com.melvodex.base.util.MelvodexInternalLog;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.util.ToastUtil;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

/**
 * Small shared helpers of the screens: the open transition, card actions, reply editor, account
 * follow, input checks and a few view and string helpers.
 */
public final class ActivityTransitions {

    /** Time of the last accepted tap, for isInProgress. */
    private static long lastActionTime;

    private ActivityTransitions() {
    }

    /** Slides the activity just started in from the right while the caller stays put. */
    public static void applyOpenTransition(Activity activity) {
        activity.overridePendingTransition(com.melvodex.base.R.anim.activity_right_in,
                com.melvodex.base.R.anim.activity_not_move);
    }

    /**
     * True while the previous accepted tap is less than half a second old, so a second tap
     * during the screen transition is ignored.
     */
    public static boolean isInProgress() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastActionTime < 500) {
            return true;
        }
        lastActionTime = now;
        return false;
    }

    /** Hands a card action to its listener with the adapter position of the card. */
    public static void dispatchCardAction(CardActionListener listener, int position, CardActionName action) {
        listener.onCardAction(action, position);
    }

    /**
     * Opens the reply editor of a topic. title and content fill the editor (a quote), position is
     * the caret position in the content.
     */
    public static void openReplyEditor(Activity activity, ForumStatus forumStatus, Topic topic, String title,
                                       String content, int position, boolean canUpload) {
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("posttitle", title);
        intent.putExtra("postcontent", content);
        intent.putExtra("position", position);
        intent.putExtra("modifytype", CreateTopicActivity.REPLY_REQUEST);
        intent.putExtra("melvodex_forum_id", forumStatus.getId());
        intent.putExtra("subforum_id", topic.getForumId());
        intent.putExtra("canUpload", canUpload);
        CreateTopicActivity.startWithIntent(activity, intent, forumStatus, CreateTopicActivity.REPLY_REQUEST);
    }

    /**
     * Adds the forum to the followed accounts: locally at once and on the account server.
     * With postEvent the forum profile and the feed are told as well.
     */
    public static void followForum(Activity activity, MelvodexForum forum, boolean postEvent) {
        TkAccountManager.getInstance().saveAccount(forum);
        new AuAddAccountAction(activity).addAccount(forum, "", forum.getChannel(), forum.getPostCount());
        if (postEvent) {
            BaseEventBusUtil.postForumProfileFollowForumEvent(String.valueOf(forum.getId()), true);
            BaseEventBusUtil.postRefreshFeedlistEvent();
        }
    }

    /** A forum imported from the old account list is added to the account server too. */
    public static void handleImportedForum(Activity activity, MelvodexForum forum) {
        new AuAddAccountAction(activity).addAccount(forum, "", forum.getChannel(), forum.getPostCount());
    }

    /** The login flow of the forum, for a guest who tried something that needs an account. */
    public static void showLoginPrompt(Activity activity, ForumStatus forumStatus) {
        new ForumLoginFlow(activity).login(forumStatus, null);
    }

    /** Logged in through the vendor account but not as a forum member: the SSO login. */
    public static void openSsoLogin(Activity activity, ForumStatus forumStatus) {
        new ForumLoginFlow(activity).prepareLogin(forumStatus, null, ForumLoginFlow.MODE_SSO_ACCOUNT_ONLY);
    }

    /** The forum offers neither conversations nor private messages. */
    public static void showPmUnavailable(Activity activity, ForumStatus forumStatus) {
        ToastUtil.showToastForLong(activity, activity.getString(R.string.no_permission_pm));
    }

    /** Text for result 258 (no access), chosen by the user type of the forum account. */
    public static String getErrorMessage(Context context, ForumStatus forumStatus) {
        String type = forumStatus.getUserType();
        if ("banned".equals(type)) {
            return context.getString(R.string.forum_account_status_banned);
        } else if ("unapproved".equals(type)) {
            return context.getString(R.string.forum_account_status_unapproved);
        } else if ("inactive".equals(type)) {
            return context.getString(R.string.forum_account_status_inactive);
        } else if ("validating".equals(type)) {
            return context.getString(R.string.forum_account_status_validating);
        }
        return context.getString(R.string.no_permission_to_access);
    }

    public static void showToast(Context context, String text) {
        ToastUtil.showToastForShort(context, text);
    }

    /** Rebranded (BYO) builds offer no "tell friends" sharing. */
    public static boolean isShareDisabled(Activity activity) {
        return MelvodexApp.instance.isByo();
    }

    /** Images are checked only while the screen is still there. */
    public static boolean shouldLoadImages(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    public static void setActionBarTitle(Activity activity, String title) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        } else if (activity != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Card background: the pressable card selector of the theme, or the plain card colour when
     * the card takes no taps.
     */
    public static void setCardBackground(Context context, View view, boolean pressable) {
        if (pressable) {
            view.setBackground(ResUtil.getDrawableByTheme(context, DrawableIds.cardview_actionbg,
                    DrawableIds.cardview_actionbg_dark));
        } else {
            view.setBackgroundColor(ResUtil.getColor(context, ColorResIds.card_group_bg));
        }
    }

    /** The toggle view shows or hides the password; shown tells the first state. */
    public static void setupPasswordToggle(EditText passwordEdit, View toggle, boolean shown) {
        toggle.setSelected(shown);
        passwordEdit.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        toggle.setOnClickListener(v -> {
            boolean show = !v.isSelected();
            v.setSelected(show);
            passwordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        });
    }

    /** The display size in pixels. */
    public static Point getScreenSize(Context context) {
        int[] size = DeviceUtil.getWindowSize(context);
        return new Point(size[0], size[1]);
    }

    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }

    public static CharSequence colorText(int color, String text) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The largest of the indexes (-1 when none of the rows is there). */
    public static int max(int... values) {
        int max = -1;
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    /** Account ids of the users, joined with commas ("" for none). */
    public static String joinUserIds(List users) {
        StringBuilder ids = new StringBuilder();
        if (users != null) {
            for (Object user : users) {
                if (user instanceof UserBean) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(((UserBean) user).getAuid());
                }
            }
        }
        return ids.toString();
    }

    /** Forum ids of the forums, joined with commas ("" for none). */
    public static String toFidString(List forums) {
        StringBuilder ids = new StringBuilder();
        if (forums != null) {
            for (Object forum : forums) {
                if (forum instanceof MelvodexForum) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(((MelvodexForum) forum).getId());
                }
            }
        }
        return ids.toString();
    }

    public static boolean isValidEmail(String email) {
        return !StringUtil.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isAnyEmpty(String... values) {
        for (String value : values) {
            if (StringUtil.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasText(EditText editText) {
        return editText != null && !StringUtil.isEmpty(editText.getText().toString().trim());
    }

    public static boolean isNullUri(Uri uri) {
        return uri == null || StringUtil.isEmpty(uri.toString());
    }

    /** Only jpeg, png, gif, webp and bmp files can be an avatar. */
    public static boolean isUnsupportedImage(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        return !(path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")
                || path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".bmp"));
    }

    public static Bitmap decodeBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }

    /** The host of a URL ("" when it has none). */
    public static String getDomain(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    /** The forum's address as a Referer: scheme and host. */
    public static String getRefererUrl(String url) {
        try {
            URI uri = new URI(url);
            return uri.getScheme() + "://" + uri.getHost() + "/";
        } catch (Exception e) {
            return url;
        }
    }

    /** Account log lines: the event name followed by key/value pairs. */
    public static void logEvent(String... parts) {
        MelvodexInternalLog.i("track_account", String.join(" ", parts));
    }
}
