/*
 * Per-row cache of the avatar and name views, kept in the row's tag.
 */
package app.melrotia;

import android.widget.TextView;

import com.melvodex.base.view.TKAvatarImageView;

public final class LikeAndThankUserViewHolder {
    public TKAvatarImageView avatar;
    public TextView userName;
}
