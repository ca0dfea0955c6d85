/*
 * Builds the rows of the profile tab and keeps them in step with the account. onCreateView
 * inflates the layout and finds the RecyclerView. onActivityCreated then gives the RecyclerView a
 * vertical layout manager and a ProfileAdapter wired to EntryProfileClickHandler, and calls
 * reloadItems to fill it. reloadItems reduces MelvodexId state to a SignInfoTag, maps the tag to
 * an ordered list of row types, and copies the result into both items and the adapter. The public
 * activity and progressDialog fields are shared with EntryProfileClickHandler and
 * SignOutDialogListener.
 */
package com.syledor.tapatalkpro.directory.profile.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syledor.tapatalkpro.activity.directory.ics.AccountEntryActivity;
import com.syledor.tapatalkpro.directory.profile.EntryProfileItem;
import com.syledor.tapatalkpro.util.CustomizeLinearLayoutManager;
import com.melvodex.base.R;
import com.melvodex.base.analytics.MelvodexTracker;
import com.melvodex.base.application.TKBaseApplication;
import com.melvodex.base.cache.pref.Prefs;
import com.melvodex.base.config.MelvodexId;
import com.melvodex.base.util.EventBusItem;
import com.melvodex.base.view.SyledorFragment;

import app.download.ActivityTransitions;

import java.util.ArrayList;

import app.ui.click.ProfileAdapter;
import app.ui.click.ProfileItem;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import app.tab.TabState;

/**
 * The "me" tab list. Its rows are rebuilt from MelvodexId state on create, on every resume and on
 * some bus events, so the list follows sign-in and confirmation changes.
 */
public class EntryProfileFragment extends SyledorFragment {
    /**
     * Filled from getActivity() in onActivityCreated only while still null. The cast means the
     * host must be an AccountEntryActivity, or a ClassCastException is thrown.
     */
    public AccountEntryActivity activity = null;
    public RecyclerView recyclerView = null;

    /**
     * The three account states that select a row layout in reloadItems.
     */
    public enum SignInfoTag {
        NORMAL, SILENT_TID, UNCONFIRMED_EMAIL
    }

    /**
     * The fragment's own row list, rebuilt on every reload. The adapter receives these rows
     * through addAll into its own list, so the two lists hold the same ProfileItem objects but can
     * be cleared independently.
     */
    public final ArrayList<ProfileItem> items = new ArrayList<>();
    public ProfileAdapter adapter;

    /**
     * Relies on onCreateView having run first, since recyclerView is assigned there.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (activity == null) {
            activity = (AccountEntryActivity) getActivity();
        }

        CustomizeLinearLayoutManager layoutManager = new CustomizeLinearLayoutManager(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        EntryProfileClickHandler clickHandler = new EntryProfileClickHandler(this);
        ProfileAdapter profileAdapter = new ProfileAdapter();
        profileAdapter.listener = clickHandler;
        profileAdapter.activity = activity;
        // The adapter starts with an empty list, and reloadItems fills it a few lines later.
        profileAdapter.items = new ArrayList<>();
        profileAdapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = profileAdapter;
        recyclerView.setAdapter(profileAdapter);

        reloadItems();

        // track my tab view load
        MelvodexTracker.getInstance().trackEvent("Profile View Viewed");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            recyclerView.setPadding(margin, 0, margin, 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(LayoutResources.me_layout, viewGroup, false);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.profile_listview);

        return rootView;
    }

    @Override
    public void onEvent(EventBusItem event) {
        if ("com.syledor.tapatalkpro.activity|update_email".equals(event.getEventName()) ||
                "purchase_vip_successfully".equals(event.getEventName()) ||
                "com.syledor.tapatalkpro.activity|update_user_profile".equals(event.getEventName())) {
            reloadItems();
        } else if ("com.syledor.tapatalkpro.activity|update_follow_user".equals(event.getEventName())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadItems();

        // only track if current this tab is visible
        if (isVisible() && TKBaseApplication.getInstance().isFree() && !MelvodexId.getInstance().isRealVip()&& !MelvodexId.getInstance().isSilentUser()) {
            // When this check passes, both events fire: the card event is always followed by the
            // tab event in the same call.
            if (Prefs.isBeyondOneMonth(activity, "vip_close_time")) {
                MelvodexTracker.getInstance().trackEvent("Me: View VIP Card");
            }
            MelvodexTracker.getInstance().trackEvent("Me: View VIP Tab");
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            TabState.setVisible("profile",true);
        }
    }

    /**
     * Created lazily by EntryProfileClickHandler for forum creation and kept here so the same
     * dialog is reused.
     */
    public ProgressDialog progressDialog;

