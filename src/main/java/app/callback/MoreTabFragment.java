/*
 * Fragment that lists tab entries in a RecyclerView, with a "tip_message" row placed first and a
 * "confirm_button" row placed last. The items field must be set by the caller before
 * onActivityCreated, which passes those tabs to a TabListAdapter. The host activity must be a
 * SlidingMenuActivity.
 */
package app.callback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.entry.BaseTabFragment;
import app.moretab.TabListAdapter;
import app.resources2.LayoutResources;
import app.resources2.ViewIds;

import com.syledor.tapatalkpro.ics.slidingMenu.SlidingMenuActivity;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;

import java.util.ArrayList;

@Deprecated
public class MoreTabFragment extends BaseTabFragment {
    public SlidingMenuActivity activity;
    public ArrayList items;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check skips the padding when the view has not been created yet.
        if(recyclerView != null){
            int padding = (int)getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(padding,0,padding,0);
        }
    }


    public RecyclerView recyclerView;
    public TabListAdapter adapter;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutResources.home_moretab_layout, container, false);
        recyclerView = (RecyclerView)v.findViewById(ViewIds.home_moretab_recyclerview);
        return v;
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (SlidingMenuActivity)getActivity();
        // 1 = vertical orientation
        CustomizeLinearLayoutManager layoutManager = new CustomizeLinearLayoutManager(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TabListAdapter(activity);
        adapter.showMoveIcon = false;
        // The adapter gets a subtitle only when the activity has a forum status.
        if (null != activity.forumStatus) {
            adapter.subtitle = activity.forumStatus.getForumId();
        }
        recyclerView.setAdapter(adapter);
        adapter.addTabs(items);
        // The marker strings are added after the tabs, so the tip is at index 0 and the confirm
        // button is last. The adapter's list is changed directly, so notifyDataSetChanged is
        // needed to redraw.
        adapter.getItems().add(0, "tip_message");
        adapter.getItems().add("confirm_button");
        adapter.notifyDataSetChanged();
    }
}
