/*
 * First onboarding page: a grid of top-level interest categories. Loading scrolls to the top,
 * shows the spinner and fetches categories on the io scheduler, and the result goes to a
 * subscriber built from this fragment. The update_onboarding_first_ui event makes
 * refreshFirstLevel rebuild the grid from forumList. That rebuild also fills four public static
 * maps, keyed by each tag's first id, with coloured and white backgrounds and with white and
 * coloured icons. Adapter clicks go to ObOnboardingClickHandler, which can retry the fetch, open
 * search or skip.
 */
package app.onboarding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.bean.InterestTagBean;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.syledor.tapatalkpro.view.GridSpacingItemDecoration;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.FunctionConfig;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.localization.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.base.LazyLoadSupportFragment;
import app.feed.ClickDispatcher;
import app.listeners.ConversationLoadSubscriber;
import app.onboarding2.OnboardingCategoryRepository;
import app.resources2.ColorResIds;
import app.resources2.IntegerResources;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class ObInterestFragment extends LazyLoadSupportFragment {
   /**
    * Every onActivityCreated replaces all four maps with empty ones; refreshFirstLevel then puts
    * entries without clearing them, so a repeat refresh overwrites entries by key.
    */
   public static HashMap colorBackgrounds;
   public static HashMap grayBackgrounds;
   public static HashMap colorIcons;
   public static HashMap whiteIcons;
   public ObInterestActivity activity;
   public RecyclerView recyclerView;
   public OnboardingAdapter adapter;
   public View progressLayout;
   public TextView skipView;
   /**
    * Category tags read by refreshFirstLevel; if this is null, the grid shows only the no_data
    * item.
    */
   public ArrayList forumList;

   @Override
   public final void loadData() {
      this.fetchCategories();
   }

   public final void fetchCategories() {
      // Resets the scroll and shows the spinner before each fetch; refreshFirstLevel hides the
      // spinner again.
      this.recyclerView.scrollToPosition(0);
      this.progressLayout.setVisibility(View.VISIBLE);
      (new OnboardingCategoryRepository(this.activity)).getCategories(true).subscribeOn(Schedulers.io()).compose(this.activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConversationLoadSubscriber(this, 25));
   }

   @Override
   public void onEvent(EventBusItem item) {
      // Only this event name rebuilds the grid; any other event is ignored.
      if ("update_onboarding_first_ui".equals(item.getEventName())) {
         this.refreshFirstLevel();
      }

   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      whiteIcons = new HashMap();
      colorIcons = new HashMap();
      colorBackgrounds = new HashMap();
      grayBackgrounds = new HashMap();
      // The adapter is built before tryLoad, so loadData and the event handler find it; its clicks
      // go to ObOnboardingClickHandler.
      this.adapter = new OnboardingAdapter(this.activity, new ObOnboardingClickHandler(this));
      // The adapter now holds the same selected-tag list object as the activity.
      this.adapter.selectedTags = this.activity.getSelectedTags();
      this.tryLoad();
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // Throws ClassCastException if the host is not an ObInterestActivity.
      this.activity = (ObInterestActivity) context;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      View view = inflater.inflate(LayoutResources.ob_interest_common_layout, container, false);
      this.recyclerView = (RecyclerView) view.findViewById(ViewIds.ob_choose_recyclerview);
      this.recyclerView.setBackgroundColor(this.getResources().getColor(com.melvodex.base.R.color.all_white));
      this.progressLayout = view.findViewById(ViewIds.ob_choose_progress_layout);
      this.skipView = (TextView) view.findViewById(ViewIds.ob_first_skip);

      // The skip link appears only when the function config enables it, with its text underlined
      // through a u tag.
      if (FunctionConfig.getFunctionConfig(this.activity).isOnboardingShowSkip()) {
         this.skipView.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.ob_skip) + "</u>"));
         this.skipView.setVisibility(View.VISIBLE);
      } else {
         this.skipView.setVisibility(View.GONE);
      }

      this.skipView.setOnClickListener(new ClickDispatcher(this, 25));
      return view;
   }

   /**
    * Rebuilds everything on each call: skip link, layout manager, adapter, decorations, items and
    * the static drawable maps.
    */
   public final void refreshFirstLevel() {
      if (FunctionConfig.getFunctionConfig(this.activity).isOnboardingShowSkip()) {
         this.skipView.setText(Html.fromHtml("<u>" + this.getResources().getString(R.string.ob_skip) + "</u>"));
         this.skipView.setVisibility(View.VISIBLE);
      } else {
         this.skipView.setVisibility(View.GONE);
      }

      // The column count comes from an integer resource; ObSpanSizeLookup makes a few view types
      // span all of these columns.
      int spanCount = this.getResources().getInteger(IntegerResources.favforum_columns);
      int widthPixels = this.activity.getResources().getDisplayMetrics().widthPixels;
      // A 16 dp gap between cells, converted to pixels for the spacing decoration.
      int spacing = DensityUtil.dpToPx(this.activity, 16.0F);
      GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
      manager.setSpanSizeLookup(new ObSpanSizeLookup(this, spanCount));
      this.recyclerView.setLayoutManager(manager);
      this.recyclerView.setAdapter(this.adapter);
      RecyclerView recyclerView = this.recyclerView;
      if (recyclerView != null) {
         // Removes all earlier decorations, so spacing does not add up over repeated rebuilds.
         while (recyclerView.getItemDecorationCount() > 0) {
            try {
               recyclerView.removeItemDecorationAt(0);
            } catch (Exception e) {
            }
         }
      }
      GridSpacingItemDecoration decoration = new GridSpacingItemDecoration();
      decoration.spanCount = spanCount;
      decoration.setSpacing(spacing);
      decoration.headerCount = 1;
      decoration.footerCount = 1;
      this.recyclerView.addItemDecoration(decoration);
      this.progressLayout.setVisibility(View.GONE);
      // Each rebuild starts from an empty item list.
      if (!CollectionUtil.isEmpty(this.adapter.getItems())) {
         this.adapter.getItems().clear();
      }

      if (this.forumList == null) {
         OnboardingAdapter adapter = this.adapter;
         adapter.getItems().clear();
         adapter.getItems().add("no_data");
         adapter.notifyDataSetChanged();
      } else {
         // Trace with tags [A, B]: items become [middle]; the size check (1 > 2) fails, so nothing
         // is trimmed; then [middle, A, B]; after the notify, header is appended, giving [middle,
         // A, B, header].
         this.adapter.getItems().add("middle");
         // The activity gets the same list reference as this fragment.
         this.activity.forumList = this.forumList;
         OnboardingAdapter adapter = this.adapter;
         ArrayList tags = this.forumList;
         if (tags != null) {

            ArrayList items;
            // When there are more than two items, only the inner ones are kept: [x, a, b, y]
            // becomes [a, b].
            if (adapter.getItems().size() > 2) {
               items = new ArrayList();
               items.addAll(adapter.getItems().subList(1, adapter.getItems().size() - 1));
               adapter.getItems().clear();
               adapter.getItems().addAll(items);
            }

            adapter.getItems().addAll(tags);
         }

         adapter.notifyDataSetChanged();
         this.adapter.getItems().add("header");
         // Each tag gets four drawables, stored under its first id as a string, so id 7 gives the
         // key "7".
         Iterator iterator = this.forumList.iterator();

         while(iterator.hasNext()) {
            InterestTagBean tag = (InterestTagBean)iterator.next();
            // The item layout is inflated only to borrow its background shape; mutate gives this
            // tag its own drawable state, so the colour set here does not spread to other users of
            // that background.
            ImageView logo = (ImageView)this.getLayoutInflater().inflate(LayoutResources.ob_interest_first_item_layout, null).findViewById(ViewIds.iv_ob_interest_logo);
            GradientDrawable colorBackground = (GradientDrawable)logo.getBackground().mutate();
            // Color.parseColor throws IllegalArgumentException if the tag's colour string cannot
            // be parsed.
            colorBackground.setColor(Color.parseColor(tag.getColor()));
            colorBackground.setStroke(DensityUtil.dip2px(this.getContext(), 0.5F), Color.parseColor(tag.getColor()));
            colorBackgrounds.put("" + tag.getFirstId(), colorBackground);
            logo = (ImageView)this.getLayoutInflater().inflate(LayoutResources.ob_interest_first_item_layout, null).findViewById(ViewIds.iv_ob_interest_logo);
            GradientDrawable grayBackground = (GradientDrawable)logo.getBackground().mutate();
            grayBackground.setColor(this.getResources().getColor(com.melvodex.base.R.color.all_white));
            // Second variant: white fill with a light gray 0.5 dp border.
            grayBackground.setStroke(DensityUtil.dip2px(this.getContext(), 0.5F), this.getResources().getColor(ColorResIds.background_gray_f0));
            grayBackgrounds.put("" + tag.getFirstId(), grayBackground);
            // Both icons come from the tag's vector resource and are mutated separately, so the
            // white tint and the coloured tint do not affect each other.
            VectorDrawableCompat whiteIcon = (VectorDrawableCompat) VectorDrawableCompat.create(this.getResources(), tag.getDrawableResId(), this.getContext().getTheme()).mutate();
            whiteIcon.setTint(this.getResources().getColor(com.melvodex.base.R.color.all_white));
            whiteIcons.put("" + tag.getFirstId(), whiteIcon);
            VectorDrawableCompat colorIcon = (VectorDrawableCompat) VectorDrawableCompat.create(this.getResources(), tag.getDrawableResId(), this.getContext().getTheme()).mutate();
            colorIcon.setTint(Color.parseColor(tag.getColor()));
            colorIcons.put("" + tag.getFirstId(), colorIcon);
         }
      }

   }

   @Override
   public final void setUserVisibleHint(boolean visible) {
      super.setUserVisibleHint(visible);
      // Logs the first-category view event each time this page becomes visible.
      if (visible) {
         MelvodexTracker.getInstance().trackEvent("ob_1st_category_viewed");
      }

   }
}
