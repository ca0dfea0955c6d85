/*
 * Handles a dialog's confirm button for three unrelated jobs, chosen by type: closing a feed card,
 * restoring a saved message draft, or removing an attachment row and uploading that file. type 0
 * comes from the FeedCardHelper constructor and reads extra as the card kind. Other types come
 * from the CreateMessageActivity constructor: 1 restores a draft under the extra prefix, and any
 * other value reads extra as an UploadFileInfo. owner is cast to the class the type implies, so a
 * mismatched type and owner fails with ClassCastException at click time. The which argument is
 * ignored.
 */
package app.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import ads2.UploadItem;

import com.syledor.tapatalkpro.activity.forum.newtopic.AttachmentAdapter;
import com.syledor.tapatalkpro.activity.forum.newtopic.UploadFileInfo;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.syledor.tools.uploadservice.MelvodexFileUpload;
import com.syledor.tools.uploadservice.UploadPreparer;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import pm.PostUploadCallback;

public final class FeedAndMessageDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    /**
     * Row position for feed cards, draft kind for type 1, or attachment key for the other types.
     */
    public final int index;
    public final int type;
    public final Serializable extra;

    /**
     * Always builds a type 0 listener. position is the row to remove, taken when the dialog is
     * built.
     */
    public FeedAndMessageDialogListener(FeedCardHelper cardHelper, String cardType, int position) {
        this.type = 0;
        this.owner = cardHelper;
        this.extra = cardType;
        this.index = position;
    }

    /**
     * type must not be 0 here, or onClick would cast this activity to FeedCardHelper.
     */
    public FeedAndMessageDialogListener(CreateMessageActivity createMessageActivity, int index, Serializable serializable, int type) {
        this.type = type;
        this.owner = createMessageActivity;
        this.index = index;
        this.extra = serializable;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        int index = this.index;
        Object obj = this.owner;
        switch (type) {
            case 0: {
                FeedCardHelper cardHelper = (FeedCardHelper) obj;
                String cardType = (String) this.extra;
                Activity activity = cardHelper.activity;
                // Each known kind writes a preference, and several also clear cached data and
                // remove the row. Unknown kinds do nothing.
                switch (cardType) {
                    case "subforum":
                    case "recommend_sub_forums":
                        // With no adapter, nothing is written or removed.
                        if (cardHelper.adapter != null) {
                            String str = (String) null;
                            String str2 = "show_main_feed_subforum_card" + str;
                            net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(), str2);
                            androidx.credentials.SignInAndCacheKeys.removeCachedReply(activity, androidx.credentials.SignInAndCacheKeys.accountCacheKey(str, "feedlist_recommend_subforum_data_cache_key660"));
                            cardHelper.adapter.removeItemAt(index);
                        }
                        break;
                    case "registration":
                    case "confirm_profile":
                    // The three account cards share one path. The adapter is notified with the
                    // single key confirm_profile_info whichever card closed. Then that card's show
                    // flag is set to false and its close time is stored in milliseconds.
                    // Preferences are written even when the adapter is null.
                    case "confirm_email": {
                        FeedCardAdapter feedCardAdapter = cardHelper.adapter;
                        if (feedCardAdapter != null) {
                            feedCardAdapter.onItem("confirm_profile_info");
                        }
                        SharedPreferences.Editor editor = Prefs.get(activity).edit();
                        if ("registration".equals(cardType)) {
                            editor.putBoolean("show_feed_signup_card", false);
                            editor.putLong("signup_card_close_time", System.currentTimeMillis());
                        } else if ("confirm_email".equals(cardType)) {
                            editor.putBoolean("show_feed_confirm_email_card", false);
                            editor.putLong("confirm_email_card_close_time", System.currentTimeMillis());
                        } else {
                            editor.putBoolean("show_feed_confirm_profile_card", false);
                            editor.putLong("confirm_profile_card_close_time", System.currentTimeMillis());
                        }
                        // apply updates the in-memory values at once and writes to disk
                        // asynchronously.
                        editor.apply();
                        break;
                    }
                    case "people":
                        if (cardHelper.adapter != null) {
                            String forumId = null;
                            // forumId is a local null, so the choice between the plain and
                            // forum-suffixed keys depends on how StringUtil.isEmpty treats null.
                            net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(), StringUtil.isEmpty(forumId)
                                    ? "show_feed_recommend_user_card"
                                    : "show_feed_recommend_user_card" + forumId);
                            androidx.credentials.SignInAndCacheKeys.removeCachedReply(activity, StringUtil.isEmpty(forumId)
                                    ? androidx.credentials.SignInAndCacheKeys.accountCacheKey("feedlist_recommend_user_data_cache_key660")
                                    : androidx.credentials.SignInAndCacheKeys.accountCacheKey("feedlist_recommend_user_data_cache_key660", forumId));
                            cardHelper.adapter.removeItemAt(index);
                        }
                        break;
                    // This case notifies the adapter with item_welcome and does not call
                    // removeItemAt. The preference write happens even without an adapter.
                    case "item_welcome": {
                        FeedCardAdapter feedCardAdapter = cardHelper.adapter;
                        if (feedCardAdapter != null) {
                            feedCardAdapter.onItem("item_welcome");
                        }
                        net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(), "feed_welcomecard_close_time");
                        break;
                    }
                    // Trending tags and recommended forums only write a preference key and remove
                    // the row; no cache entry is cleared.
                    case "trend_tags":
                        if (cardHelper.adapter != null) {
                            net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(), "show_feed_google_trending_card");
                            cardHelper.adapter.removeItemAt(index);
                        }
                        break;
                    case "recommend_forums":
                        if (cardHelper.adapter != null) {
                            net.pubnative.lite.sdk.AppHelpers.putCurrentTime(Prefs.get(activity).edit(), "show_feed_recommend_forums_card");
                            cardHelper.adapter.removeItemAt(index);
                        }
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                CreateMessageActivity createMessageActivity = (CreateMessageActivity)obj;
                // getPreferences(0) opens this activity class's private preferences file, so
                // drafts saved by a different activity class are not seen here.
                SharedPreferences preferences = createMessageActivity.getPreferences(0);
                String prefix = (String) this.extra;
                // index picks the keys. 0 reads the createConv subject, content and recipients; 1
                // the replyConv content; 2 the quoteConv content; 3 the pm subject, content and
                // recipient; 4 to 6 only the pm content. Each key is the prefix, a pipe and a
                // suffix, and a missing key yields an empty string.
                switch (index) {
                    case 0: {
                        String string = preferences.getString(prefix + "|conv_createConv_draft_subject", "");
                        String string1 = preferences.getString(prefix + "|conv_createConv_draft_content", "");
                        String string2 = preferences.getString(prefix + "|conv_createConv_draft_msgto", "");
                        int maxLength = CreateMessageActivity.MAX_LEN;
                        // Saved recipients are added only when the activity has no preset
                        // recipients. The list is split on semicolons, so x;y adds two UserBean
                        // recipients named x and y.
                        if (StringUtil.isEmpty(createMessageActivity.getPresetRecipients()) && !StringUtil.isEmpty(string2.trim()))
                        {
                            for (String str1 : string2.split(";"))
                            {
                                UserBean userBean = new UserBean();
                                userBean.setForumUserDisplayName(str1);
                                createMessageActivity.recipientsView.addRecipient(userBean);
                            }

                        }
                        createMessageActivity.subjectEditText.setText(string);
                        createMessageActivity.contentEditText.setText(string1);
                        break;
                    }
                    case 1: {
                        String string3 = preferences.getString(prefix + "|conv_replyConv_draft_content", "");
                        createMessageActivity.contentEditText.setText(string3);
                        break;
                    }
                    case 2: {
                        String text = preferences.getString(prefix + "|conv_quoteConv_draft_content", "");
                        createMessageActivity.contentEditText.setText(text);
                        break;
                    }
                    case 3: {
                        String string4 = preferences.getString(prefix + "|draft_pm_subject", "");
                        String string5 = preferences.getString(prefix + "|draft_pm_content", "");
                        String string6 = preferences.getString(prefix + "|draft_pm_recipient", "");
                        // Unlike kind 0, these recipients are added even when preset recipients
                        // exist.
                        if ((!StringUtil.isEmpty(string6.trim())))
                        {
                            for (String str2 : string6.split(";"))
                            {
                                UserBean userBean = new UserBean();
                                userBean.setForumUserDisplayName(str2);
                                createMessageActivity.recipientsView.addRecipient(userBean);
                            }

                        }
                        createMessageActivity.subjectEditText.setText(string4);
                        createMessageActivity.contentEditText.setText(string5);
                        break;
                    }
                    case 4:
                    case 5:
                    case 6: {
                        String string7 = preferences.getString(prefix + "|draft_pm_content", "");
                        createMessageActivity.contentEditText.setText(string7);
                        break;
                    }
                    default:
                        break;
                }
                // This runs for every kind, unknown ones included. Focus moves to the content
                // field and the cursor to the end of its text, so after restoring 12 characters
                // the selection is at 12.
                createMessageActivity.contentEditText.requestFocus();
                createMessageActivity.contentEditText.setSelection(createMessageActivity.contentEditText.getText().toString().length());
                return;
            }
            default: {
                CreateMessageActivity createMessageActivity1 = (CreateMessageActivity)obj;
                AttachmentAdapter attachmentAdapter = createMessageActivity1.attachAdapter;
                // Here index is an attachment key, not a list position. A result of -1 is treated
                // as no match and leaves the list untouched.
                int iFindPositionByKey = attachmentAdapter.findPositionByKey(index);
                if (iFindPositionByKey != -1) {
                    attachmentAdapter.items.remove(iFindPositionByKey);
                    // Removing from items before notifyItemRemoved keeps the adapter's count in
                    // line with the notification.
                    attachmentAdapter.notifyItemRemoved(iFindPositionByKey);
                }
                UploadFileInfo uploadFileInfo = (UploadFileInfo) this.extra;
                // Any MIME type containing image/ goes to the activity's image upload and returns.
                // Every other file is described by an UploadItem and sent through the activity's
                // UploadPreparer.
                if (uploadFileInfo.getMimeType().contains("image/")) {
                    createMessageActivity1.uploadImage(uploadFileInfo);
                    return;
                }
                UploadItem uploadItem = new UploadItem();
                uploadItem.forumId = createMessageActivity1.forumStatus.getForumId();
                uploadItem.fileName = uploadFileInfo.getFileName();
                // userId and userName carry the forum user id and the account user name.
                uploadItem.userId = createMessageActivity1.forumStatus.getUserId();
                uploadItem.userName = createMessageActivity1.forum.getUserName();
                uploadItem.mimeType = uploadFileInfo.getMimeType();
                UploadPreparer uploadPreparer = createMessageActivity1.uploadPreparer;
                PostUploadCallback postUploadCallback = new PostUploadCallback(0);
                // The callback holds the activity only weakly, so a pending upload does not by
                // itself keep the activity from being collected.
                postUploadCallback.activityRef = new WeakReference<>(createMessageActivity1);
                uploadPreparer.uploadFile(new MelvodexFileUpload(uploadPreparer.appContext, uploadPreparer.forumStatus, uploadItem), uploadFileInfo.getUri(), postUploadCallback);
                return;
            }
        }
    }
}
