/*
 * Drives the onboarding RecyclerView, whose item list mixes marker strings with tag,
 * category-group and forum objects. getItemViewType maps each marker string, or else the current
 * dataType and the item's class, to a numeric type. onCreateViewHolder inflates the layout for
 * that type and onBindViewHolder fills it. Selection lists for first-level tags, second-level tags
 * and forums live here and are passed by reference to the holders and click listeners built from
 * them, so a toggle made in a view is seen on the next bind.
 */
package app.onboarding;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import app.feed.BaseLoadingAdapter;
import app.feed.ClickDispatcher;
import app.feed.FooterViewHolder;
import app.feed.WeakListenerHolder;
import app.resources2.DimenResources;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;
import app.search.SearchEntryViewHolder;
import app.thread.ConversationItemDecoration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.view.ForumCardView;
import com.melvodex.localization.R;

import java.util.ArrayList;

public final class OnboardingAdapter extends BaseLoadingAdapter {
  /**
   * Given to each title row when onCreateViewHolder builds it, so it must be set before those rows
   * are created.
   */
  public com.google.zxing.oned.UploadAndListCallbacks interestListener;
  public final OnboardingClickListener listener;
  /**
   * First-level tags that are chosen; type 4098 rows read it, and the first entry supplies the
   * inner tags for type 4109 rows.
   */
  public ArrayList selectedTags;
  /**
   * Second-level tags that are chosen; each SecondTagClickListener gets this same list and adds or
   * removes entries on tap.
   */
  public ArrayList selectedSecondTags;
  /**
   * The constructor leaves this null. Type 4103 binding calls contains on it, so it must be
   * assigned before search results are bound; type 4100 binding uses an empty local list when it
   * is null.
   */
  public ArrayList selectedForums;
  /**
   * Checked after the marker strings, so when it holds second, third or category-only data, every
   * other item, strings included, takes that type.
   */
  public String dataType;
  /**
   * Copied onto type 4109 holders when they are created.
   */
  public TaskDispatcher forumCallback;

  public OnboardingAdapter(Activity activity, OnboardingClickListener onboardingClickListener) {
    super(activity, null);
    this.listener = onboardingClickListener;
    this.selectedTags = new ArrayList();
    this.selectedSecondTags = new ArrayList();
  }

  @Override
  public final void addMelvodexLoading() {
    // All current items are replaced by one loading marker, so shown results vanish until new data
    // arrives.
    this.getItems().clear();
    this.getItems().add("type_loading");
    this.notifyDataSetChanged();
  }

  @Override
  public final int getItemCount() {
    return this.getItems().size();
  }

