/*
 * Holds the views of one person row in the reaction list. Each child view is looked up lazily on
 * first access. The default avatar drawable is chosen for the light or dark theme. Construction
 * hides the forum-name view and installs two PersonClickListener instances: action 0 on the whole
 * row and action 1 on the follow button.
 */
package app.person

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.resources2.R
import com.melvodex.base.view.FollowButton

import rallevan.ReactionUserListFragment
import app.download.ThemeUtils

class PersonViewHolder(
    itemView: View,
    listener: ReactionUserListFragment?
) : RecyclerView.ViewHolder(itemView) {

    @JvmField val titleView: Lazy<View> = lazy { itemView.findViewById<View>(R.id.person_item_username) }
    @JvmField val followButton: Lazy<View> = lazy { itemView.findViewById<View>(R.id.person_item_follow) }
    @JvmField val avatarView: Lazy<View> = lazy { itemView.findViewById<View>(R.id.person_item_avatar) }
    @JvmField val melvodexBadge: Lazy<View> = lazy { itemView.findViewById<View>(R.id.tk_icon) }
    @JvmField val vipBadge: Lazy<View> = lazy { itemView.findViewById<View>(R.id.vip_icon) }
    @JvmField val moderatorBadge: Lazy<View> = lazy { itemView.findViewById<View>(R.id.moderator_icon) }
    @JvmField val adminBadge: Lazy<View> = lazy { itemView.findViewById<View>(R.id.admin_icon) }

    /**
     * The theme decides between default_avatar and default_avatar_dark, and the adapter passes
     * this resource when it loads the avatar.
     */
    @JvmField val defaultAvatarRes: Int =
        ThemeUtils.pickByTheme(itemView.context, R.drawable.default_avatar, R.drawable.default_avatar_dark)

    init {
        itemView.findViewById<View>(R.id.person_item_forum_name).visibility = View.GONE
        // Passing the holder lets the listener read its current adapter position at click time
        // rather than a position fixed at creation.
        itemView.setOnClickListener(PersonClickListener(this, listener, 0))
        (followButton.value as FollowButton).setOnClickListener(
            PersonClickListener(
                this,
                listener,
                1
            )
        )
    }
}
