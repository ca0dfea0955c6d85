/*
 * Lists saved forum accounts for a SearchGridActivity, one row per MelvodexForum, showing the
 * forum icon, the user name or a guest label, the forum name and an optional account avatar.
 * getView reuses or inflates a row and hands it to InitConvertView to bind. Each row's delete
 * button opens a confirmation dialog. Its positive button deletes the entry through the activity's
 * helper, removes it from list and reloads the activity's forumlist, and the same position indexes
 * both lists.
 */
package com.syledor.melvodexHD.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class MyAccountAdapter extends BaseAdapter {
	/**
	 * Holds the same list object the caller passed to newInstance, and getDeleteDialog removes
	 * rows from it in place.
	 */
	public ArrayList<MelvodexForum> list;
	private LayoutInflater Inflater;
	private SearchGridActivity mActivity;
	private Dialog dialog;

	/**
	 * The constructor is private, so this is the only way to build the adapter; the inflater comes
	 * from the activity passed in.
	 */
	public static MyAccountAdapter newInstance(SearchGridActivity mactivity,
			ArrayList<MelvodexForum> list) {

		MyAccountAdapter adapter = new MyAccountAdapter();
		adapter.mActivity = mactivity;
		adapter.Inflater = LayoutInflater.from(mactivity);

		adapter.list = list;
		return adapter;
	}

	private MyAccountAdapter() {

	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Reuses the recycled row when one is given, so InitConvertView rebinds each view it sets;
	 * otherwise it inflates myaccountsitem with no parent.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {

			view = Inflater.inflate(R.layout.myaccountsitem, null);
		}
		MelvodexForum forum = list.get(position);
		return InitConvertView(view, forum, position);

	}

	private View InitConvertView(View convertView, MelvodexForum forum,
			int position) {

		ImageView icon = (ImageView) convertView
				.findViewById(R.id.directoryimage);
		TextView text = (TextView) convertView.findViewById(R.id.directorytext);
		TextView description = (TextView) convertView
				.findViewById(R.id.description);
		TextView notification = (TextView) convertView
				.findViewById(R.id.notification);
		ImageView btn = (ImageView) convertView.findViewById(R.id.del_fav);
		// The position is copied into a final for the listener; a new listener is set on every
		// bind, so a recycled row acts on its current position.
		final int sele = position;
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDeleteDialog(sele).show();

			}
		});
		ImageView usericon = (ImageView) convertView
				.findViewById(R.id.iconimage);

		// Icon lookup tries four sources in turn: the bitmap already on the forum, a cached file
		// named favoriteForumLogo plus the icon URL's hash, the forum's local icon URI, and an
		// app-private file named by the hash alone; a hit is stored on the forum, so later binds
		// take the first branch.
		String forumIconCache = null;
		if (forum.getIconUrl() != null)
			forumIconCache = Util.favoriteForumLogo
					+ forum.getIconUrl().hashCode() + "";
		if (forum.getIcon() != null) {
			icon.setImageBitmap(forum.getIcon());
		} else if (Util.checkLocalData(forumIconCache)) {
			forum.setIcon(Util.getRemotePic(forumIconCache));
			icon.setImageBitmap(forum.getIcon());
		} else if (forum != null && forum.getLocalIconUri() != null
				&& forum.getLocalIconUri().length() > 0
				&& Util.checkLocalData(forum.getLocalIconUri())) {
			forum.setIcon(Util.getRemotePic(forum.getLocalIconUri()));
			icon.setImageBitmap(forum.getIcon());
		} else {
			// If getIconUrl is null, the hashCode call throws a NullPointerException, and the
			// catch below shows an empty icon, as it does when the file is missing or cannot be
			// read.
			FileInputStream fis;
			try {
				fis = mActivity.openFileInput(forum.getIconUrl().hashCode()
						+ "");
				// Copies the file into memory in 1024-byte chunks, then decodes the whole buffer
				// as one bitmap.
				byte[] bs = new byte[1024];
				int temp;
				ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
				while ((temp = fis.read(bs)) != -1) {
					arrayOutputStream.write(bs, 0, temp);
				}
				fis.close();
				arrayOutputStream.close();
				forum.setIcon(BitmapFactory.decodeByteArray(
						arrayOutputStream.toByteArray(), 0,
						arrayOutputStream.size()));
				icon.setImageBitmap(forum.getIcon());
			} catch (Exception e) {
				e.printStackTrace();
				icon.setAdjustViewBounds(true);
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				icon.setImageBitmap(null);
			}

		}
		if (forum.getUserName()==null)
		{
			text.setText(mActivity.getResources().getString(R.string.forumguest));
		}
		else
		{
			text.setText(forum.getUserName());
		}
		
		description.setText(forum.getName());
		notification.setText("  ");
		// The avatar key joins URL and user name, so a null user name adds the text null; URL u
		// with user a gives accountsLogo plus the hash of ua.
		String name = forum.getUrl() + forum.getUserName();
		String fileTo = Util.accountsLogo + name.hashCode();
		if (Util.checkLocalData(fileTo)) {
			usericon.setImageBitmap(Util.getRemotePic(fileTo));
			usericon.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a row without an avatar gives that space to its other
			// views.
			usericon.setVisibility(View.GONE);
		}
		if (!TapPreferenceActivity.isLightTheme(mActivity)) {

			// Opaque white is used on dark themes.
			description.setTextColor(Color.WHITE);

		}
		return convertView;
	}

	public MelvodexForum getForum(int position) {
		return list.get(position);
	}
	/**
	 * Builds a new confirmation dialog on each call and keeps it in the dialog field; selected is
	 * the row position captured at bind time.
	 */
	public Dialog getDeleteDialog(final int selected) {
		final int sele=selected;
		dialog = new AlertDialog.Builder(mActivity)
				.setTitle("Confirm delete")
				.setPositiveButton(mActivity.getString(R.string.submit),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletes the activity's forumlist entry at the same position,
								// removes the row here and redraws, then replaces forumlist with a
								// fresh read from the helper.
								mActivity.helper.deleteFavoriate(mActivity.forumlist.get(sele));
								list.remove(sele);
								notifyDataSetChanged();
								mActivity.forumlist = mActivity.helper
										.getFavrivate();
								
							}
						})
				.setNegativeButton(mActivity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							// Cancel does nothing more, since the dialog closes on either button.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						}).create();
		return dialog;

	}

	

}