  @Override
  public final int getItemViewType(int position) {
    // Markers are matched first: type_loading 4108, skip 4105, header 4096, middle 4097, no_data
    // 1002, no_data_input 4107, no_data_net_error 4106, middle_for_second_fragment 4101,
    // middle_for_third_fragment 4104. Other items take 4099, 4100 or 4109 by dataType, then any
    // String is a title (4102), then forum_search_data gives 4103, and an InterestTagBean gives
    // 4098; anything else goes to the base class. For example, under forum_search_data a forum
    // gives 4103, but a title string in the same list still gives 4102.
    Object item = this.getItem(position);
    if ("type_loading".equals(item)) {
      return 4108;
    } else {
      return "skip".equals(item) ? 4105 : (!"header".equals(item) ? ("middle".equals(item) ? 4097 : ("no_data".equals(item) ? 1002 : ("no_data_input".equals(item) ? 4107 : ("no_data_net_error".equals(item) ? 4106 : ("middle_for_second_fragment".equals(item) ? 4101 : ("middle_for_third_fragment".equals(item) ? 4104 : ("second_fragment_data".equals(this.dataType) ? 4099 : ("third_fragment_data".equals(this.dataType) ? 4100 : ("category_only_data".equals(this.dataType) ? 4109 : (item instanceof String ? 4102 : ("forum_search_data".equals(this.dataType) ? 4103 : (item instanceof InterestTagBean ? 4098 : super.getItemViewType(position))))))))))))) : 4096);
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object item = this.getItem(position);
    // Each branch casts the holder to the class onCreateViewHolder built for that type. The three
    // empty-state types share one holder and differ only in text, and only the network-error row
    // gets a click handler.
    if (this.getItemViewType(position) == 1002) {
      WeakListenerHolder weakHolder = (WeakListenerHolder) holder;
      weakHolder.icon.setImageResource(DrawableIds.empty_topic);
      weakHolder.text.setText(R.string.ob_find_group_fail);
    } else if (this.getItemViewType(position) == 4106) {
      WeakListenerHolder weakHolder = (WeakListenerHolder) holder;
      weakHolder.icon.setImageResource(DrawableIds.empty_topic);
      weakHolder.text.setText(R.string.ob_choose_tag_nodata);
      weakHolder.itemView.setOnClickListener(new ClickDispatcher(this, 24));
    } else if (this.getItemViewType(position) == 4107) {
      WeakListenerHolder weakHolder = (WeakListenerHolder) holder;
      weakHolder.icon.setImageResource(DrawableIds.empty_topic);
      weakHolder.text.setText(R.string.nodata_input);
    } else if (this.getItemViewType(position) == 4101) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      View questionView = interestHolder.itemView.findViewById(ViewIds.ob_category_subtitle);
      String text = interestHolder.itemView.getContext().getString(R.string.tell_us_more);
      ((TextView) questionView).setText(text);
      View commentView = interestHolder.itemView;
      int bottomPadding = DensityUtil.dip2px(commentView.getContext(), 8.0F);
      commentView.setPadding(0, 0, 0, bottomPadding);
    } else if (this.getItemViewType(position) == 4104) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      // The forum-list heading row gets a white background, a title, a padded subtitle and
      // card-shadow elevation on every bind.
      int background = interestHolder.itemView.getResources().getColor(
          com.melvodex.base.R.color.all_white);
      interestHolder.itemView.setBackgroundColor(background);
      String string = interestHolder.itemView.getContext().getString(R.string.ob_forum_list_title);
      interestHolder.headerTitle.setText(string);
      TextView subtitleView = (TextView) interestHolder.itemView.findViewById(ViewIds.ob_category_subtitle);

      Context itemContext = interestHolder.itemView.getContext();
      int sideDp = DensityUtil.dip2px(itemContext, 12.0F);
      int bottomDp = DensityUtil.dip2px(itemContext, 8.0F);
      subtitleView.setPadding(sideDp, 0, sideDp, bottomDp);
      subtitleView.setText(interestHolder.itemView.getContext().getString(R.string.select_forum_title));

      int itemBottomDp = DensityUtil.dip2px(interestHolder.itemView.getContext(), 8.0F);
      interestHolder.itemView.setPadding(0, 0, 0, itemBottomDp);

      float shadowSize = interestHolder.itemView.getContext().getResources()
          .getDimension(DimenResources.card_shadow_size);
      interestHolder.itemView.setElevation(shadowSize);
    } else if (this.getItemViewType(position) == 4098) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      InterestTagBean interestTag = (InterestTagBean) item;
      ArrayList list = this.selectedTags;
      interestHolder.tag = interestTag;
      // Check state is recomputed from selectedTags on every bind, so a reused holder does not
      // keep the previous tag's state.
      boolean checked = list.contains(interestTag);
      if (checked) {
        interestHolder.setChecked(true);
      } else {
        interestHolder.setChecked(false);
      }

      interestHolder.title.setText(interestTag.getFirstTag());

