/*
 * Provides the advanced search form for one forum and shows the results in its list. The forum's
 * ForumStatus travels in the fragment arguments and is read back in onActivityCreated, which also
 * builds the result adapter and wires the views in initView. When the search button is pressed,
 * onClick gathers keyword, author, category, title-only and topic/post mode into a map and passes
 * it, with this fragment, to SearchController. Picking a category starts CategoriesActivity for a
 * result through the host activity. The chosen forum comes back through the public forumId field
 * and getCategoryButton. The options menu is built and handled by AdvanceSearchMenuController.
 */
package com.syledor.tapatalkpro.activity.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.fragment.BaseFragment;
import com.syledor.melvodexHD.menu.menucontroller.AdvanceSearchMenuController;
import com.syledor.melvodexHD.ui.activity.BaseActivity;
import com.syledor.tapatalkpro.activity.controller.SearchController;
import com.syledor.tapatalkpro.adapter.forum.AdvanceSearchAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.ui.ButtomProgress;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tapatalkpro.view.TapaButton;

import java.util.HashMap;

public class AdvanceSearchFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Keys of the map handed to SearchController; "forumStatus" and "isTopic" are added as plain
	 * literals in onClick.
	 */
	public static final String KEYWORD = "keywords";
	public static final String FORUMID = "forum_id";
	public static final String FORUMNAME = "forum_name";
	public static final String USERNAME = "userName";
	public static final String TITLEONLY = "titleonly";
	public static final String SHOWPOSTS = "showposts";
	public static final int RESULT = 1;
	public static final String THREADID = "threadid";
	/**
	 * Static, so newInstance overwrites it for every instance; onActivityCreated reloads it from
	 * this instance's arguments before anything uses it.
	 */
	private static ForumStatus forumStatus = null;
	private EditText searchEditText = null;
	private EditText postbyEditText = null;
	private TapaButton categoryButton = null;
	private TextView postTextView = null;
	private TapaButton searchButton = null;
	private CheckBox searchOnly_checkbox = null;
	private CheckBox inTopic_checkbox = null;
	public TextView splitTextView = null;
	public ListView listView = null;
	private Context context = null;
	/**
	 * True means search topics. onClick stores it under "isTopic" and its negation under
	 * SHOWPOSTS.
	 */
	private boolean ps = true;
	/**
	 * Reused across searches, so entries persist: each search overwrites most keys, but FORUMID is
	 * only written when forumId is non-null.
	 */
	private HashMap<String, Object> hashmap = new HashMap<String, Object>();
	private LinearLayout footlay = null;
	public LinearLayout search_layout = null;
	public LinearLayout search_condition = null;
	public String forumId;
	/**
	 * 0 or 1, set by the title-only checkbox and sent as TITLEONLY.
	 */
	private int titleOnly = 0;
	private AdvanceSearchMenuController menuController;
	LinearLayout checkLay;
	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException. ForumStatus goes
	 * into the arguments with putSerializable, so it must be Serializable.
	 */
	public static AdvanceSearchFragment newInstance(Context _context,
			ForumStatus _forumStatus) {
		AdvanceSearchFragment sf = new AdvanceSearchFragment();
		sf.context = (BaseActivity) _context;
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("forumstatus", _forumStatus);
		forumStatus = _forumStatus;
		sf.setArguments(mBundle);
		return sf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
		// this fragment.
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		menuController = new AdvanceSearchMenuController((BaseActivity) context, menu);
		menuController.clearMenu(menu);
		menuController.createMenu(menu);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// menuController stays null until onCreateOptionsMenu has run, so an earlier prepare call
		// leaves the menu untouched.
		if (menuController != null) {
			menuController.clearMenu(menu);
			menuController.createMenu(menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		// Only group 13 or a default item id goes to the controller. Returning false for anything
		// else lets the activity or other fragments handle the item.
		if((item.getGroupId() == 13)|| isDefaultMenuItem(item.getItemId())){
			menuController.onItemClick(item);
			ret = true;
		}
		return ret;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMactivity(getActivity());
		// A fragment recreated by the system goes through the no-argument constructor, so the
		// context set in newInstance is lost; taking it from getActivity() here restores it.
		context = getActivity();
		if (TapPreferenceActivity.getColorMode(context))
			getView().setBackgroundResource(R.drawable.layout_bg_g_dark);
		footlay = ButtomProgress.get((Activity) context);
		// The arguments bundle survives recreation, which makes it the dependable source for
		// forumStatus.
		forumStatus = (ForumStatus) getArguments().getSerializable("forumstatus");
		mAdapter = new AdvanceSearchAdapter((Activity) context, forumStatus.getUrl(), this);
		// initView calls getView(), which is only non-null after onCreateView; onActivityCreated
		// runs after it.
		initView();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View converView = inflater.inflate(R.layout.advancesearch, container,
				false);
		return converView;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait change the layout. Any other orientation value leaves the
		// current setting. checkLay is assigned in initView, so this relies on initView having
		// run.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			checkLay.setOrientation(LinearLayout.HORIZONTAL);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			checkLay.setOrientation(LinearLayout.VERTICAL);
		}
	};

	public void initView() {
		LinearLayout ll = (LinearLayout) getView();
		checkLay = (LinearLayout) ll.findViewById(R.id.advancesearch_layout);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			checkLay.setOrientation(LinearLayout.HORIZONTAL);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			checkLay.setOrientation(LinearLayout.VERTICAL);
		}
		search_layout = (LinearLayout) ll.findViewById(R.id.search_layout);
		search_condition = (LinearLayout) ll
				.findViewById(R.id.search_condition);
		searchEditText = (EditText) ll.findViewById(R.id.search_input);
		postbyEditText = (EditText) ll.findViewById(R.id.advancesearch_authorEdit);
		postTextView = (TextView) ll.findViewById(R.id.advancesearch_postedByText);
		searchButton = (TapaButton) ll.findViewById(R.id.search_button);
		categoryButton = (TapaButton) ll
				.findViewById(R.id.advancesearch_category_button);
		searchOnly_checkbox = (CheckBox) ll
				.findViewById(R.id.advancesearch_checkbox_onlytitle);
		splitTextView = (TextView) ll.findViewById(R.id.split);
		// The split header stays hidden until the first search that passes the input check in
		// onClick.
		splitTextView.setVisibility(View.GONE);
		listView = (ListView) ll.findViewById(R.id.result_listview);
		ThemeUtil.setListViewStyle(listView, (Activity) mactivity);
		inTopic_checkbox = (CheckBox) ll
				.findViewById(R.id.advancesearch_checkbox_topic);
		
		// On forums without advanced search, the author, category and checkbox controls are hidden
		// and get no listeners, so titleOnly stays 0 and ps stays true. The search button is wired
		// in both cases.
		if(forumStatus.isAdvancedSearch()){
			categoryOnClick();
			searchOnlyOnClick();
			inTopicOnClick();
		}else{
			postbyEditText.setVisibility(View.GONE);
			postTextView.setVisibility(View.GONE);
			categoryButton.setVisibility(View.GONE);
			searchOnly_checkbox.setVisibility(View.GONE);
			inTopic_checkbox.setVisibility(View.GONE);
		}
		searchButton.setOnClickListener(this);
	}

	private void categoryOnClick() {
		categoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						CategoriesActivity.class);
				((Activity) context).startActivityForResult(intent, 99);
			}
		});
	}

	private void searchOnlyOnClick() {
		searchOnly_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							titleOnly = 1;
						} else {
							titleOnly = 0;
						}
					}
				});
	}

	private void inTopicOnClick() {
		inTopic_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ps = true;
							
						} else {
							ps = false;
						}
					}
				});
	}

	public void removeListFootLay() {
		// The footer is removed only when the list has at least one footer view.
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footlay);
		}
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the inputs are read, whether or not the search then goes
		// ahead.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		String search_info = searchEditText.getText().toString().trim();
		String username = postbyEditText.getText().toString().trim();
		// trim() leaves whitespace-only input empty. For example, keyword "   " with author "bob"
		// still searches, but empty keyword and empty author show the toast.
		if ((search_info != null && !search_info.equals(""))
				|| (username != null && !username.equals(""))) {
			splitTextView.setVisibility(View.VISIBLE);
			hashmap.put(KEYWORD, search_info);
			// The category button's label is sent as the forum name; CategoriesActivity's result
			// may set it.
			hashmap.put(FORUMNAME, categoryButton.getText().toString().trim());
			hashmap.put(USERNAME, username);
			// Checked topic box: isTopic=true and showposts=false; unchecked gives the reverse.
			hashmap.put(SHOWPOSTS, !ps);
			hashmap.put(TITLEONLY, titleOnly);
			hashmap.put("forumStatus", forumStatus);
			hashmap.put("isTopic", ps);
			if (forumId != null) {
				hashmap.put(FORUMID, forumId);
			}
			// The map, forum status and this fragment are handed to SearchController together, so
			// results can come back to this fragment's views.
			new SearchController((Activity) context, forumStatus, hashmap, this);
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.searchactivity_search_toast_title),
					Toast.LENGTH_LONG).show();
		}

	}

	public Button getCategoryButton() {
		return categoryButton;
	}

}
