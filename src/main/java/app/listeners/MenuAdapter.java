/*
 * Supplies list rows for one of two hosts, chosen by type: the blog categories of a
 * BlogCategoryActivity, or the string keys of a ForumMenuDialog. Every call reads straight from
 * the host's list, so the adapter keeps no copy and sees list changes on its next call. Rows are
 * recycled through a holder stored as the view's tag. Category rows get a name and a selection
 * mark, and menu rows get a themed icon and a localized label looked up from their key.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.download.ThemeUtils;
import app.forum2.ForumMenuDialog;
import app.forum2.ItemView;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;

import com.syledor.tapatalkpro.activity.forum.BlogCategoryActivity;
import com.syledor.tapatalkpro.bean.BlogListItem;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.localization.R;

import java.util.ArrayList;

/**
 * Extends BaseAdapter so it can back a list view; the type is fixed at construction and every
 * method branches on it.
 */
public final class MenuAdapter extends BaseAdapter {
    /**
     * Either a BlogCategoryActivity or a ForumMenuDialog, cast on each use according to type; a
     * mismatch throws ClassCastException.
     */
    public final Object host;
    // 0: blog categories of a BlogCategoryActivity, otherwise the entries of a ForumMenuDialog.
    public final int type;

    public MenuAdapter(Object host, int type) {
        super();
        this.type = type;
        this.host = host;
    }

    @Override
    public final int getCount() {
        switch (this.type) {
            case 0:
                ArrayList<BlogListItem> arrayList = ((BlogCategoryActivity) this.host).blogList;
                // A list that has not been set yet counts as empty, so no rows are shown.
                if (arrayList == null) {
                    return 0;
                }
                return arrayList.size();
            default:
                return ((ForumMenuDialog) this.host).menuItems.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.type) {
            case 0:
                // Only reached for positions below getCount, which is zero while the list is null.
                return ((BlogCategoryActivity) this.host).blogList.get(position);
            default:
                return ((ForumMenuDialog) this.host).menuItems.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (this.type) {
            case 0:
                // Every category row reports id 0, while menu rows use their position as their id.
                return 0;
            default:
                return (long) position;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.type) {
            // Paired with getViewTypeCount: type 1 declares a single view type, numbered 0.
            case 1:
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        boolean selected;
        String key;
        int iconRes;
        switch (this.type) {
            case 0:
                BlogCategoryViewHolder blogCategoryViewHolder;
                View categoryView = view;
                // A fresh row is inflated and given a holder only when no recycled view is passed
                // in; a recycled view must carry the holder set here as its tag.
                if (view == null) {
                    BlogCategoryActivity blogCategoryActivity = (BlogCategoryActivity) this.host;
                    LayoutInflater from = LayoutInflater.from(blogCategoryActivity.context);
                    categoryView = from.inflate(LayoutResources.blog_category_item, viewGroup, false);
                    blogCategoryViewHolder = new BlogCategoryViewHolder(blogCategoryActivity, categoryView);
                    categoryView.setTag(blogCategoryViewHolder);
                } else {
                    blogCategoryViewHolder = (BlogCategoryViewHolder) view.getTag();
                }
                BlogListItem blogListItem = (BlogListItem) getItem(position);
                String categoryName = blogListItem.getCategoryName();
                blogCategoryViewHolder.nameView.setText(categoryName);
                // The mark shows only when the item is flagged selected and its position equals
                // the activity's selectedPosition.
                selected = blogListItem.isSelected() && position == blogCategoryViewHolder.activity.selectedPosition;
                if (selected) {
                    blogCategoryViewHolder.selectView.setVisibility(View.VISIBLE);
                } else {
                    blogCategoryViewHolder.selectView.setVisibility(View.GONE);
                }
                return categoryView;
            default:
                ItemView itemView;
                View menuView = view;
                if (view == null) {
                    ForumMenuDialog forumMenuDialog = (ForumMenuDialog) this.host;
                    View inflate = LayoutInflater.from(forumMenuDialog.getActivity()).inflate(LayoutResources.forummenuitem, viewGroup, false);
                    // The dialog used for the labels below is read back through the holder's item
                    // field and cast to ForumMenuDialog.
                    itemView = new ItemView(this, (TextView) inflate);
                    inflate.setTag(itemView);
                    menuView = inflate;
                } else {
                    itemView = (ItemView) view.getTag();
                }
                ForumMenuDialog menuDialog = (ForumMenuDialog) itemView.item.host;
                // A null entry becomes an empty key, which falls through to the default case.
                if (menuDialog.menuItems.get(position) != null) {
                    key = (String) menuDialog.menuItems.get(position);
                } else {
                    key = "";
                }
                // These defaults stay for any key not listed below: icon -1 and an empty label.
                iconRes = -1;
                String label = "";
                // Each known key picks a localized label and one of two drawables, the plain one
                // or its _dark counterpart, using the dialog's context; delete and leave share one
                // icon pair but have different labels.
                switch (key) {
                    case "delete":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.menu_unfollow, DrawableIds.menu_unfollow_dark);
                        label = menuDialog.getResources().getString(R.string.feedcard_dialog_unfollow);
                        break;
                    case "expand":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.ic_menu_expand, DrawableIds.ic_menu_expand_dark);
                        label = menuDialog.getResources().getString(R.string.favforum_dialog_expand_subscribe);
                        break;
                    case "addmore":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.menu_add_more, DrawableIds.menu_add_more_dark);
                        label = menuDialog.getResources().getString(R.string.favforum_add_more);
                        break;
                    case "collapse":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.ic_menu_collapse, DrawableIds.ic_menu_collapse_dark);
                        label = menuDialog.getResources().getString(R.string.favforum_dialog_collapse_subscribe);
                        break;
                    case "leave":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.menu_unfollow, DrawableIds.menu_unfollow_dark);
                        label = menuDialog.getResources().getString(R.string.leave);
                        break;
                    case "share":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.menu_share, DrawableIds.menu_share_dark);
                        label = menuDialog.getResources().getString(R.string.share);
                        break;
                    case "move_to_end":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.move_to_end, DrawableIds.move_to_end_dark);
                        label = menuDialog.getResources().getString(R.string.move_to_end);
                        break;
                    case "move_to_top":
                        iconRes = ThemeUtils.pickByTheme(menuDialog.context, DrawableIds.move_to_top, DrawableIds.move_to_top_dark);
                        label = menuDialog.getResources().getString(R.string.move_to_top);
                        break;
                    default:
                        break;
                }
                TextView textView = itemView.textView;
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
                // The gap between icon and text is 20 dp, converted into pixels for the dialog's
                // screen density.
                textView.setCompoundDrawablePadding(DensityUtil.dip2px(menuDialog.context, 20.0f));
                textView.setText(label);
                return menuView;
        }
    }

    @Override
    public int getViewTypeCount() {
        switch (this.type) {
            // Must agree with getItemViewType, which returns 0 for type 1, the only valid value
            // when the count is 1.
            case 1:
                return 1;
            default:
                return super.getViewTypeCount();
        }
    }
}
