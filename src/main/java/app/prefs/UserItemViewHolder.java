/*
 * Holds the views of one account settings row and shows or hides each part per bind call. The view
 * fields are assigned from outside after construction and must be set before bind is called.
 */
package app.prefs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.util.StringUtil;

import app.download.ThemeUtils;
import app.resources2.DrawableIds;

public final class UserItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView infoView;
    public Switch switchView;
    public AccountSettingsAdapter adapter;
    public Context context;
    public static final int DEFAULT_VALUE = 0;

    public UserItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Hidden parts use GONE so they take no space; for example hasAvatar true, a non-empty name,
     * an empty info and hasSwitch false show only the avatar and the name.
     */
    public void bind(String iconUrl, String name, String info, boolean value, boolean hasAvatar, boolean hasSwitch) {
        ImageView avatarView = this.avatarView;
        if (hasAvatar) {
            avatarView.setVisibility(View.VISIBLE);
            // The placeholder avatar is picked by the current theme, light or dark.
            DirectoryImageTools.loadTkLevelAvatar(iconUrl, avatarView, ThemeUtils.pickByTheme(itemView.getContext(), DrawableIds.default_profile_avatar, DrawableIds.default_profile_avatar_dark));
        } else {
            avatarView.setVisibility(View.GONE);
        }
        Switch switchView = this.switchView;
        if (hasSwitch) {
            switchView.setVisibility(View.VISIBLE);
            // value only matters when the switch is shown.
            switchView.setChecked(value);
        } else {
            switchView.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(name)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);
        } else {
            nameView.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(info)) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(info);
        } else {
            infoView.setVisibility(View.GONE);
        }
    }
}
