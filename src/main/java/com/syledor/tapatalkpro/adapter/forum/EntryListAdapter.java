/*
 * Shows a list of categories, each row built by its MelvodexCategory and styled here. The
 * constructor starts a root request through MelvodexJsonEngine, which is given this adapter as its
 * CallBackInterface, and fills the list from a file cache if one exists. When callBack receives a
 * successful response, it parses the count and a JSON array into MelvodexCategory items and
 * refreshes the view. On failure it passes the error message to the activity. After every callback
 * the current list is written back to the cache and the title shows the count.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.bean.MelvodexCategory;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryListAdapter extends BaseAdapter implements CallBackInterface {

	private SearchGridActivity mActivity = null;
	public static final int UPDATA_TITLEVIEW = 1;
	/**
	 * Holds MelvodexCategory items, since getView casts each entry. The list is replaced by the
	 * cached map's "list" entry and saved back under that same key.
	 */
	public ArrayList list = new ArrayList();
	private TextView titleView;
	/**
	 * Taken from the "count" of the last successful response. It stays 0 until one arrives, so the
	 * title then reads 0.
	 */
	private int countNum;
	private boolean isOpCancel = false;
	private MelvodexJsonEngine engine = null;
	private String fileName = null;

	public EntryListAdapter(SearchGridActivity mActivity,
			 TextView titleView) {
		super();
		this.mActivity = mActivity;
		this.titleView = titleView;
		engine = new MelvodexJsonEngine(this);
		engine.call(MelvodexJsonEngine.GET_ROOT + "?app_id=4");
		fileName = "longtermentrylistAdapter.cache.forum";
		if (Util.checkCacheData(fileName)) {
			Object o = Util.getCacheData(fileName);
			// A cached object that is not a HashMap is ignored, which leaves the list empty.
			if (o instanceof HashMap) {
				list = (ArrayList) ((HashMap) o).get("list");
			}
		} else {

			engine.call(MelvodexJsonEngine.GET_ROOT + "?app_id=4");
		}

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

	public View getView(int position, View convertView, ViewGroup parent) {
		MelvodexCategory ca = (MelvodexCategory) list.get(position);
		View view = ca.getListItemView(position, convertView, parent,
				mActivity);
		
		TextView name_tv = (TextView) view.findViewById(R.id.directorytext);
		// There are four cases: dark or light mode, each either selected (the activity's clicknum
		// equals this position) or not. Selected rows always get white text. An unselected row
		// gets white text in dark mode and topictitle_color in light mode.
		if (TapPreferenceActivity.getColorMode(mActivity)) {
			if (mActivity.clicknum == position) {
				name_tv.setBackgroundResource(R.drawable.list_bg_select_split_dark);
				name_tv.setTextColor(mActivity.getResources().getColor(
						R.color.all_white));
			} else {
				name_tv.setBackgroundResource(R.drawable.list_bg_g_dark);
				name_tv.setTextColor(mActivity.getResources().getColor(
						R.color.all_white));
			}
		} else {
			if (mActivity.clicknum == position) {
				name_tv.setBackgroundResource(R.drawable.list_bg_select);
				name_tv.setTextColor(mActivity.getResources().getColor(
						R.color.all_white));
			} else {
				name_tv.setBackgroundResource(R.drawable.list_bg_g);
				name_tv.setTextColor(mActivity.getResources().getColor(
						R.color.topictitle_color));
			}
		}
		// Only the left padding is set; top, right and bottom are reset to 0.
		name_tv.setPadding(mActivity.getResources().getDimensionPixelOffset(
				R.dimen.fragment_1_nav_padding_left), 0, 0, 0);
		return view;
	}

	/**
	 * The list is read by position: index 1 holds the payload (a JSONObject or an error string)
	 * and index 2 holds the Boolean success flag. A null or empty list skips parsing but still
	 * caches and updates the title.
	 */
	public void callBack(ArrayList retString) {

		if (retString != null && retString.size() > 0) {
			Boolean retSuccess = (Boolean) retString.get(2);
			try {
				if (retSuccess) {

					retString.get(0).toString();
					JSONObject map = (JSONObject) retString.get(1);
                    // The count arrives as a string. A parse or cast failure is caught below,
                    // which leaves the list and countNum unchanged.
                    countNum = Integer.parseInt((String)map.get("count"));
					// This local variable shadows the field; formatResponseData fills the field.
					JSONArray list = (JSONArray)map.get("list");
					formatResponseData(list);
					
					notifyDataSetChanged();
				} else {
					String errorMsg = (String) retString.get(1);
					Map data = new HashMap();
					data.put("errormessage", errorMsg);
					mActivity.updateUI(13,
							data);
				}
				
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		HashMap cacheMap = new HashMap();
		cacheMap.put("list", list);
		Util.cacheData(fileName, cacheMap);
		// The comma flag groups digits by the default locale, so 12345 becomes "12,345" in an
		// English locale.
		String countNum_s = String.format("%1$,1d", countNum);
		String s = String.format(mActivity
				.getString(R.string.category_total), countNum_s);
		titleView.setText(s);
	}

	private void formatResponseData(JSONArray list_result) {
		// Items are cleared first, so each response replaces the list rather than adding to it. An
		// element that fails getJSONObject is skipped, and the others are kept.
		list.clear();
		for (int i = 0; i < list_result.length(); i++) {
			try {
				JSONObject dataMap = list_result.getJSONObject(i);
				MelvodexCategory cat = getCatBean(dataMap);

				list.add(cat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * A null map returns null. If "name" is missing, the exception leaves the item with no fields
	 * set. If "count" is missing, the item keeps its name but gets no count or id. "id" is
	 * optional and is checked with has.
	 */
	public MelvodexCategory getCatBean(JSONObject map) {

		if (map == null) {
			return null;
		} else {
			MelvodexCategory item = new MelvodexCategory();
			try {
				item.setName(map.getString("name"));
				Integer total_forums_num = map.getInt("count");
				if(total_forums_num != null){
				     item.setNumberOfForums(total_forums_num);
				}
				if(map.has("id")){
				item.setId(map.getString("id"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}
	}

	public void updateSubclassDialog(int progressDialogState) {
		
	}

	public boolean isOpCancel() {
		return isOpCancel;
	}

	public void setOpCancel(boolean isOpCancel) {
		this.isOpCancel = isOpCancel;
	}
}
