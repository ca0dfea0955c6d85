/*
 * Shows the tabs the user can reorder and toggle, together with other rows, in one RecyclerView
 * list. The list holds CustomizationTabBean objects as tab rows, the string confirm_button as the
 * OK-button row, and any other object as a tip row. The view type chosen from each object decides
 * which layout is inflated and how it is bound. Tabs are reordered by dragging their move icon,
 * and the button opens a confirmation dialog.
 */
package app.moretab;

import app.download.ThemeUtils;
import app.feed.FooterViewHolder;
import profile.CompoundCheckListener;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.thread.ConversationItemDecoration;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.melvodex.base.forum.tab.CustomizationTabBean;

import java.util.ArrayList;

public final class TabListAdapter extends RecyclerView.Adapter
        implements DraggableItemAdapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM = 1;
    private static final int BUTTON = 2;
    private static final int TIP = 3;

    public final Activity activity;
    public boolean showMoveIcon = true;
    public String subtitle = "";
    /**
     * Mixed content; read it through getItems, which creates it on first use.
     */
    public ArrayList items;

    public TabListAdapter(Activity activity) {
        this.activity = activity;
        // Stable ids let the list track rows across moves; getItemId supplies them.
        setHasStableIds(true);
    }

    public final ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
        }
        return items;
    }

    public final void addTabs(ArrayList tabs) {
        // A null or empty list changes nothing. Tabs are appended to the current items, so calling
        // twice adds them twice, and tab 9001 is never added.
        if (tabs == null || tabs.size() == 0) return;
        for (Object obj : tabs) {
            CustomizationTabBean tab = (CustomizationTabBean) obj;
            if (tab.getTabId() != 9001) {
                getItems().add(tab);
            }
        }
        // One full refresh after all tabs are added.
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.getItems().size();
    }

    @Override
    public final long getItemId(int position) {
        // A tab's id is its tab id; any other row uses its hashCode, which for a String depends
        // only on its text, so the button row keeps the same id.
        Object object = this.getItems().get(position);
        if (object instanceof CustomizationTabBean) {
            return ((CustomizationTabBean) this.getItems().get(position)).getTabId();
        } else {
            return (long) object.hashCode();
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Object object = this.getItems().get(position);
        if (object instanceof CustomizationTabBean) {
            return ITEM;
        } else if (object.equals("confirm_button")) {
            return BUTTON;
        } else {
            return TIP;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabItemViewHolder) {
            TabItemViewHolder itemHolder = (TabItemViewHolder) holder;
            CustomizationTabBean tab = (CustomizationTabBean) this.getItems().get(position);
            // Recycled views can carry state from another row, so visibility, text and icon are
            // set on each bind.
            itemHolder.itemView.setVisibility(View.VISIBLE);

            int visibility = showMoveIcon ? View.VISIBLE : View.GONE;
            itemHolder.moveIcon.setVisibility(visibility);

            itemHolder.name.setText(tab.getTabName().toUpperCase());
            itemHolder.moveIcon.setImageResource(
                    ThemeUtils.pickByTheme(this.activity, DrawableIds.move_icon, DrawableIds.move_icon_dark));

            itemHolder.checkBox.setVisibility(View.GONE);
            // Tab 7003 never shows a checkbox; every other tab shows its local-visibility flag and
            // gets a listener bound to that tab.
            if (tab.getTabId() == 7003) {
                itemHolder.checkBox.setVisibility(View.GONE);
            } else {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
                itemHolder.checkBox.setChecked(tab.isShowByLocal());
                itemHolder.checkBox.setOnCheckedChangeListener(new CompoundCheckListener(tab, 2));
            }

            itemHolder.itemView.setOnClickListener(new ConversationItemDecoration(itemHolder, tab));
        } else if (holder instanceof OkButtonViewHolder) {
            OkButtonViewHolder btnHolder = (OkButtonViewHolder) holder;
            // Tapping the confirm button opens the tip dialog.
            btnHolder.okButton.setOnClickListener(new TipDialogClickListener(this));
        }
    }

    // A drag may only start when the touch point lies inside the move icon.
    @Override
    public final boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        if (holder instanceof TabItemViewHolder) {
            TabItemViewHolder tabHolder = (TabItemViewHolder) holder;
            // Touch coordinates are made relative to the container, then compared with the icon's
            // bounds shifted by its translation. With container left 0, touch x 30 and an icon
            // from 16 to 64 with no translation, 30 falls inside, so the drag starts if y also
            // falls inside.
            int containerX = x - (tabHolder.container.getLeft() + (int) (tabHolder.container.getTranslationX() + 0.5f));
            int containerY = y - (tabHolder.container.getTop() + (int) (tabHolder.container.getTranslationY() + 0.5f));
            View dragHandle = tabHolder.moveIcon;

            // Adding 0.5 before the int cast rounds non-negative translations to the nearest
            // pixel: 2.6 becomes 3.
            int moveIconStartX = (int) (dragHandle.getTranslationX() + 0.5f) + dragHandle.getLeft();
            int moveIconEndX = (int) (dragHandle.getTranslationX() + 0.5f) + dragHandle.getRight();
            int moveIconStartY = (int) (dragHandle.getTranslationY() + 0.5f) + dragHandle.getTop();
            int moveIconEndY = (int) (dragHandle.getTranslationY() + 0.5f) + dragHandle.getBottom();

            return containerX >= moveIconStartX && containerX <= moveIconEndX &&
                    containerY >= moveIconStartY && containerY <= moveIconEndY;
        }
        // Rows other than tabs can never be dragged.
        return false;
    }

    @Override
    public final boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted.
        return true;
    }

    @Override
    public final void onMoveItem(int fromPosition, int toPosition) {
        // Removing then inserting shifts the rows in between: moving 0 to 2 in [A, B, C] gives [B,
        // C, A], and equal positions leave the list as is.
        if (fromPosition != toPosition) {
            Object movedItem = this.getItems().remove(fromPosition);
            if (movedItem instanceof CustomizationTabBean) {
                CustomizationTabBean tab = (CustomizationTabBean) movedItem;
                this.getItems().add(toPosition, tab);

                this.notifyItemMoved(fromPosition, toPosition);
                return;
            }
        }
    }

    @Override
    public final void onItemDragStarted(int position) {}

    @Override
    public final void onItemDragFinished(int fromPosition, int toPosition, boolean result) {}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Activity activity = this.activity;
        // Any type other than TIP and ITEM inflates the button row.
        if (viewType == TIP) {
            View layout = LayoutInflater.from(activity)
                    .inflate(LayoutResources.home_moretab_tipitem, parent, false);
            return new FooterViewHolder(layout);
        } else if (viewType == ITEM) {
            View layout = LayoutInflater.from(activity)
                    .inflate(LayoutResources.customizationtab_item_view, parent, false);
            TabItemViewHolder holder = new TabItemViewHolder(layout);
            // Child views are looked up once here so binding does not search the layout.
            holder.container = layout.findViewById(ViewIds.customizationtab_container);
            holder.moveIcon = (ImageView) layout.findViewById(ViewIds.customizationtab_moveicon);
            holder.name = (TextView) layout.findViewById(ViewIds.customizationtab_name);
            holder.checkBox = (CheckBox) layout.findViewById(ViewIds.customizationtab_checkbox);
            return holder;
        } else {
            View layout = LayoutInflater.from(activity)
                    .inflate(LayoutResources.home_moretab_okitem, parent, false);
            OkButtonViewHolder holder = new OkButtonViewHolder(layout);
            holder.okButton = (TextView) layout.findViewById(ViewIds.home_moretab_ok_button);
            return holder;
        }
    }

    @Override
    public final ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        // Returning null sets no custom limit on the range a row can be dragged within.
        return null;
    }
}
