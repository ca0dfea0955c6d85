/*
 * Builds the rows of an attach dialog that offers upload sources. The constructor fills the label
 * list once: a gallery entry always comes first, and a camera entry follows only when the hosting
 * activity's forum status reports a camera. getCount, getItem and getView all read that same list,
 * so position 0 is always gallery. getView styles each row and shows the icon of the first app
 * that the package manager returns for a matching pick or capture intent.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.melvodex.base.config.ForumActivityStatus;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachDialogHelperAdapter extends BaseAdapter {

    private ArrayList<String> mAttachArray = new ArrayList<String>();
    private Activity mContext;

    /**
     * The Activity must also implement ForumActivityStatus, or the cast below throws
     * ClassCastException.
     */
    public AttachDialogHelperAdapter(Activity c) {
        mContext = c;
        mAttachArray.add(c.getString(R.string.upload_by_gallery));
        if (((ForumActivityStatus) c).getForumStatus().isHasCamera()) {
            mAttachArray.add(c.getString(R.string.upload_by_camera));
        }
    }

    @Override
    public int getCount() {
        return mAttachArray.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.forummenuitem, null);
        // Text turns white only when the color-mode preference returns true; otherwise the
        // layout's own color stays.
        if (TapPreferenceActivity.getColorMode(mContext)) {
            tv.setTextColor(Color.WHITE);
        }
        tv.setText(mAttachArray.get(position));
        // Show the icon of the first app that handles the chosen attach action
        if (mAttachArray.get(position).equalsIgnoreCase(
                mContext.getString(R.string.upload_by_gallery))) {
            List<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            resolveInfoList = mContext.getPackageManager().queryIntentActivities(
                    photoPickerIntent, 0);
            // With no matching app the row shows text only, though the padding is still set.
            if (!resolveInfoList.isEmpty()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(resolveInfoList.get(0).activityInfo
                                .loadIcon(mContext.getPackageManager()), null,
                        null, null);
            }
            tv.setCompoundDrawablePadding(10);
        } else {
            List<ResolveInfo> resolveInfoList = new ArrayList<ResolveInfo>();
            final String SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + "tmpPhoto.jpg"; 
            // The output URI and quality extras are added before querying, but the intent is only
            // resolved for an icon and is never started here.
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri tempUri = Uri.fromFile(new File(SD_CARD_TEMP_DIR));
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            resolveInfoList = mContext.getPackageManager().queryIntentActivities(
                    mIntent, 0);
            if (!resolveInfoList.isEmpty()) {
                tv.setCompoundDrawablesWithIntrinsicBounds(resolveInfoList.get(0).activityInfo
                                .loadIcon(mContext.getPackageManager()), null,
                        null, null);
            }
            tv.setCompoundDrawablePadding(10);

        }
        return tv;
    }

    @Override
    public String getItem(int position) {
        return mAttachArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which stay stable because the list never changes after construction.
        return position;
    }

}
