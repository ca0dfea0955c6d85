/*
 * Feeds one RecyclerView in one of two modes, fixed when the adapter is built. In mode 0 it binds
 * the host PersonListViewHolder's users into PersonViewHolder rows with follow buttons. Any other
 * mode binds the host TrendingGroupHolder's BlogListItem entries into trending cards. Lists of
 * more than two trending items repeat by wrapping positions. The host owns the data, and the
 * adapter reads the host's list again on every count, create and bind, so the list's type must
 * match the mode.
 */
package app.decor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.blog.TrendingForumViewHolder;
import app.blog.TrendingGroupHolder;
import app.resources2.LayoutResources;

import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.image.DirectoryImageTools;
import com.melvodex.base.model.UserBean;
import com.melvodex.base.util.BadgeUtil;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.NumberUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.base.view.FollowButton;
import com.melvodex.postlib.action.FollowRelationHelper;

import java.util.ArrayList;

public final class DirectoryCardAdapter extends RecyclerView.Adapter {

    /**
     * Cast to PersonListViewHolder in mode 0 and to TrendingGroupHolder otherwise; a host of the
     * other type throws ClassCastException on first use.
     */
    public final RecyclerView.ViewHolder host;
    // 0: person list, otherwise trending cards
    public final int viewType;

    /**
     * The i argument sets the adapter-wide mode and is unrelated to the per-item view type that
     * RecyclerView passes to onCreateViewHolder.
     */
    public DirectoryCardAdapter(RecyclerView.ViewHolder host, int i) {
        super();
        this.viewType = i;
        this.host = host;
    }

    @Override
    public int getItemCount() {
        ArrayList items;
        switch (this.viewType) {
            case 0:
                return ((PersonListViewHolder) this.host).users.size();
            default:
                TrendingGroupHolder trendingGroupHolder = (TrendingGroupHolder) this.host;
                items = trendingGroupHolder.dataList;
                // For example, two items give a count of 2, but three items give
                // Integer.MAX_VALUE, and onBindViewHolder maps those positions back into the list.
                if (items.size() <= 2) {
                    return trendingGroupHolder.dataList.size();
                }
                // Longer lists repeat endlessly
                return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.viewType) {
            case 0:
                final PersonViewHolder personViewHolder = (PersonViewHolder) viewHolder;
                // Person rows index users directly with no wrapping, so position i is the i-th
                // user.
                UserBean userBean = (UserBean) ((PersonListViewHolder) this.host).users.get(i);
                String forumAvatarUrl = userBean.getForumAvatarUrl();
                DirectoryImageTools.loadTkLevelAvatar(forumAvatarUrl, personViewHolder.avatarView, personViewHolder.defaultAvatarRes);
                personViewHolder.usernameView.setText(userBean.getForumUsername());
                PersonListViewHolder personListViewHolder = personViewHolder.owner;
                // The forum name shows only when showForumName is set and the list is not logged
                // in; otherwise it is hidden, so a recycled row drops its old text.
                if (personListViewHolder.showForumName && !(personListViewHolder.loggedIn)) {
                    personViewHolder.forumNameView.setVisibility(View.VISIBLE);
                    personViewHolder.forumNameView.setText(userBean.getForumName());
                } else {
                    personViewHolder.forumNameView.setVisibility(View.GONE);
                }
                BadgeUtil.setTidAndVipIconsVisibility(userBean, personViewHolder.melvodexUserIcon, personViewHolder.vipLhView, personViewHolder.vipIcon, personViewHolder.vipPlusView);
                FollowButton followButton = personViewHolder.followButton;
                // Reset to visible on every bind because the not-logged-in forum branch below may
                // have hidden this recycled button.
                followButton.setVisibility(View.VISIBLE);
                // Follow state comes from the local follow-user DAO when the list is not logged in
                // or has no forumStatus. It comes from the forum relation lookup, keyed by forum
                // id, parsed user id and fuid, when forumStatus is logged in. In the remaining
                // case the button is hidden.
                if (!personListViewHolder.loggedIn || personListViewHolder.forumStatus == null) {
                    followButton.setFollow(TkForumDaoCore.getFollowUserDao().isFollowing(userBean));
                    return;
                }
                if (personListViewHolder.forumStatus.isLogin()) {
                    followButton.setFollow(FollowRelationHelper.isForumFollowing(personListViewHolder.forumStatus.getId(), NumberUtil.parserInt(personListViewHolder.forumStatus.getUserId()), userBean.getFuid()));
                    return;
                } else {
                    followButton.setVisibility(View.GONE);
                    return;
                }
            default:
                TrendingForumViewHolder trendingForumViewHolder = (TrendingForumViewHolder) viewHolder;
                TrendingGroupHolder trendingGroupHolder = (TrendingGroupHolder) this.host;
                // Wrapping the position by the list size maps the huge count back to real items,
                // so with 4 items position 10 binds item 2; the empty check keeps the modulo from
                // dividing by zero.
                BlogListItem blogListItem = (BlogListItem) trendingGroupHolder.dataList.get(CollectionUtil.isEmpty(trendingGroupHolder.dataList) ? 0 : i % trendingGroupHolder.dataList.size());
                String forumName = blogListItem.getForumName();
                trendingForumViewHolder.forumName.setText(forumName);
                trendingForumViewHolder.title.setText(blogListItem.getBlogTitle());
                // Placeholder images come from the card holder's own adapter fields.
                DirectoryImageTools.loadTkLevelAvatar(blogListItem.getForumLogo(), trendingForumViewHolder.forumIcon, trendingForumViewHolder.adapter.fallbackIcon);
                DirectoryImageTools.loadTkLevelAvatar(blogListItem.getPreviewImage(), trendingForumViewHolder.image, trendingForumViewHolder.adapter.defaultImage);
                trendingForumViewHolder.tag.setText(blogListItem.getKeyword());
                // A non-empty keyword shows both the tag and the trending icon; an empty one hides
                // both, so recycled cards show no stale keyword.
                if (StringUtil.notEmpty(blogListItem.getKeyword())) {
                    trendingForumViewHolder.trendingIcon.setVisibility(View.VISIBLE);
                    trendingForumViewHolder.tag.setVisibility(View.VISIBLE);
                    trendingForumViewHolder.tag.setText(blogListItem.getKeyword());
                    DirectoryImageTools.displayImage(trendingForumViewHolder.itemView.getContext(), trendingForumViewHolder.trendingIconRes, 0, trendingForumViewHolder.trendingIcon);
                    return;
                } else {
                    trendingForumViewHolder.trendingIcon.setVisibility(View.GONE);
                    trendingForumViewHolder.tag.setVisibility(View.GONE);
                    return;
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view-type argument i is not consulted, so each adapter creates only one kind of row.
        switch (this.viewType) {
            case 0:
                PersonListViewHolder holder = (PersonListViewHolder) this.host;
                // Inflated against the parent without attaching, because RecyclerView attaches
                // item views itself.
                return new PersonViewHolder(holder, LayoutInflater.from(holder.activity).inflate(LayoutResources.layout_person_item, viewGroup, false));
            default:
                TrendingGroupHolder trendingGroupHolder = (TrendingGroupHolder) this.host;
                return new TrendingForumViewHolder(trendingGroupHolder, LayoutInflater.from(trendingGroupHolder.itemView.getContext()).inflate(LayoutResources.layout_trending_card, viewGroup, false));
        }
    }
}
