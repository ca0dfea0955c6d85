/*
 * Runs a search screen as a list whose first row is an inflated search form and whose later rows
 * stand for saved searches. The constructor loads the history from a per-forum cache file and
 * lists it newest first. initView must then bind the form's views, theme them, pick thread or
 * forum mode from threadId, and attach listeners. Pressing search starts SearchPostActivity with a
 * query map, then passes a history map to addSearchHistory, which rewrites the cache file and
 * rebuilds the rows. When mChecked is set, the list shrinks to the form row alone.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.CategoriesActivity;
import com.syledor.tapatalkpro.activity.forum.SearchPostActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Keys shared by the map sent to SearchPostActivity and the history maps kept in the cache.
     */
    public static final String FORUMNAME = "forum_name";
    public static final String FORUMID = "forum_id";
    public static final String USERNAME = "userName";
    public static final String KEYWORD = "keywords";
    public static final String THREADID = "threadid";
    public static final String SHOWPOSTS = "showposts";
    public static final String TITLEONLY = "titleonly";
    private TextView onlyInText;
    private TextView postedByText;
    /**
     * Set from outside through setForumId; in advanced mode a non-null value limits the search to
     * that forum, and every press of the search button clears it back to null.
     */
    public String forumId;

    public void initView(View view) {
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public EditText searchEdit;

    /**
     * Row model behind getCount: index 0 is an empty placeholder for the form row, followed by the
     * history entries newest first.
     */
    public ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    private Activity context;
    /**
     * History entries: oldest first when just read from or written to the cache file, newest first
     * after the constructor or addSearchHistory reverses them.
     */
    public ArrayList<Map<String, Object>> cachelist = new ArrayList<Map<String, Object>>();
    public ToggleButton advanceTogglebutton = null;
    public View searchMenu = null;
    public EditText authorEdit = null;
    private TextView prompt = null;
    private ImageButton searchButton = null;
    private View advanceLayout;
    // 板块分类相关
    public TextView categroiesText = null;
    private ForumStatus forumStatus = null;
    private CheckBox titleOnlyCheckBox = null;
    private LinearLayout categorylayout = null;
    /**
     * True when the advanced toggle is on or a thread search is set up; getCount then reports a
     * single row, so the history rows disappear.
     */
    private boolean mChecked = false;
    /**
     * Holds 1 while the title-only box is checked, else 0, and is stored as that integer in both
     * maps.
     */
    private int titleOnly = 0;
    private View titleOnlyLayout = null;
    /**
     * Must be assigned before initView runs, since initView reads it once to choose thread mode.
     */
    public String threadId;
    private String cacheFile;
    private TextView searchhistory;

    public SearchHistoryAdapter(Activity context, ForumStatus forumStatus, ListView mList) {

        notifyDataSetChanged();

        this.context = context;
        searchMenu = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.searchmenu, null);
        searchMenu.getAnimation();
        this.forumStatus = forumStatus;

        categorylayout = (LinearLayout) searchMenu
                .findViewById(R.id.categorieslay);

        // Each forum gets its own history file, built from the forum's cache path.
        cacheFile = "longterm/" + forumStatus.getCachePath()
                + "/searchHistory.cache";

        // first row is the search menu itself, history entries follow newest first
        list.add(new HashMap<String, Object>());
        // Without a cache file the list keeps only the form row.
        if (Util.checkCacheData(cacheFile)) {
            cachelist = (ArrayList<Map<String, Object>>) Util
                    .getCacheData(cacheFile);
            Collections.reverse(cachelist);
            list.addAll(cachelist);
        }

    }

    /**
     * Needs the constructor's inflated searchMenu and must run before any search, because it calls
     * setButton, whose listener reads the views bound here.
     */
    public void initView() {
        advanceLayout = searchMenu.findViewById(R.id.advancelay);
        searchEdit = (EditText) searchMenu.findViewById(R.id.searchEdit);
        onlyInText = (TextView) searchMenu.findViewById(R.id.onlyInText);
        postedByText = (TextView) searchMenu.findViewById(R.id.postedByText);
        authorEdit = (EditText) searchMenu.findViewById(R.id.authorEdit);
        prompt = (TextView) searchMenu.findViewById(R.id.prompt);
        categroiesText = (TextView) searchMenu.findViewById(R.id.categroiesText);
        searchhistory = (TextView) searchMenu.findViewById(R.id.historytext);
        categroiesText.setTextColor(context.getResources().getColor(ThemeUtil.getTextColor(context)));

        advanceTogglebutton = (ToggleButton) searchMenu
                .findViewById(R.id.advancebutton);

        titleOnlyCheckBox = (CheckBox) searchMenu
                .findViewById(R.id.titleonly_checkbox);
        // The checkbox itself serves as the title-only layout, so hiding this hides the checkbox.
        titleOnlyLayout = titleOnlyCheckBox;

        titleOnlyCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        if (isChecked)
                            titleOnly = 1;
                        else
                            titleOnly = 0;

                    }
                });
        searchEdit.requestFocus();

        // show the soft keyboard once the menu has been laid out
        Handler handler = new Handler();
        // Waits 200 ms so the keyboard is requested after the form has been attached and focused;
        // any failure is only printed.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(searchEdit, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 200);

        if (TapPreferenceActivity.isLightTheme(context.getApplicationContext())) {
            onlyInText.setTextColor(context.getApplicationContext().getResources().getColor(R.color.name_grey_8a));
            onlyInText.setBackgroundResource(R.color.sub_section_bg_color);
            postedByText.setTextColor(context.getApplicationContext().getResources().getColor(R.color.name_grey_8a));
            postedByText.setBackgroundResource(R.color.sub_section_bg_color);
            searchhistory.setTextColor(context.getApplicationContext().getResources().getColor(R.color.name_grey_8a));
            searchhistory.setBackgroundResource(R.color.sub_section_bg_color);
        }

        // A thread search hides forum scope, categories, history and title-only, and sets mChecked
        // so only the form row is listed.
        if (threadId != null) {
            advanceTogglebutton.setVisibility(View.GONE);
            mChecked = true;
            onlyInText.setVisibility(View.GONE);
            categorylayout.setVisibility(View.GONE);
            searchhistory.setVisibility(View.GONE);
            titleOnlyLayout.setVisibility(View.GONE);
        } else {
            // Forums without advanced search get no toggle and show a prompt instead.
            if (forumStatus.isAdvancedSearch()) {
                advanceTogglebutton.setVisibility(View.VISIBLE);
                prompt.setVisibility(View.GONE);
            } else {
                advanceTogglebutton.setVisibility(View.GONE);
                prompt.setText(R.string.no_advance_search);
                prompt.setVisibility(View.VISIBLE);
            }
            prompt.setTextColor(context.getResources().getColor(ThemeUtil.getSubTextColor(context)));

            // Brings the advanced panel in line with the toggle's current state, since the
            // listener only reacts to later changes.
            if (advanceTogglebutton.isChecked() == false) {

                advanceLayout.setVisibility(View.GONE);
            } else {
                advanceLayout.setVisibility(View.VISIBLE);
            }
            // The history label is shown only when entries exist and advanced mode is off.
            if (cachelist.size() > 0 && !mChecked) {
                searchhistory.setVisibility(View.VISIBLE);
            } else {
                searchhistory.setVisibility(View.GONE);
            }
            categorylayout.setBackgroundResource(ThemeUtil.getSelector(context));
            categorylayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            CategoriesActivity.class);
                    // Opens the category picker with request code 1.
                    context.startActivityForResult(intent, 1);
                }
            });
            setToggleButton();
        }
        setButton();
    }

    public void setToggleButton() {

        // Each change sets mChecked, so getCount, and with it the visible history rows, follows
        // the toggle once notifyDataSetChanged runs.
        advanceTogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mChecked = isChecked;
                if (advanceTogglebutton.isChecked() == false) {
                    advanceLayout.setVisibility(View.GONE);
                    searchhistory.setVisibility(cachelist.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    advanceLayout.setVisibility(View.VISIBLE);
                    searchhistory.setVisibility(View.GONE);
                }

            }
        });
    }

    public void setButton() {
        // 获取搜索按钮
        searchButton = (ImageButton) searchMenu.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields blank shows a toast; the check does not trim, so a keyword of only
                // spaces passes and is sent as an empty string.
                if ((searchEdit.getText().toString() == null || searchEdit
                        .getText().toString().equals(""))
                        && (authorEdit.getText().toString() == null || authorEdit
                        .getText().toString().equals(""))) {
                    Toast.makeText(context,
                            R.string.searchactivity_search_toast_title,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, SearchPostActivity.class);
                    HashMap<String, Object> hashmap = new HashMap<String, Object>();
                    // reMap is the history record: it never gets the thread id or showposts, and
                    // keeps the forum name and author untrimmed.
                    HashMap<String, Object> reMap = new HashMap<String, Object>();
                    hashmap.put(KEYWORD, searchEdit.getText().toString().trim());
                    reMap.put(KEYWORD, searchEdit.getText().toString().trim());
                    // Advanced mode adds forum, author and title-only filters; the forum is added
                    // only when a forum id has been set.
                    if (advanceTogglebutton.isChecked()) {
                        if (getForumId() != null) {
                            hashmap.put(FORUMNAME, categroiesText.getText()
                                    .toString().trim());
                            hashmap.put(FORUMID, getForumId());
                            reMap.put(FORUMNAME, categroiesText.getText()
                                    .toString());
                            reMap.put(FORUMID, getForumId());
                        }

                        if (authorEdit.getText().toString().trim() != null
                                && authorEdit.getText().toString().trim()
                                .length() > 0) {
                            hashmap.put(USERNAME, authorEdit.getText()
                                    .toString().trim());
                            reMap.put(USERNAME, authorEdit.getText().toString());
                        }

                        if (threadId != null) {
                            hashmap.put(THREADID, threadId);
                            hashmap.put(SHOWPOSTS, true);
                        }

                        hashmap.put(TITLEONLY, titleOnly);
                        reMap.put(TITLEONLY, titleOnly);
                    } else {
                        // In basic mode the author filter applies only to a thread search.
                        if (threadId != null) {
                            hashmap.put(THREADID, threadId);
                            if(authorEdit.getText().toString().trim() != null
                                    && authorEdit.getText().toString().trim().length() > 0){
                                hashmap.put(USERNAME, authorEdit.getText()
                                        .toString().trim());
                                reMap.put(USERNAME, authorEdit.getText().toString());
                            }
                        }
                    }
                    // The query map goes out as the "map" extra together with the forum status.
                    intent.putExtra("map", hashmap);
                    intent.putExtra("forumStatus", forumStatus);
                    context.startActivity(intent);
                    // The history is saved after the search activity has been started, so a
                    // failure while writing the cache does not stop the search.
                    addSearchHistory(reMap);
                    // With the menu row included, this caps the list at 20 rows: a 21st row drops
                    // the oldest entry, the last of list and of cachelist.
                    if (list.size() > 20) {
                        list.remove(list.size() - 1);
                        cachelist.remove(cachelist.size() - 1);
                        notifyDataSetChanged();
                    }
                    // Clears the form and restores the default category label so the next search
                    // starts empty.
                    searchEdit.setText("");
                    authorEdit.setText("");
                    categroiesText
                            .setText(R.string.searchactivity_search_categroies_text);
                }
                if (cachelist.size() > 0 && !mChecked) {
                    searchhistory.setVisibility(View.VISIBLE);
                } else {
                    searchhistory.setVisibility(View.GONE);
                }
                // Clearing the forum id after each press, even after the toast, means a forum
                // filter never carries over to the next search.
                setForumId(null);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds one search to the history: reloads the file, appends, trims to 19, rewrites the file,
     * then rebuilds list as the form row plus entries newest first. Example: 19 stored entries
     * plus a new one give 20, the loop drops index 0, the oldest, and 19 remain.
     */
    public void addSearchHistory(Map<String, Object> map) {
        if (Util.checkCacheData(cacheFile)) {
            // Reloading from disk restores oldest-first order, so the new map is appended at the
            // newest end and trimming from index 0 removes the oldest.
            cachelist = (ArrayList<Map<String, Object>>) Util
                    .getCacheData(cacheFile);
        }
        cachelist.add(map);
        // Keep at most 19 entries (20 rows with the menu row), dropping the oldest first.
        while (cachelist.size() > 19) {
            cachelist.remove(0);
        }
        // The old file is cleared before the trimmed list is written back.
        if (Util.checkCacheData(cacheFile)) {
            Util.cleanForumCache(cacheFile);
        }
        cacheSearchHistory();
        list.clear();
        // Reversal happens after writing, so the file stays oldest first while the rows show
        // newest first.
        Collections.reverse(cachelist);
        list.add(new HashMap<String, Object>());
        list.addAll(cachelist);
        notifyDataSetChanged();
    }

    private void cacheSearchHistory() {
        Util.cacheData(cacheFile, cachelist);
    }

    @Override
    public int getCount() {
        // One row, the form, in advanced or thread mode; otherwise the form plus every history
        // entry.
        return mChecked ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the row's history map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Row 0 always reuses the single searchMenu view; every other row gets a fresh, empty View
        // with no history data bound to it.
        if (position == 0) {
            view = searchMenu;
        } else {
            view = new View(context);
        }
        return view;
    }
}