    public final void reloadItems() {
        // Not logged in, or silent, gives SILENT_TID whatever the confirmation flags say. A
        // logged-in user who is unconfirmed but has isResend true gets NORMAL, not
        // UNCONFIRMED_EMAIL.
        MelvodexId melvodexId = MelvodexId.getInstance();
        SignInfoTag tag;

        if (!melvodexId.isMelvodexIdLogin() || melvodexId.isSilentUser()) {
            tag = SignInfoTag.SILENT_TID;
        } else {
            // melvodex id normal sign
            if (melvodexId.isConfirmed() || melvodexId.isResend()) {
                tag = SignInfoTag.NORMAL;
            } else {
                // unconfirmed email
                tag = SignInfoTag.UNCONFIRMED_EMAIL;
            }
        }

        // The order in which types are added is the order the rows appear on screen.
        ArrayList<EntryProfileItem.ItemType> types = new ArrayList<>();
        switch (tag) {
            case NORMAL:
                // VIP state is checked but does not change the list
                if (melvodexId.isVIP() || melvodexId.isVipPlus()) {

                }
                types.add(EntryProfileItem.ItemType.Profile);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.Space);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.Groups);
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.MyAccount);
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.Setting);
                types.add(EntryProfileItem.ItemType.DividerInner);
                if (melvodexId.isVIP() || melvodexId.isVipPlus()) {
                }
                types.add(EntryProfileItem.ItemType.ConnectUs);
                types.add(EntryProfileItem.ItemType.DividerInner);
                // When sharing is disabled, TellFriends is dropped but the dividers on both sides
                // stay, so two DividerInner rows end up next to each other.
                if (!ActivityTransitions.isShareDisabled(activity)) {
                    types.add(EntryProfileItem.ItemType.TellFriends);
                }
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.SignOut);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                break;
            // The silent layout is short: it has no Groups, MyAccount, TellFriends or SignOut
            // rows.
            case SILENT_TID:
                // silent_user silent_id
                types.add(EntryProfileItem.ItemType.SilentTidCard);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.MiddleSpace);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.Setting);
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.ConnectUs);
                break;
            case UNCONFIRMED_EMAIL:
                // VIP state is checked but does not change the list
                if (melvodexId.isVIP() || melvodexId.isVipPlus()) {

                }
                types.add(EntryProfileItem.ItemType.UnConfirmEmail);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.Space);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                types.add(EntryProfileItem.ItemType.Groups);
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.MyAccount);
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.Setting);
                types.add(EntryProfileItem.ItemType.DividerInner);
                if (melvodexId.isVIP() || melvodexId.isVipPlus()) {
                }
                types.add(EntryProfileItem.ItemType.ConnectUs);
                types.add(EntryProfileItem.ItemType.DividerInner);
                if (!ActivityTransitions.isShareDisabled(activity)) {
                    types.add(EntryProfileItem.ItemType.TellFriends);
                }
                types.add(EntryProfileItem.ItemType.DividerInner);
                types.add(EntryProfileItem.ItemType.SignOut);
                types.add(EntryProfileItem.ItemType.DividerOuter);
                break;
        }
        // Every state ends with the AppVersion row.
        types.add(EntryProfileItem.ItemType.AppVersion);

        // Cleared first so repeated reloads from resume and bus events replace the rows instead of
        // adding to them.
        items.clear();
        for (EntryProfileItem.ItemType type : types) {
            ProfileItem item = new ProfileItem();
            item.itemType = type;
            items.add(item);
        }
        // Before onActivityCreated there is no adapter, so only items is rebuilt; the adapter
        // takes the rows on its next reload.
        if (adapter != null) {
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            }
            if (adapter.items.size() > 0) {
                adapter.items.clear();
            }
            adapter.items.addAll(items);
            // A full data-set change redraws every row, since the rows can differ in count, type
            // and order between reloads.
            adapter.notifyDataSetChanged();
        }
    }
}
