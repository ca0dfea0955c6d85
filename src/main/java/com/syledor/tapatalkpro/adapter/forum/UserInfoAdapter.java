/*
 * Loads one user's forum profile with a get_user_info call made from the constructor, turns the
 * reply into label and value pairs kept in rows, and shows them through the usual adapter methods.
 * When the shown name matches the logged-in user, ignoring case, the list gains one leading row
 * that opens the avatar picker, and getCount and getView both shift positions by that row.
 * AvatarUpload is the inner helper: show launches an image picker, and the host activity must pass
 * its result on to activityResult, which hands the image to the upload service and reports the
 * outcome with a toast.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import ads2.UploadItem;

import com.melvodex.base.util.HashUtil;
import com.melvodex.localization.R;
import com.syledor.tapatalkpro.action.CallBackChecker;
import com.syledor.tools.uploadservice.ForumUpload;
import com.syledor.tools.uploadservice.UploadListener;
import com.syledor.tools.uploadservice.UploadManager;
import com.syledor.tools.uploadservice.UploadPreparer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's forum profile as rows of label and value (tablet profile screen), from get_user_info.
 * On the user's own profile the first row changes the avatar. Once the profile is in, the screen
 * is told (updateUI 8) so it shows the list.
 */
public class UserInfoAdapter extends ForumRootAdapter {

    /**
     * The profile's user name; refresh sends it as bytes and isOwnProfile compares it with the
     * logged-in user.
     */
    public final String userName;
    /**
     * Each entry is a two-element array, label then value; the first entry has an empty label and
     * holds the name shown.
     */
    public final ArrayList<String[]> rows = new ArrayList<String[]>();
    /**
     * One picker helper per adapter, used by the avatar row's click handler.
     */
    public final AvatarUpload mUploadDialog = new AvatarUpload();

    public UserInfoAdapter(Activity context, String url, String userName, boolean supportConversation) {
        super(context, url);
        this.userName = userName;
        // The request starts at once; rows stay empty until parseCallBack runs.
        refresh();
    }

    public boolean isOwnProfile() {
        // This is checked again on each getCount and getView call, so the extra row follows the
        // current login at the next redraw.
        return userName != null && userName.equalsIgnoreCase(forumStatus.getUser());
    }

    @Override
    public void refresh() {
        ArrayList params = new ArrayList();
        // The only parameter is the name as bytes in the platform's default charset.
        params.add(userName.getBytes());
        engine.call("get_user_info", params);
    }

    @Override
    public void parseCallBack(List result) {
        // If the checker rejects the reply, this returns with the previous rows left as they were.
        if (!CallBackChecker.checkCallBack((ArrayList) result, baseContext, forumStatus, engine, isOpCancel, tryTwice, false)) {
            return;
        }
        HashMap map = (HashMap) result.get(1);
        HashUtil user = new HashUtil(map);
        // Cleared before refilling, so a repeated refresh does not add the rows twice.
        rows.clear();
        String displayName = user.optString("display_name");
        // The name row uses display_name when it has any characters and username otherwise; for
        // example, an empty display_name and username "sam" give the row ["", "sam"].
        rows.add(new String[]{"", displayName.length() > 0 ? displayName : user.optString("username")});
        rows.add(new String[]{baseContext.getString(R.string.posts), String.valueOf(user.optInteger("post_count"))});
        // The last-activity row is added only when current_activity is not empty.
        if (user.optString("current_activity").length() > 0) {
            rows.add(new String[]{baseContext.getString(R.string.last_activity), user.optString("current_activity")});
        }
        // Custom fields are appended in the order given, and only when the value is an array; each
        // element is cast to HashMap and becomes one name and value row.
        if (map.get("custom_fields_list") instanceof Object[]) {
            for (Object field : (Object[]) map.get("custom_fields_list")) {
                HashUtil custom = new HashUtil((HashMap) field);
                rows.add(new String[]{custom.optString("name"), custom.optString("value")});
            }
        }
        notifyDataSetChanged();
        if (mStatus != null) {
            // Code 8 tells the screen that the profile is ready; this step is skipped when no
            // status listener is set.
            mStatus.updateUI(8, null);
        }
    }

    /** Picking a picture for the user's forum avatar and sending it to the forum. */
    public class AvatarUpload {
        /**
         * This request code ties the picker result back to activityResult; the host activity must
         * forward onActivityResult for the upload to happen.
         */
        public static final int PICK_AVATAR = 1401;

        public void show() {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // The result goes to baseContext, not to this adapter.
            baseContext.startActivityForResult(pick, PICK_AVATAR);
        }

        public void activityResult(int requestCode, int resultCode, Intent data) {
            // Results for other requests, cancelled picks and results without a content Uri are
            // ignored.
            if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            Uri picture = data.getData();
            UploadPreparer preparer = new UploadPreparer(baseContext, forumStatus);
            // Both listener callbacks only show a toast, so the profile rows are not reloaded
            // after an upload.
            preparer.uploadFile(new ForumUpload(preparer.appContext, forumStatus, new UploadItem(), 0), picture,
                    new UploadListener() {
                        @Override
                        public void onUploadSuccess(String attachId, String groupId, com.android.billingclient.api.UploadedImage image, String url) {
                            Toast.makeText(baseContext, R.string.avatar_upload_success, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUploadFailed(UploadManager.FailType failType, String message) {
                            Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public int getCount() {
        // For example, 5 profile rows on the user's own profile give 6 items, and position 0 is
        // the avatar row.
        return rows.size() + (isOwnProfile() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // Items are just their positions; getItem gives callers no row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the click listener set on the avatar row is never
        // carried over to a data row.
        View view = baseContext.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView label = view.findViewById(android.R.id.text1);
        TextView value = view.findViewById(android.R.id.text2);
        // On the user's own profile, position 0 is the avatar row with no value text; other
        // positions move down by one, so position 1 shows rows[0].
        if (isOwnProfile()) {
            if (position == 0) {
                label.setText(baseContext.getString(R.string.ob_upload_avatar_header_text));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUploadDialog.show();
                    }
                });
                return view;
            }
            position--;
        }
        label.setText(rows.get(position)[0]);
        value.setText(rows.get(position)[1]);
        return view;
    }
}
