/*
 * Supplies list rows for users who liked or thanked a post. Each item is a HashMap read by the
 * keys username and userid. getView reuses rows through a LikeAndThankUserViewHolder kept in the
 * row tag, fills in the name, and loads a forum avatar when avatars are enabled and a userid is
 * present. Cancelling through the gallery callback redraws the list, and onItem does nothing.
 */
package app.melrotia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.tapatalkpro.forum.likeOrThank.LikeAndThankActivity;
import com.melvodex.base.R;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.image.ForumImageTools;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.ResUtil;
import com.melvodex.base.view.TKAvatarImageView;

import app.adapter.GalleryCallback;
import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class LikeAndThankUserAdapter extends BaseAdapter implements GalleryCallback {
    /**
     * Raw list whose elements getView casts to HashMap; it must be set before the adapter is used,
     * because getCount reads its size.
     */
    public ArrayList items;
    public ForumStatus forumStatus;
    public LikeAndThankActivity activity;

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted or removed.
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        LikeAndThankUserViewHolder viewCache;
        LayoutInflater inflater;
        // A row whose tag is not a LikeAndThankUserViewHolder is not reused; a fresh row is inflated
        // instead.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof LikeAndThankUserViewHolder)) {
            viewCache = null;
        } else {
            viewCache = (LikeAndThankUserViewHolder) convertView.getTag();
        }
        if (viewCache == null) {
            viewCache = new LikeAndThankUserViewHolder();

            inflater = LayoutInflater.from(this.activity);
            // The row is inflated with no parent, so the inflater does not apply the root's layout
            // params.
            convertView = inflater.inflate(LayoutResources.likeandthank_layout, null);

            viewCache.avatar = (TKAvatarImageView) convertView.findViewById(ViewIds.user_icon);
            viewCache.userName = (TextView) convertView.findViewById(ViewIds.user_name);

            ((ImageView) convertView.findViewById(ViewIds.divice))
                    .setBackgroundResource(ThemeUtils.pickByTheme(this.activity, DrawableIds.forum_item_diver, DrawableIds.forum_item_diver_dark));
            // The author color and the themed divider are applied only when a row is inflated,
            // because they do not depend on the item.
            ResUtil.setAuthorColor(this.activity, viewCache.userName);
            convertView.setTag(viewCache);
        }
        // The name is cleared first so a reused row does not keep the previous user's name when
        // this item's username is missing or empty.
        viewCache.userName.setText("");
        if (((HashMap) this.items.get(position)).get("username") != null) {
            if (!((HashMap) this.items.get(position)).get("username").equals("")) {
                viewCache.userName.setText(new HashUtil((HashMap) this.items.get(position)).optString("username"));
            }
        }
        // The avatar is shown only when the avatar setting is on and a userid exists. The userid
        // must be a String, because it is cast before the avatar URL is built.
        if (AppUtils.isShowAvatar(this.activity) && ((HashMap) this.items.get(position)).get("userid") != null) {
            viewCache.avatar.setVisibility(View.VISIBLE);
            // The placeholder drawable follows the light or dark theme.
            DirectoryImageTools.loadTkLevelAvatar(ForumImageTools.getForumAvatarUrlById(this.forumStatus, (String) ((HashMap) this.items.get(position)).get("userid")), viewCache.avatar, AppUtils.isLightTheme(this.activity) ? R.drawable.default_avatar : R.drawable.default_avatar_dark);
        } else {
            // GONE is set on reused rows too, so a previous user's avatar does not stay visible.
            viewCache.avatar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final void onItem(Object obj) {
    }

    @Override
    public final void onCancel() {
        // Cancelling redraws every visible row.
        this.notifyDataSetChanged();
    }
}
