/*
 * Fills a GridView with forum entries fetched page by page through MelvodexJsonEngine, either for
 * a search query or for a directory category. Each request goes out through engine.call, and the
 * engine answers in callBack with the request URL and a JSONArray. formatResponseData appends the
 * parsed forums to list and notifies the grid. Scrolling to the last item asks for the next page
 * while no request is pending and page is below totalPage. Category results are cached per
 * category id, so reopening a category fills list from the cache without an initial request.
 */
package com.syledor.melvodexHD.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.bean.MelvodexCategory;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.util.AvatarTool;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryGallaryAdapter extends BaseAdapter implements
		CallBackInterface {

	private JSONObject item;
	private MelvodexJsonEngine engine = null;
	private SearchGridActivity mActivity = null;
	/**
	 * Shared by the grid, the cache and paging; getView draws only the MelvodexForum elements.
	 */
	public ArrayList list = new ArrayList();
	private boolean isOpCancel = false;
	/**
	 * Last page requested; paging starts at 1.
	 */
	private int page = 1;
	private int pageSize = 20;
	private String cacheFile = null;
	private GridView gridView = null;
	private boolean isLoadingMore = false;
	private boolean isSearch = false;
	private String identify;
	private LinearLayout progressBar, result_info;
	private String categoryId, categoryName;
	/**
	 * totalPage is totalNumber / pageSize + 1. For example, 45 forums give 2 + 1 = 3 pages.
	 */
	public int totalNumber, totalPage;

	public EntryGallaryAdapter(SearchGridActivity mActivity, GridView gridView,
			String searchQuery, TextView result_info, LinearLayout progressBar,
			LinearLayout result_text) {
		this.gridView = gridView;
		this.mActivity = mActivity;
		this.progressBar = progressBar;
		this.result_info = result_text;
		isSearch = true;

		progressBar.setVisibility(View.VISIBLE);
		this.result_info.setVisibility(View.GONE);

		engine = new MelvodexJsonEngine(this);
		// Search sends its one request here; loadMore only attaches the scroll listener.
		callSearch(searchQuery);

		loadMore();
	}

	public EntryGallaryAdapter(SearchGridActivity mActivity, String identify,
			MelvodexCategory melvodexCategory, GridView gridview,
			TextView result_text, LinearLayout progressBar,
			LinearLayout result_info) {

		this.mActivity = mActivity;
		this.gridView = gridview;
		this.progressBar = progressBar;
		this.result_info = result_info;
		this.isSearch = false;

		this.identify = identify;
		this.engine = new MelvodexJsonEngine(this);
		this.categoryId = melvodexCategory.getId();
		this.categoryName = melvodexCategory.getName();
		this.totalNumber = melvodexCategory.getNumberOfForums();

		progressBar.setVisibility(View.VISIBLE);
		this.result_info.setVisibility(View.GONE);

		// One cache file per category id, so categories never share cached data.
		cacheFile = "session/categoryAdapter.cache." + categoryId;
		if (Util.checkCacheData(cacheFile)) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) Util
					.getCacheData(cacheFile);
			// Derived from the category's own forum count, before the cached total replaces
			// totalNumber.
			totalPage = (totalNumber / pageSize) + 1;
			if (map != null) {
				categoryName = (String) map.get("category_name");
				totalNumber = (Integer) map.get("total_topic_num");
				list = (ArrayList) map.get("datas");
				// Ceiling of cached items over pageSize: 45 items give (45 + 19) / 20 = 3, so the
				// next scroll asks for page 4 if totalPage allows it. An empty cached list gives
				// 0, so the next request is page 1.
				page = (list.size() + pageSize - 1) / pageSize;
			}
			progressBar.setVisibility(View.GONE);
			this.result_info.setVisibility(View.GONE);
			// No request is made here; the cached entries show at once and scrolling continues the
			// paging.
			loadMore();
		} else {
			loadMore();
			// getDirectoryForum sets isLoadingMore, so scroll events cannot start a second fetch
			// until callBack clears it.
			getDirectoryForum(categoryId, page, pageSize);
		}
	}

	private void loadMore() {
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
				// lastItem equals totalItemCount when the final item is on screen. isLoadingMore
				// blocks duplicate requests while one is pending.
				if (lastItem == totalItemCount && !isLoadingMore) {
					// With totalPage 3, pages 2 and 3 are fetched after page 1.
					if (page < totalPage) {
						page++;
						getDirectoryForum(categoryId, page, pageSize);
					}
				}
			}
		});
	}

	public void callSearch(String searchQuery) {
		StringBuilder callUrl = new StringBuilder(
				MelvodexJsonEngine.SEARCH);

		// The single-argument URLEncoder.encode uses the platform default charset.
		callUrl.append("?").append("search=")
				.append(URLEncoder.encode(searchQuery)).append("&page=")
				.append(page).append("&per_page=").append(pageSize)
				.append("&app_id=4");

		engine.call(callUrl.toString());
	}

	public void refresh() {
		progressBar.setVisibility(View.VISIBLE);
		result_info.setVisibility(View.GONE);
		// Restarts from page 1. The old cache file stays until callBack writes the new first page.
		list.clear();
		page = 1;
		loadMore();
		getDirectoryForum(categoryId, page, pageSize);
	}

	private void getDirectoryForum(String category_id, int page, int perpage) {

		StringBuilder callUrl = new StringBuilder(
				MelvodexJsonEngine.FORUMS_CATEGORY);

		callUrl.append("?").append("cat_id=").append(category_id)
				.append("&page=").append(page).append("&per_page=")
				.append(perpage);

		engine.call(callUrl.toString());
		// Set after the call is issued; callBack resets it whether or not the result held data.
		isLoadingMore = true;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView forum_title;
		TextView forum_description;
		ImageView icon;
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A recycled view without a ViewHolder tag is inflated again, not reused.
		if (convertView == null
				|| ((ViewHolder) convertView.getTag()) == null) {
			RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
					.from(mActivity).inflate(R.layout.entrygallary, null);
			view = (View) relativeLayout;
			holder = new ViewHolder();

			holder.forum_title = (TextView) relativeLayout
					.findViewById(R.id.entery_textView_title);

			holder.forum_description = (TextView) relativeLayout
					.findViewById(R.id.entery_textView_info);
			holder.icon = (ImageView) relativeLayout
					.findViewById(R.id.enteryGallary);
			relativeLayout.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Non-forum entries leave whatever text the recycled view already held.
		if (list.get(position) instanceof MelvodexForum) {
			MelvodexForum melvodexForum = (MelvodexForum) list.get(position);

			if (melvodexForum.getIconUrl() != null) {
				// Requests the HD variant by replacing the 90x90.png suffix in the icon URL.
				AvatarTool.showAvatar(mActivity, this, holder.icon,
						melvodexForum.getIconUrl().replace("90x90.png",
								"HD.png"), 0, null, 1);
			}
			holder.forum_title.setText(melvodexForum.getName());
			holder.forum_description.setText(melvodexForum.getDescription());
		}
		return view;
	}

	@SuppressWarnings("unchecked")
	public void callBack(ArrayList result) {

		// result[0] is the request URL and result[1] is the JSONArray. A null or empty result
		// still falls through to clear isLoadingMore.
		if (result != null && result.size() > 0) {
			String temUrl = (String) result.get(0);
			progressBar.setVisibility(View.GONE);
			result_info.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (temUrl != null && temUrl.length() > 0) {
				// Drops the query so the base can be compared with FORUMS_CATEGORY:
				// "<FORUMS_CATEGORY>?cat_id=7&page=2&per_page=20" becomes FORUMS_CATEGORY. A URL
				// without "?" makes lastIndexOf return -1, and substring then throws.
				String newUrl = temUrl.substring(0, temUrl.lastIndexOf("?"));
				JSONArray responseData = (JSONArray) result.get(1);
				formatResponseData(responseData);
				totalPage = (totalNumber / pageSize) + 1;

				if (newUrl
						.equalsIgnoreCase(MelvodexJsonEngine.FORUMS_CATEGORY)) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("category_name", categoryName);
					map.put("total_topic_num", totalNumber);
					map.put("datas", list);
					// Writes the whole accumulated list after each category page, so the cache
					// grows as the user pages.
					Util.cacheData(cacheFile, map);
				} else {
					// In search mode, the result info view is shown when no entries were counted.
					if (totalNumber <= 0)
						result_info.setVisibility(View.VISIBLE);
				}
			}
		}
		isLoadingMore = false;
		String title = String.format(mActivity
				.getString(R.string.search_gridview_title), totalNumber + "");
	}

	private void formatResponseData(JSONArray responseData) {

		for (int i = 0; i < responseData.length(); i++) {
			try {
				// A failing element is logged and skipped, and the rest of the array is still
				// added.
				item = responseData.getJSONObject(i);
				list.add(MelvodexForum.getForum(item, null));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// When no count is known, the total falls back to the number of entries loaded so far.
		if (totalNumber == 0) {
			totalNumber = list.size();
		}
		if (!isOpCancel) {
			notifyDataSetChanged();
		}
	}

	public void updateSubclassDialog(int what) {
	}

	public void setOpCancel(boolean toCancel) {

	}

	public boolean isOpCancel() {

		return isOpCancel;
	}

}
