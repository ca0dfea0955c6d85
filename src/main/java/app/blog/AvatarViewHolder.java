/*
 * Holds the avatar image, name label and the top and bottom views of one avatar row for reuse.
 */
package app.blog;

import android.view.View;
import android.widget.TextView;

import com.melvodex.base.view.TKAvatarImageView;

public final class AvatarViewHolder {
    public TKAvatarImageView avatarView;
    public View bottomView;
    public TextView nameView;
    public View topView;
}
