/*
 * Holds the child views of one person row, looked up once at inflation and stored as the row's tag
 * so recycled rows skip findViewById.
 */
package app.userlist;

import android.widget.ImageView;
import android.widget.TextView;

import com.melvodex.base.view.FollowButton;
import com.melvodex.base.view.TKAvatarImageView;

public final class PersonViewHolder {

   public TKAvatarImageView avatar;
   public TextView forumName;
   public TextView username;
   public FollowButton followButton;

   public ImageView vipImage;
   public ImageView tapaUserImage;

   public ImageView adminLogo;
   public ImageView moderatorLogo;


   public ImageView vipLhImage;
   public ImageView vipPlusImage;
}
