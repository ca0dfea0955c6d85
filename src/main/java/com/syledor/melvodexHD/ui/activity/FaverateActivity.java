/*
 * Lists favorite forums and, when one is tapped, adds that forum to the shortcut list through
 * ShortCutUtil.
 */
package com.syledor.melvodexHD.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.util.ShortCutUtil;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.adapter.directory.FavoriateForumAdapter;
import com.melvodex.base.model.MelvodexForum;

public class FaverateActivity  extends BaseActivity  {

	ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme, dark or orange depending on the color-mode preference, must be set before
		// super.onCreate so that the list inflates with it.
		if (TapPreferenceActivity.getColorMode(this)) setTheme(R.style.DarkThread);
		else setTheme(R.style.Orange);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faver);
		mListView=(ListView)findViewById(R.id.faverlist);
		// Final so that the click listener can read this same adapter when it maps a tapped
		// position to its forum.
		final FavoriateForumAdapter accountadapter = new FavoriateForumAdapter(this);
		mListView.setAdapter(accountadapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		
			  
			// position is the clicked position; that forum is added to the shortcut list.
			MelvodexForum forum=(MelvodexForum) accountadapter.getItem(position);
			  ShortCutUtil.addShortCutToList(FaverateActivity.this,forum);

			}});

		

	
	}

}
