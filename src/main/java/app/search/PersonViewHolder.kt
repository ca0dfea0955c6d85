/*
 * Holds the views of one person row in a RecyclerView list and fills them from a UserBean, either
 * account-wide or within one forum. The constructor looks up the child views and picks a default
 * avatar drawable based on the theme. It also records the signed-in account's auid and the card
 * elevation, and forwards row and follow-button clicks to the listener with the holder's position.
 * bind then sets elevation, name, avatar, forum-name line, badge icons and follow state.
 * showFollowButton and showForumName are read only inside bind, so a change shows on the next
 * bind.
 */
package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.CardActionListener
import com.syledor.tapatalkpro.directory.feed.CardActionName
import app.resources2.DimenResources
import com.melvodex.base.R
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.image.DirectoryImageTools
import com.melvodex.base.image.ForumImageTools
import com.melvodex.base.model.MelvodexForum
import com.melvodex.base.model.UserBean
import com.melvodex.base.util.AppUtils
import com.melvodex.base.util.BadgeUtil
import com.melvodex.base.util.ParserUtil
import com.melvodex.base.util.StringUtil
import com.melvodex.base.view.FollowButton
import com.melvodex.postlib.action.FollowRelationHelper
import rallevan.ReactionUserListFragment

class PersonViewHolder : RecyclerView.ViewHolder {
    val avatarView: ImageView
    val usernameView: TextView
    val forumNameView: TextView
    val followButton: FollowButton
    val vipImageView: ImageView
    val tapaUserImageView: ImageView
    val vipLhView: View
    val vipPlusView: View
    /**
     * Chosen once at construction from the theme at that moment; both avatar branches of bind pass
     * it as the fallback image.
     */
    val defaultAvatarRes: Int

    @JvmField
    var showFollowButton = true
    @JvmField
    var showForumName = true

    /**
     * Captured once per holder; bind compares each user's auid with it so the signed-in account
     * never gets a follow button on its own row.
     */
    val currentAuid: Int
    val cardElevation: Float

    constructor(itemView: View, listener: CardActionListener?) : this(itemView, listener, null)

    constructor(itemView: View, listener: CardActionListener?, reactFragment: ReactionUserListFragment?) : super(itemView) {
        avatarView = itemView.findViewById<ImageView>(app.resources2.ViewIds.person_item_avatar)
        followButton = itemView.findViewById<FollowButton>(app.resources2.ViewIds.person_item_follow)
        usernameView = itemView.findViewById<TextView>(app.resources2.ViewIds.person_item_username)
        forumNameView = itemView.findViewById<TextView>(app.resources2.ViewIds.person_item_forum_name)
        vipImageView = itemView.findViewById<ImageView>(app.resources2.ViewIds.person_item_vip_img)
        tapaUserImageView = itemView.findViewById<ImageView>(app.resources2.ViewIds.person_item_tapauser_img)
        vipLhView = itemView.findViewById<View>(app.resources2.ViewIds.vip_lh)
        vipPlusView = itemView.findViewById<View>(app.resources2.ViewIds.vip_plus)
        defaultAvatarRes = if (AppUtils.isLightTheme(itemView.getContext())) {
            R.drawable.default_avatar
        } else {
            R.drawable.default_avatar_dark
        }
        // Both views start hidden; bind is the only place that makes them visible again.
        followButton.visibility = View.GONE
        forumNameView.visibility = View.GONE
        currentAuid = MelvodexId.getInstance().auid
        val resources =  itemView.getContext().resources
        cardElevation =  resources.getDimension(DimenResources.card_shadow_size)

        // adapterPosition is read when the click happens, not at construction, so a recycled
        // holder reports the row it currently shows.
        itemView.setOnClickListener{
            listener?.onCardAction(CardActionName.Forum_Feed_OnlineUser_ItemClickAction, adapterPosition)
        }
        
        followButton.setOnClickListener {
            // The safe cast returns early without notifying the listener if the clicked view is
            // not a FollowButton.
            val button = it as? FollowButton ?: return@setOnClickListener
            listener?.onCardAction(CardActionName.Forum_Feed_OnlineUser_FollowClickAction, adapterPosition)
        }
    }

    fun bind(forum: MelvodexForum?, user: UserBean, supportElevation: Boolean) {
        // Elevation is written only when it differs from the wanted value; with supportElevation
        // false it is forced to 0, so a recycled holder never keeps an earlier card shadow.
        if (supportElevation) {
            if (itemView.elevation != cardElevation) {
                itemView.setElevation(cardElevation)
            }
        } else if (itemView.elevation != 0.0f) {
            itemView.setElevation(0.0f)
        }

        val usernameView = usernameView
        val defaultAvatarRes = defaultAvatarRes
        val avatarView = avatarView
        // With no forum, the row shows the Melvodex-level avatar and username. With a forum, it
        // shows that forum's display name and avatar for the user's fuid.
        if (forum == null) {
            DirectoryImageTools.loadTkLevelAvatar(user.tapaAvatarUrl, avatarView, defaultAvatarRes)
            usernameView.text = user.tapaUsername
        } else {
            usernameView.text = user.forumUserDisplayNameOrUserName
            ForumImageTools.loadForumAvatar(
                forum,
                user.fuid.toString(),
                user.forumAvatarUrl,
                avatarView,
                defaultAvatarRes
            )
        }

        val forumNameView = forumNameView
        // The forum line appears only when the flag is on and forumName is non-empty; otherwise
        // GONE removes it from layout, e.g. an empty forumName hides it even with showForumName
        // true.
        if (showForumName && StringUtil.notEmpty(user.forumName)) {
            forumNameView.text = user.forumName
            forumNameView.visibility = View.VISIBLE
        } else {
            forumNameView.visibility = View.GONE
        }

        // BadgeUtil decides from the user which of the four badge views are visible.
        BadgeUtil.setTidAndVipIconsVisibility(
            user,
            tapaUserImageView,
            vipLhView,
            vipImageView,
            vipPlusView
        )

        val followButton = followButton
        // Example: if user.auid equals currentAuid, the else branch hides the button even when
        // showFollowButton is true.
        if (showFollowButton && user.auid != currentAuid) {
            followButton.visibility = View.VISIBLE
            var isFollowing = false
            // Follow state is Melvodex-wide without a forum, and per forum with one. The forum
            // case is keyed by forum id, this account's forum user id and the row's fuid.
            if (forum == null) {
                isFollowing = FollowRelationHelper.isMelvodexFollowing(
                    user.auid
                )
            } else {
                // forum.id is narrowed to Int, and forum.userId goes through ParserUtil.optInteger
                // to get an integer.
                isFollowing = FollowRelationHelper.isForumFollowing(
                    forum.id.toInt(),
                    ParserUtil.optInteger(
                        forum.userId
                    ),
                    user.fuid
                )
            }
            // Set on every bind because holders are recycled; skipping it would leave the previous
            // user's follow state on the button.
            followButton.setFollow(isFollowing)
        } else {
            followButton.visibility = View.GONE
        }
    }
}