      float shadowSize = interestHolder.itemView.getContext().getResources()
          .getDimension(DimenResources.circle_shadow_size);
      interestHolder.card.setElevation(shadowSize);
    } else if (this.getItemViewType(position) == 4099) {
      SecondTagViewHolder tagHolder = (SecondTagViewHolder) holder;
      InterestTagBean tagBean = (InterestTagBean) item;
      ArrayList list = this.selectedSecondTags;
      ImageView iconView = tagHolder.icon;
      // mutate gives this icon its own background, so recoloring it leaves other views that use
      // the same resource unchanged. Color.parseColor throws if the bean's color string cannot be
      // parsed.
      GradientDrawable gradientDrawable = (GradientDrawable) iconView.getBackground().mutate();
      gradientDrawable.setStroke(1, Color.parseColor(tagBean.getColor()));
      gradientDrawable.setColor(Color.parseColor(tagBean.getColor()));
      iconView.setBackground(gradientDrawable);
      VectorDrawableCompat drawable = VectorDrawableCompat.create(tagHolder.itemView.getResources(),
          tagBean.getDrawableResId(), tagHolder.itemView.getContext().getTheme());
      drawable.setTint(tagHolder.itemView.getResources().getColor(
          com.melvodex.base.R.color.all_white));
      drawable.mutate();
      iconView.setImageDrawable(drawable);
      tagHolder.title.setText(tagBean.getFirstTag());

      FlexboxLayout fblSecTag = tagHolder.tagsLayout;
      fblSecTag.setFlexDirection(0);
      // Chips are rebuilt on every bind, and clearing first stops a reused holder from showing the
      // previous row's chips as well.
      fblSecTag.removeAllViews();
      tagBean.getSecondTag();
      if (tagBean.getSecondTag().size() != 0) {
        for (Object obj : tagBean.getSecondTag()) {
          InterestTagBean.InnerTag innerTag = (InterestTagBean.InnerTag) obj;
          Context chosenContext = tagHolder.itemView.getContext();
          TextView tvTag = new TextView(chosenContext);
          tvTag.setBackgroundResource(DrawableIds.ob_text_view_border);
          // b records whether the inner tag is already chosen and sets both the chip fill (tag
          // color or white) and the text color (white or black), the same pairs
          // SecondTagClickListener applies on tap.
          boolean b = list.contains(innerTag);
          if (b) {
            ((GradientDrawable) tvTag.getBackground().mutate()).setColor(Color.parseColor(tagBean.getColor()));
          } else {
            ((GradientDrawable) tvTag.getBackground().mutate()).setColor(tagHolder.itemView.getResources()
                .getColor(com.melvodex.base.R.color.all_white));
          }

          int chipHeight = DensityUtil.dip2px(tagHolder.itemView.getContext(), 44.0F);

          // The width follows the text, and the height is fixed at 44dp.
          ViewGroup.LayoutParams chipLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chipHeight);
          FlexboxLayout.LayoutParams fblParams = new FlexboxLayout.LayoutParams(chipLp);
          // Chips keep order 1, never grow and may shrink, so a row wraps once chips reach their
          // 88dp minimum width.
          fblParams.setOrder(1);
          fblParams.setFlexGrow(0.0F);
          fblParams.setFlexShrink(1.0F);
          fblParams.setAlignSelf(-1);
          fblParams.setFlexBasisPercent(-1.0F);
          fblParams.setMaxWidth(16777215);
          fblParams.setMaxHeight(16777215);
          int marginLeft = DensityUtil.dip2px(tagHolder.itemView.getContext(), 1.0F);
          int marginTop = DensityUtil.dip2px(tagHolder.itemView.getContext(), 7.0F);
          int marginRight = DensityUtil.dip2px(tagHolder.itemView.getContext(), 10.0F);
          int marginBottom = DensityUtil.dip2px(tagHolder.itemView.getContext(), 5.0F);
          fblParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

          tvTag.setLayoutParams(fblParams);

          tvTag.getPaint().setFakeBoldText(true);

          tvTag.setGravity(Gravity.CENTER);

          int chipMinWidth = DensityUtil.dip2px(tagHolder.itemView.getContext(), 88);

          tvTag.setMinWidth(chipMinWidth);

          tvTag.setTextSize(15.0F);

          if (!b) {
            tvTag.setTextColor(tagHolder.itemView.getContext().getResources()
                .getColor(com.melvodex.base.R.color.text_black));
          } else {
            tvTag.setTextColor(tagHolder.itemView.getContext().getResources()
                .getColor(com.melvodex.base.R.color.all_white));
          }

          tvTag.setText(innerTag.getSecondTagName());

          float chipShadowPx = tvTag.getContext().getResources()
              .getDimension(DimenResources.card_shadow_size);
          tvTag.setElevation(chipShadowPx);

          // The listener gets the shared selectedSecondTags list, so a tap is reflected on the
          // next bind.
          SecondTagClickListener tagClickListener = new SecondTagClickListener(tagHolder, list, innerTag, tvTag, tagBean);
          tvTag.setOnClickListener(tagClickListener);

          fblSecTag.addView(tvTag);
        }
      }
    } else if (this.getItemViewType(position) == 4100) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      ArrayList selectedTempTags = this.selectedTags;
      CategoryGroup categoryGroup = (CategoryGroup) item;
      ArrayList list = this.selectedForums;
      // A group with a null list leaves the holder as it was last bound. Otherwise a new forum
      // adapter is built on each bind, and every forum's favorite flag is cleared first.
      if (categoryGroup.list != null) {
        if (list == null) {
          // The empty list stays local and is not stored back into selectedForums.
          list = new ArrayList();
        }
        ArrayList forums = categoryGroup.list;
        for (MelvodexForum forum : (ArrayList<MelvodexForum>) forums) {
          forum.setFavorite(false);
        }
        Activity context = (Activity) interestHolder.itemView.getContext();
        OnboardingClickListener clickListener = interestHolder.listener;
        OnboardingForumAdapter forumAdapter = new OnboardingForumAdapter(context, clickListener, list, "type_from_onboarding");
        interestHolder.forumList.setAdapter(forumAdapter);
        ((TextView) interestHolder.itemView.findViewById(ViewIds.tv_forum_category))
            .setText(InterestTagBean.getCategoryName(selectedTempTags, categoryGroup.name));
        forumAdapter.getItems().clear();
        forumAdapter.addItems(forums);
        forumAdapter.notifyDataSetChanged();
      }
    } else if (this.getItemViewType(position) == 4109) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      ArrayList selectedTempTags = this.selectedTags;
      CategoryGroup categoryGroup = (CategoryGroup) item;
      ArrayList forums = categoryGroup.list;
      if (forums != null) {
        for (MelvodexForum forum : (ArrayList<MelvodexForum>) forums) {
          forum.setFavorite(false);
        }
        Activity context = (Activity) interestHolder.itemView.getContext();
        OnboardingClickListener clickListener = interestHolder.listener;
        OnboardingForumAdapter forumAdapter = new OnboardingForumAdapter(context, clickListener, null, "type_from_category");
        // Paging restarts at page 1 and not loading for each bind.
        interestHolder.isLoading = false;
        interestHolder.page = 1;
        // The inner tag is the entry at this row's adapter position in the first selected tag's
        // second-level list; for example, the row at position 2 uses the third inner tag.
        // selectedTags must be non-empty and that list long enough.
        forumAdapter.innerTag = ((InterestTagBean) selectedTempTags.get(0)).getSecondTag()
            .get(interestHolder.getAdapterPosition());
        interestHolder.forumList.setAdapter(forumAdapter);
        ((TextView) interestHolder.itemView.findViewById(ViewIds.tv_forum_category))
            .setText(InterestTagBean.getCategoryName(selectedTempTags, categoryGroup.name));
        forumAdapter.getItems().addAll(categoryGroup.list);
        forumAdapter.notifyDataSetChanged();
        // Old scroll listeners are cleared first, so a reused holder does not also page through
        // the previous group.
        interestHolder.forumList.clearOnScrollListeners();
        interestHolder.forumList.addOnScrollListener(
            new ObLoadMoreScrollListener(interestHolder, forumAdapter, categoryGroup));
      }
    } else if (this.getItemViewType(position) == 4103) {
      InterestViewHolder interestHolder = (InterestViewHolder) holder;
      MelvodexForum forum = (MelvodexForum) item;
      ArrayList selectedForums = this.selectedForums;
      // The favorite flag is reset from selectedForums on every bind, replacing the forum's
      // earlier value.
      if (selectedForums.contains(forum)) {
        forum.setFavorite(true);
      } else {
        forum.setFavorite(false);
      }
      interestHolder.forumCard = (ForumCardView) interestHolder.itemView;
      interestHolder.forumCard.setOnBoardingSearch(true);
      ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) interestHolder.forumCard.getLayoutParams();
      // The card is stretched to full width with a 12dp bottom margin and 6dp side margins before
      // the forum is shown.
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.bottomMargin = DensityUtil.dip2px(interestHolder.itemView.getContext(), 12.0F);
      layoutParams.leftMargin = DensityUtil.dip2px(interestHolder.itemView.getContext(), 6.0F);
      layoutParams.rightMargin = DensityUtil.dip2px(interestHolder.itemView.getContext(), 6.0F);
      interestHolder.forumCard.setLayoutParams(layoutParams);
      View cardView = interestHolder.itemView;
      cardView.setElevation(DensityUtil.dip2px(cardView.getContext(), 2.0F));
      interestHolder.forumCard.showForumInfo(forum);
      interestHolder.forumCard.setOnClickListenerForFollowButton(new ConversationItemDecoration(5, interestHolder, forum));
    } else if (this.getItemViewType(position) == 4102) {
      // the title gets its extra flag when a non-title item follows it
      if (position + 1 < this.getItems().size() && !(this.getItems().get(
          position + 1) instanceof String)) {
        // For example, items ["Forums", forum] bind the title with true, while a title at the end
        // of the list or followed by another string binds with false.
        SearchEntryViewHolder searchHolder = (SearchEntryViewHolder) holder;
        String title = (String) this.getItems().get(position);
        searchHolder.bindTitle(title, true);
      } else {
        SearchEntryViewHolder searchHolder = (SearchEntryViewHolder) holder;
        String title = (String) this.getItems().get(position);
        searchHolder.bindTitle(title, false);
      }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view;

    if (viewType == 4108) {
      // Loading rows use a footer holder and need no click listener.
      view = inflater.inflate(LayoutResources.small_loading, parent, false);

      return new FooterViewHolder(view);
    }
    OnboardingClickListener onboardingListener = this.listener;
    if (viewType == 4096) {
      view = inflater.inflate(LayoutResources.ob_choose_searchbar_item, parent, false);

      return new InterestViewHolder(view, viewType, onboardingListener, null);
    }

    // The three middle types share one layout and holder; the branches below handle the rest.
    if (viewType != 4097 && viewType != 4101 && viewType != 4104) {
      if (viewType == 4098) {
        view = inflater.inflate(LayoutResources.ob_interest_first_item_layout, parent, false);

        // Only first-level tag rows receive the selectedTags list, passed by reference.
        ArrayList selectedTempTags = this.selectedTags;
        return new InterestViewHolder(view, viewType, onboardingListener, selectedTempTags);
      }

      if (viewType != 1002 && viewType != 4107 && viewType != 4106) {
        if (viewType == 4099) {
          view = inflater.inflate(LayoutResources.ob_interest_second_context_layout, parent, false);

          SecondTagViewHolder holder = new SecondTagViewHolder(view);
          // The constructor binds nothing, so all three views and the listener are set here; bind
          // and the chip listeners read them.
          holder.icon = (ImageView) view.findViewById(ViewIds.iv_second_title);
          holder.title = (TextView) view.findViewById(ViewIds.tv_second_title);
          holder.tagsLayout = (FlexboxLayout) view.findViewById(ViewIds.fbl_second_interest);
          holder.listener = onboardingListener;
          return holder;
        }

        if (viewType == 4100) {
          view = inflater.inflate(LayoutResources.ob_interest_third_item_layout, parent, false);

          return new InterestViewHolder(view, onboardingListener);
        }
        if (viewType == 4109) {
          // Uses the same layout as 4100 but also carries forumCallback.
          view = inflater.inflate(LayoutResources.ob_interest_third_item_layout, parent, false);
          TaskDispatcher forumCallback = this.forumCallback;
          InterestViewHolder holder = new InterestViewHolder(view, onboardingListener);
          holder.forumCallback = forumCallback;
          return holder;
        }

        if (viewType == 4103) {
          view = inflater.inflate(LayoutResources.ob_search_list_forum_item, parent, false);

          return new InterestViewHolder(view, viewType, onboardingListener, null);
        }

        if (viewType == 4102) {
          View forumList = LayoutInflater.from(parent.getContext()).inflate(
              LayoutResources.searchlist_search_interestitem, parent, false);
          com.google.zxing.oned.UploadAndListCallbacks interestListener = this.interestListener;
          return new SearchEntryViewHolder(forumList, interestListener);
        }

        if (viewType == 4105) {
          view = inflater.inflate(LayoutResources.skip_bottom_layout, parent, false);

          return new InterestViewHolder(view, viewType, onboardingListener, null);
        }

        // Types not handled above, including any from the base class, yield null.
        return null;
      } else {
        // The empty-state types share one layout; the holder keeps a reference to this adapter.
        view = inflater.inflate(LayoutResources.ob_choose_no_data, parent, false);
        return new WeakListenerHolder(view, this, null);
      }
    } else {
      view = inflater.inflate(LayoutResources.ob_choose_middle_item, parent, false);

      return new InterestViewHolder(view, viewType, onboardingListener, null);
    }
  }

  @Override
  public final void removeMelvodexLoading() {
    // List.remove(Object) drops only the first loading marker, and notify runs only when one was
    // present.
    if (this.getItems().contains("type_loading")) {
      this.getItems().remove("type_loading");
      this.notifyDataSetChanged();
    }
  }

  public final void removePlaceholders() {
    // Loading markers and every non-string item are kept in order, and all other strings are
    // dropped; for example, ["header", tag, "type_loading", "no_data"] becomes [tag,
    // "type_loading"].
    ArrayList kept = new ArrayList();
    for (Object next : this.getItems()) {
      // strings other than the loading marker are dropped
      if (next instanceof String && !"type_loading".equals(next)) {
        continue;
      }
      kept.add(next);
    }
    this.getItems().clear();
    this.getItems().addAll(kept);
    this.notifyDataSetChanged();
  }
}
