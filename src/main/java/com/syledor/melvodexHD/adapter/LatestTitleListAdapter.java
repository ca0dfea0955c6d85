/*
 * Feeds a ListView with LatestTitleItem rows and, while it is being built, puts an account
 * switcher into the Entrance activity's action bar. getView lets each row inflate itself through
 * LatestTitleItem.initSelf, then styles it by its selected state, by whether it has its own icon,
 * and by the color mode that TapPreferenceActivity reports. The switcher is a Spinner filled from
 * the favorite forums stored by FavoriateSqlHelper: one label per stored forum, an optional guest
 * entry, and a final add-new entry. Its drop-down hides the current account. Picking another row
 * either opens SearchGridActivity or exits the current forum and starts Entrance again for the
 * chosen one. The Context passed in must be an Entrance, because both the constructor and
 * showSpinner cast to it.
 */
package com.syledor.melvodexHD.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.data.LatestTitleItem;
import com.syledor.melvodexHD.fragment.LatestTitleListfragment;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.syledor.tapatalkpro.util.Util;
import com.melvodex.base.util.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row data come only from wholedata; the spinner state (forumlist, list, UserselectedId) is
 * separate and is used only by the action bar switcher.
 */
public class LatestTitleListAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so getCount and getView see whatever the
     * caller has put in it.
     */
    private List<LatestTitleItem> wholedata;
    private LayoutInflater Inflater;
    private Context mContext;
    private LatestTitleListfragment fragment;
    private boolean islogin;
    private ActionBar bar;
    private Spinner spinner;
    private ArrayList<MelvodexForum> forumlist;
    private FavoriateSqlHelper helper;
    /**
     * Index in list of the account now in use; the drop-down hides that row, and the spinner
     * returns to it after the add-new entry is picked. It stays -1 when a logged-in session
     * matches no stored account.
     */
    private int UserselectedId = -1;
    /**
     * Spinner labels. Entries below forumlist_size line up with forumlist by index; after them may
     * come one guest entry, and the last entry is always the add-new label.
     */
    private ArrayList<String> list;
    /**
     * Size of forumlist, taken right after it is loaded in showSpinner; list entries at or above
     * this index have no forum behind them.
     */
    private int forumlist_size;
    private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
    /**
     * Created hidden next to the spinner; nothing in this class makes it visible.
     */
    private TextView titleView;

    private LatestTitleListAdapter(List<LatestTitleItem> itemList,
            Context context, boolean islogin, ListView listview) {
        wholedata = itemList;
        Inflater = LayoutInflater.from(context);
        this.islogin = islogin;
        // The cast is outside the try, so a Context that is not an Entrance makes construction
        // fail with ClassCastException instead of being logged.
        bar = ((Entrance) context).actionbar;
        mContext = context;
        
        // Anything thrown from here on, including from showSpinner and its database setup, is
        // printed and swallowed, so the adapter is still returned, possibly without a working
        // switcher.
        try{
        	 LinearLayout container = new LinearLayout(mContext);
 			
 			// DISPLAY_SHOW_CUSTOM is what lets the bar show the container passed to setCustomView
 			// below; tab navigation mode is set alongside it.
 			bar.setDisplayOptions(
 					ActionBar.DISPLAY_USE_LOGO |
                    ActionBar.DISPLAY_HOME_AS_UP |
                    ActionBar.DISPLAY_SHOW_CUSTOM);
 			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
 			bar.setDisplayShowHomeEnabled(true);
             
             bar.setCustomView(container);
 				
             // The container is filled after it has already become the bar's custom view.
             showSpinner(container);
        }
        catch(Exception e){
        	e.printStackTrace();
        }
    }

    /**
     * fragment is assigned only after the constructor returns, so nothing reached from the
     * constructor, showSpinner included, can see it.
     */
    public static LatestTitleListAdapter newInstance(List<LatestTitleItem> itemList,
            Context context, boolean islogin, LatestTitleListfragment fragment,
            ListView listview) throws Exception {
        LatestTitleListAdapter merge = new LatestTitleListAdapter(itemList,
                context, islogin, listview);
        merge.fragment = fragment;
        return merge;
    }

    /**
     * Builds the switcher: adds the spinner and a hidden title to the container, loads favorites
     * from the database, derives the labels and the current row, then installs the drop-down
     * adapter and the selection listener. It must run after forumStatus is set on the Entrance,
     * since it reads the current user and forum name from it.
     */
    public void showSpinner(LinearLayout container) {
        spinner = new Spinner(mContext);
        titleView = new TextView(mContext);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setVisibility(View.GONE);
        // The spinner is 42dp high, converted to pixels by DensityUtil; its width wraps its
        // content.
        LinearLayout.LayoutParams params_sp = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(mContext,42 ));
        spinner.setLayoutParams(params_sp);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(spinner);
        container.addView(titleView);

        list = new ArrayList<String>();
        Entrance en = (Entrance) mContext;
        String user = en.forumStatus.getUser();
        String forumname = en.forumStatus.melvodexForum.getName();
        // The version string from MelvodexApp is parsed here; a non-numeric value throws
        // NumberFormatException, which ends up in the constructor's catch.
        this.helper = new FavoriateSqlHelper(mContext, MelvodexApp.database_name,
                null, Integer.parseInt(MelvodexApp.database_version));

        // The order of the stored favorites fixes every spinner index used below.
        forumlist = helper.getFavrivate();
        forumlist_size = forumlist.size();
        // Logged in: an entry is current only if both its forum name and its user name match the
        // session. Stored guest entries (null user name) are listed by forum name but never become
        // current here.
        if (islogin) {
            for (int i = 0; i < forumlist_size; i++) {
                if (forumlist.get(i).getUserName() == null)
                    list.add(forumlist.get(i).getName());
                else {
                    if (forumname.equals(forumlist.get(i).getName())
                            && user.equals(forumlist.get(i).getUserName())) {
                        UserselectedId = i;
                    }
                    list.add(forumlist.get(i).getUserName() + " @ "
                            + forumlist.get(i).getName());
                }
            }
        } else {
            // Guest mode is the reverse: only a stored guest entry with the same forum name can be
            // current; accounts with a user name are listed but never chosen.
            for (int i = 0; i < forumlist_size; i++) {
                if (forumlist.get(i).getUserName() == null) {
                    list.add(forumlist.get(i).getName());
                    if (forumname.equals(forumlist.get(i).getName())) {
                        UserselectedId = i;
                    }
                } else
                    list.add(forumlist.get(i).getUserName() + " @ "
                            + forumlist.get(i).getName());
            }
            // No stored guest entry exists for this forum, so a synthetic guest row is added and
            // made current. Example: three favorites and no match give labels 0-2, the guest row
            // at 3, UserselectedId 3 and add-new at 4.
            if (UserselectedId == -1) {
                list.add(mContext.getResources().getString(R.string.entrance3_guest)
                        + " @ " + forumname);
                UserselectedId = list.size() - 1;
            }
        }
        // Appended in every case, so the last index is reserved for add-new; the drop-down and the
        // listener both test position == size - 1 to find it.
        list.add(mContext.getResources().getString(R.string.entrance3_add_new));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext,
                android.R.layout.simple_spinner_item,
                list) {
            private ArrayAdapter<String> adapter = this;

            @Override
            public int getViewTypeCount() {
                return super.getViewTypeCount();
            }

            // Builds each drop-down row from scratch, ignoring the recycled convertView. Rows
            // below the last come from forumlist at the same index; the last row is the add-new
            // entry.
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                // The currently selected account is hidden from the drop-down list
                if (position == UserselectedId) {
                    // A bare View takes the row's place. This also covers the synthetic guest row,
                    // whose index equals forumlist_size, so forumlist.get is never reached with
                    // that index.
                    view = new View(mContext);
                } else if (islogin) {
                    // Logged-in rows. This branch matches the guest branch below, except that it
                    // leaves the password indicator untouched and gives the add-new label a grey
                    // color when the color mode is off.
                    ViewHolder holder = null;
                    int size = list.size();
                    if (position < size - 1) {
                        convertView = ((Activity) mContext).getLayoutInflater()
                                .inflate(R.layout.myaccountsitem, null);
                        holder = new ViewHolder();

                        holder.icon = (ImageView) convertView
                                .findViewById(R.id.directoryimage);
                        holder.text = (TextView) convertView
                                .findViewById(R.id.directorytext);
                        holder.description = (TextView) convertView
                                .findViewById(R.id.description);
                        holder.notification = (TextView) convertView
                                .findViewById(R.id.notification);
                        holder.usericon = (ImageView) convertView
                                .findViewById(R.id.iconimage);

                        // In logged-in mode the list has exactly one entry beyond forumlist, so
                        // position < size - 1 means position is a valid forumlist index.
                        MelvodexForum forum = forumlist.get(position);
                        String forumIconCache = null;
                        // The cache key is favoriteForumLogo plus the hashCode of the icon URL; it
                        // stays null when the forum has no icon URL.
                        if (forum.getIconUrl()!=null)
                            forumIconCache = Util.favoriteForumLogo
                                + forum.getIconUrl().hashCode();
                        // Icon lookup falls through four sources: a bitmap the forum already
                        // holds, the hashed cache file, the forum's local icon URI, then an
                        // app-private file named only by the hash. Each later source stores its
                        // bitmap back with setIcon, so the next drop-down build stops at this
                        // first test.
                        if (forum.getIcon() != null) {
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else if (Util.checkLocalData(forumIconCache)) {
                            forum.setIcon(Util.getRemotePic(forumIconCache));
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else if (forum != null && forum.getLocalIconUri() != null
                                && forum.getLocalIconUri().length() > 0
                                && Util.checkLocalData(forum.getLocalIconUri())) {
                            forum.setIcon(Util.getRemotePic(forum.getLocalIconUri()));
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else {
                            try {
                                // openFileInput reads from the app's private files directory; with
                                // no icon URL the hashCode call throws NullPointerException, which
                                // lands in the same catch as a missing file.
                                FileInputStream fis = mContext
                                        .openFileInput(forum.getIconUrl().hashCode()
                                                + "");
                                // The file is copied in 1024-byte chunks until read returns -1,
                                // then decoded in one go from the collected bytes.
                                byte[] bytes = new byte[1024];
                                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                                int count;
                                while ((count = fis.read(bytes)) != -1) {
                                    arrayOutputStream.write(bytes, 0, count);
                                }
                                fis.close();
                                arrayOutputStream.close();
                                forum.setIcon(BitmapFactory.decodeByteArray(
                                        arrayOutputStream.toByteArray(), 0,
                                        arrayOutputStream.size()));
                                holder.icon.setImageBitmap(forum.getIcon());
                            } catch (Exception e) {
                                // Any read or decode failure leaves the row with an empty,
                                // center-inside icon rather than a stale one.
                                e.printStackTrace();
                                holder.icon.setAdjustViewBounds(true);
                                holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                holder.icon.setImageBitmap(null);
                            }
                        }

                        // A forum with no user name is a guest entry and shows the localized guest
                        // label.
                        if (forum.getUserName() == null) {
                            holder.text.setText(mContext.getResources().getString(
                                    R.string.entrance3_guest));
                        } else {
                            holder.text.setText(forum.getUserName());
                        }
                        holder.description.setText(forum.getName());
                        // Avatar key: accountsLogo plus the hash of the URL joined with the user
                        // name; for a guest the joined string ends in the text null, so guests get
                        // a key too.
                        String file = forum.getUrl()
                                + forum.getUserName();
                        String fileTo = Util.accountsLogo
                                + file.hashCode();
                        // When no cached avatar file exists, the avatar view is hidden rather than
                        // left blank.
                        if (Util.checkLocalData(fileTo)) {
                            holder.usericon.setImageBitmap(Util.getRemotePic(fileTo));
                            holder.usericon.setVisibility(View.VISIBLE);
                        } else
                            holder.usericon.setVisibility(View.GONE);
                        // When getColorMode returns true, the forum name text turns white;
                        // otherwise the layout's own color is kept.
                        if (TapPreferenceActivity.getColorMode(mContext)) {
                            holder.description
                                    .setTextColor(Color.WHITE);
                        }
                    } else if (position == size - 1) {
                        // The last row is the add-new entry: a label with the add-account icon on
                        // its left.
                        convertView = ((Entrance) mContext).getLayoutInflater()
                                .inflate(R.layout.spinner, parent, false);

                        TextView label = (TextView) convertView
                                .findViewById(R.id.spinner_label);
                        label.setCompoundDrawablesWithIntrinsicBounds(mContext
                                .getApplicationContext().getResources()
                                .getDrawable(R.drawable.ic_accounts_add), null, null,
                                null);
                        if (TapPreferenceActivity.getColorMode(mContext)) {
                            label.setTextColor(Color.WHITE);
                        } else {
                            label.setTextColor(mContext.getResources()
                                    .getColor(R.color.title_grey_3b));
                        }
                        // getItem here resolves to the anonymous ArrayAdapter's own method, so it
                        // yields the add-new string from list, not a LatestTitleItem.
                        label.setText(getItem(position));
                        label.setGravity(Gravity.CENTER_HORIZONTAL);
                        convertView.setPadding(label.getWidth(), 0, 0, 0);

                    }
                    view = convertView;
                } else {
                    // Guest-mode rows; the list here can hold the extra guest row, which the
                    // UserselectedId check above has already replaced.
                    ViewHolder holder = null;
                    int size = list.size();
                    if (position < size - 1) {
                        convertView = ((Activity) mContext).getLayoutInflater()
                                .inflate(R.layout.myaccountsitem, null);
                        holder = new ViewHolder();

                        holder.icon = (ImageView) convertView
                                .findViewById(R.id.directoryimage);
                        holder.text = (TextView) convertView
                                .findViewById(R.id.directorytext);
                        holder.description = (TextView) convertView
                                .findViewById(R.id.description);
                        holder.notification = (TextView) convertView
                                .findViewById(R.id.notification);
                        holder.usericon = (ImageView) convertView
                                .findViewById(R.id.iconimage);
                        // With the synthetic guest row excluded by the first check, every position
                        // reaching here is below forumlist_size.
                        MelvodexForum forum = forumlist.get(position);
                        String forumIconCache = null;
                        if (forum.getIconUrl() != null)
                            forumIconCache = Util.favoriteForumLogo
                                    + forum.getIconUrl().hashCode();
                        if (forum.getIcon() != null) {
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else if (Util.checkLocalData(forumIconCache)) {
                            forum.setIcon(Util.getRemotePic(forumIconCache));
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else if (forum != null && forum.getLocalIconUri() != null
                                && forum.getLocalIconUri().length() > 0
                                && Util.checkLocalData(forum.getLocalIconUri())) {
                            forum.setIcon(Util.getRemotePic(forum.getLocalIconUri()));
                            holder.icon.setImageBitmap(forum.getIcon());
                        } else {
                            try {
                                FileInputStream fis = mContext
                                        .openFileInput(forum.getIconUrl().hashCode()
                                                + "");
                                byte[] bytes = new byte[1024];
                                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                                int count;
                                while ((count = fis.read(bytes)) != -1) {
                                    arrayOutputStream.write(bytes, 0, count);
                                }
                                fis.close();
                                arrayOutputStream.close();
                                forum.setIcon(BitmapFactory.decodeByteArray(
                                        arrayOutputStream.toByteArray(), 0,
                                        arrayOutputStream.size()));
                                holder.icon.setImageBitmap(forum.getIcon());
                            } catch (Exception e) {
                                e.printStackTrace();
                                holder.icon.setAdjustViewBounds(true);
                                holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                holder.icon.setImageBitmap(null);
                            }
                        }

                        if (forum.getUserName() == null) {
                            holder.text.setText(mContext.getResources().getString(
                                    R.string.entrance3_guest));
                        } else {
                            holder.text.setText(forum.getUserName());
                        }
                        holder.description.setText(forum.getName());
                        // A stored password shows the notification view; INVISIBLE rather than
                        // GONE keeps the row layout the same either way.
                        if (forum.getPassword() != null)
                            holder.notification.setVisibility(View.VISIBLE);
                        else {
                            holder.notification.setVisibility(View.INVISIBLE);
                        }
                        String file = forum.getUrl()
                                + forum.getUserName();
                        String fileTo = Util.accountsLogo
                                + file.hashCode();
                        if (Util.checkLocalData(fileTo)) {
                            holder.usericon.setImageBitmap(Util.getRemotePic(fileTo));
                            holder.usericon.setVisibility(View.VISIBLE);
                        } else {
                            holder.usericon.setVisibility(View.GONE);
                        }
                        if (TapPreferenceActivity.getColorMode(mContext)) {
                            holder.description
                                    .setTextColor(Color.WHITE);
                        }
                    } else if (position == size - 1) {
                        convertView = ((Entrance) mContext).getLayoutInflater()
                                .inflate(R.layout.spinner, parent, false);
                        TextView label = (TextView) convertView
                                .findViewById(R.id.spinner_label);
                        // Only white is set here; outside color mode the layout's own text color
                        // is used.
                        if (TapPreferenceActivity.getColorMode(mContext)) {
                            label.setTextColor(Color.WHITE);
                        }
                        label.setCompoundDrawablesWithIntrinsicBounds(mContext
                                .getApplicationContext().getResources()
                                .getDrawable(R.drawable.ic_accounts_add), null, null,
                                null);
                        label.setText(getItem(position));
                        label.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    view = convertView;
                }
                return view;
            }
        };

        spinner.setAdapter(adapter);

        spinner.setVisibility(View.VISIBLE);
        // Selection is set before the listener is attached, and the listener's lastPosition is
        // taken from it, so the callback that reports this row after layout is ignored.
        spinner.setSelection(UserselectedId);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // setSelection(-1) leaves the spinner on row 0, which its first callback reports.
            private int lastPosition = Math.max(0, spinner.getSelectedItemPosition());

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Spinners report the current row once after layout and again after setSelection;
                // an unchanged position is dropped so those callbacks start no activity.
                if (position == lastPosition)
                    return;
                lastPosition = position;
                Intent intent = new Intent();
                // Add-new opens SearchGridActivity and moves the spinner back to the current
                // account. That setSelection causes one more callback with UserselectedId, which
                // only updates lastPosition, because the last branch needs a different position.
                if (position == list.size() - 1) {
                    intent.setClass(mContext, SearchGridActivity.class);
                    mContext.startActivity(intent);
                    spinner.setSelection(UserselectedId);
                } else if (UserselectedId != position) {
                    // Switching ends the current forum session through Util.exitForum before
                    // Entrance is started again with the chosen favorite as the extra named forum.
                    // Example: picking row 1 of three favorites passes forumlist.get(1).
                    Util.exitForum(((Entrance) mContext).forumStatus,
                            ((Activity) mContext));
                    intent.setClass(mContext, Entrance.class);
                    intent.putExtra("forum", (Serializable) forumlist.get(position));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    
    
    /**
     * Holds the views of one myaccountsitem row; it is filled on each build and not stored as a
     * tag.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView text;
        TextView description;
        TextView notification;
        ImageView btn;
        ImageView usericon;
    }
    
    
    public void OnMenuItemClick(MenuItem item){
    }

    @Override
    public int getCount() {

        // Counts only wholedata; the spinner's entries are not part of this adapter.
        return wholedata.size();
    }

    @Override
    public Object getItem(int position) {

        return wholedata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

  
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LatestTitleItem row;
        row = wholedata.get(position);

        View v;
        // Rows flagged isHasDraw get their own icon from LatestTitleItem.drawMap_b, keyed by
        // getmId; all other rows get the zhanwei placeholder drawable.
        if (row.isHasDraw())
            v = row.initSelf(
                    Inflater,
                    mContext.getResources().getDrawable(
                            LatestTitleItem.drawMap_b.get(row.getmId())));
        else {
            v = row.initSelf(
                    Inflater,
                    mContext.getResources().getDrawable(
                            R.drawable.zhanwei));
        }
        // Styling has three cases: selected with its own icon (split background, white text,
        // drawMap_s icon), selected without one (g_select background), and unselected (plain g
        // background). Each has a dark variant, chosen when getColorMode returns true.
        if (row.isSelect()) {
            if (row.isHasDraw()) {
                if (TapPreferenceActivity.getColorMode(mContext)) {
                    row.handleSelectStatus(
                            R.drawable.list_bg_select_split_dark,
                            mContext.getApplicationContext().getResources()
                                    .getColor(R.color.all_white),
                            mContext.getResources().getDrawable(
                                    LatestTitleItem.drawMap_s.get(row.getmId())));
                } else {
                    row.handleSelectStatus(
                            R.drawable.list_bg_select_split,
                            mContext.getApplicationContext().getResources()
                                    .getColor(R.color.all_white),
                            mContext.getResources().getDrawable(
                                    LatestTitleItem.drawMap_s.get(row.getmId())));
                }

            } else {
                // In color mode a selected row without an icon gets black text on the dark select
                // background; otherwise its text is white.
                if (TapPreferenceActivity.getColorMode(mContext)) {
                    row.handleSelectStatus(
                            R.drawable.list_bg_g_select_dark,
                            mContext.getResources().getColor(R.color.all_black));
                } else {
                    row.handleSelectStatus(
                            R.drawable.list_bg_g_select,
                            mContext.getResources()
                                    .getColor(R.color.all_white));
                }

            }
        } else {
            if (TapPreferenceActivity.getColorMode(mContext)) {
                row.handleSelectStatus(R.drawable.list_bg_g_dark,
                        mContext.getResources().getColor(R.color.all_white));
            } else {
                // Unselected rows outside color mode use topictitle_color rather than white.
                row.handleSelectStatus(
                        R.drawable.list_bg_g,
                        mContext.getResources().getColor(
                                R.color.topictitle_color));
            }
        }
        return v;
    }
}
