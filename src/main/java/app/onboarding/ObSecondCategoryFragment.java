/*
 * Second onboarding page: a vertical list built from the tags chosen on the first page. Each load
 * gives the adapter the activity's selected tags and second-level tags. When tags exist, it
 * replaces the items with a middle_for_second_fragment marker followed by the tags, then scrolls
 * to the top. The adapter is built in onActivityCreated before tryLoad, and the skip link follows
 * the function config as on the other pages.
 */
package app.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.MultiTypeItemDecoration;

import com.syledor.tapatalkpro.activity.forum.newtopic.TaskDispatcher;
import com.syledor.tapatalkpro.directory.onboarding.ObInterestActivity;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.config.FunctionConfig;

import java.util.ArrayList;

import app.base.LazyLoadSupportFragment;
import app.feed.ClickDispatcher;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

public class ObSecondCategoryFragment extends LazyLoadSupportFragment {
    public ObInterestActivity activity;
    public RecyclerView recyclerView;
    public View progressLayout;
    public OnboardingAdapter adapter;
    public TextView skipView;

    @Override
    public final void loadData() {
        loadSecondData();
    }

    public final void loadSecondData() {
        // Does nothing until onAttach has set the activity.
        if (activity != null) {
            ArrayList list = activity.getSelectedTags();
            adapter.selectedTags = list;
            adapter.selectedSecondTags = activity.selectedSecondTags;
            // A null tag list leaves the current items as they are, although the adapter's tag
            // references are still updated.
            if (list != null) {
                adapter.getItems().clear();
                // The marker always comes first, ahead of the tags added next.
                adapter.getItems().add("middle_for_second_fragment");
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                // Goes back to the top because the list content has just been replaced.
                recyclerView.scrollToPosition(0);
            }
        }

    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        adapter = new OnboardingAdapter(activity, new TaskDispatcher(this, 15));
        adapter.dataType = "second_fragment_data";
        // No spinner is needed: the list is built from the activity's selections, not from a
        // request.
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MultiTypeItemDecoration(this, 6));
        // Adapter, decoration and layout manager are all in place before tryLoad runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tryLoad();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an ObInterestActivity.
        activity = (ObInterestActivity) context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(LayoutResources.ob_interest_common_layout, container, false);
        // Both the root view and the list get a white background.
        view.setBackgroundColor(getResources().getColor(R.color.all_white));
        recyclerView = (RecyclerView) view.findViewById(ViewIds.ob_choose_recyclerview);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.all_white));
        progressLayout = view.findViewById(ViewIds.ob_choose_progress_layout);
        skipView = (TextView) view.findViewById(ViewIds.ob_first_skip);

        // The skip link appears only when the function config enables it, with its text underlined
        // through a u tag.
        if (FunctionConfig.getFunctionConfig(activity).isOnboardingShowSkip()) {
            skipView.setText(Html.fromHtml("<u>" + getResources().getString(com.melvodex.localization.R.string.ob_skip)
                    + "</u>"));
            skipView.setVisibility(View.VISIBLE);
        } else {
            skipView.setVisibility(View.GONE);
        }

        skipView.setOnClickListener(new ClickDispatcher(this, 26));
        return view;
    }


    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Logs the second-category view event each time this page becomes visible.
        if (visible) {
            MelvodexTracker.getInstance().trackEvent("ob_2nd_category_viewed");
        }

    }
}
