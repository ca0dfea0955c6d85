/*
 * Backs an action-menu list whose entries in items are string keys, which getView turns into a
 * localized label plus an icon chosen through ThemeUtils.pickByTheme. The mode fixed at
 * construction selects one of three row layouts and holder types. Each row's holder is cached in
 * the view tag so recycled rows are reused. The Activity constructor fills items for a named
 * action type, and addPreviewItems and addCameraItems append further keys. The int constructor
 * leaves activity and items for the caller to assign before the list is shown.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.util.DensityUtil;
import com.melvodex.localization.R;

import app.download.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutResources;
import app.topiclist.TextViewPair;

import java.util.ArrayList;

public final class ActionMenuAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, getString lookups and theme picks; only the camera checks fall back
     * to MelvodexApp.instance when it is null.
     */
    public Activity activity;
    /**
     * Raw list of String keys; a key's index is both its row position and its item id.
     */
    public ArrayList items;
    /**
     * 0 renders new-topic/poll rows, 1 renders the subscribe/share rows, and any other value
     * renders text rows with a left compound icon.
     */
    public final int mode;

    /**
     * Sets only the mode; items and activity stay null, so the caller must assign both before
     * getCount, getView or the add methods run.
     */
    public ActionMenuAdapter(int tp)
    {
	  mode = tp;
    }
    
    /**
     * Always uses mode 2. Example: "type_bbcode" yields three keys in the order image, url, code;
     * an unrecognised action leaves items empty, so the menu has no rows.
     */
    public ActionMenuAdapter(Activity a, String action) {
        this.mode = 2;
        this.items = new ArrayList();
        this.activity = a;
        if ("type_gallery_and_camera".equals(action)) {
            items.add("action_gallery");
            Context context = a;
            // Falls back to the application instance so the camera check still works when no
            // Activity is given.
            if (context == null) {
                context = MelvodexApp.instance;
            }
            // The camera entry is added only when the package manager reports the camera feature,
            // so gallery may be the only entry.
            if (context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
                items.add("action_camera");
            }
        } else if ("type_bbcode".equals(action)) {
            items.add("action_bbcode_image");
            items.add("action_bbcode_url");
            items.add("action_bbcode_code");
        } else if ("type_upload_image".equals(action)) {
            items.add("action_uploadimage_as_image");
            items.add("action_uploadimage_as_file");
        }
    }

	@Override
	public int getCount() {
       // Every mode counts the same list.
       switch (this.mode) {
		case 0:
			return this.items.size();
		case 1:
			return this.items.size();
		default:
			return items.size();
		}
	}

    /**
     * Casts without checking, so items must hold only Strings.
     */
    public String getStringItem(int position) {
        return (String) items.get(position);
    }
	@Override
	public Object getItem(int position) {
        // Returns the key, not the label shown, so callers compare it against the action strings.
        switch (this.mode) {
		case 0:
			return (String) this.items.get(position);
		case 1:
			return (String) this.items.get(position);
		default:
			return getStringItem(position);
		}
	}

	@Override
	public long getItemId(int position) {
        // Ids are positions, so an item's id changes when entries before it are inserted or
        // removed.
        switch (this.mode) {
		case 0:
	        return position;
		case 1:
			return position;
		default:
			 return position;
		}
	}

	@Override
	public View getView(int position, View row, ViewGroup viewgroup) {
       switch (this.mode) {
		case 0: {
            NewItemHolder newholder;
            // A recycled row already carries its holder in the tag; the cast relies on every row
            // in the list coming from the same mode.
            if (row == null) {
                row = LayoutInflater.from(activity).inflate(LayoutResources.feedcard_moreaction_dialogitem_layout,
                        viewgroup, false);
                newholder = new NewItemHolder(this, row);
                row.setTag(newholder);
            } else {
                newholder = (NewItemHolder) row.getTag();
            }
            String text = "";
            int iconRes = 0;
            String item = (String) items.get(position);
            // A key other than these two cases leaves the name empty and passes resource 0 for the
            // icon.
            switch (item) {
            case "new_topic":
                //new topic
                text = activity.getString(R.string.new_topic);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.option_icon, DrawableIds.option_icon_dark);
                break;
            case "new_poll":
                //new Poll
                text = activity.getString(R.string.new_poll);
                iconRes = ThemeUtils.pickByTheme(activity, com.melvodex.postlib.R.drawable.poll, com.melvodex.postlib.R.drawable.poll_dark);
                break;
            }
            newholder.name.setText(text);
            newholder.icon.setImageResource(iconRes);
            return row;
		}
		case 1: {
            SubscribeItemHolder holder;
            if (row == null) {
                row = LayoutInflater.from(activity).inflate(LayoutResources.feedcard_moreaction_dialogitem_layout,
                        viewgroup, false);
                holder = new SubscribeItemHolder(this, row);
                row.setTag(holder);
            } else {
                holder = (SubscribeItemHolder) row.getTag();
            }
            String text = "";
            int iconRes = 0;
            String itm = (String) items.get(position);
            // Keys match exactly here, unlike the case-insensitive matching of the default mode;
            // an unmatched key gives empty text and icon resource 0.
            switch (itm) {
            case "follow":
                //subscribe
                text = activity.getString(R.string.forumnavigateactivity_menu_subscribe);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.subscribe_action, DrawableIds.subscribe_action_dark);
                break;
            case "unfollow":
                //unsubscribe
                text = activity.getString(R.string.ForumMenuAdapter_topic_menu_unsubscribe);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.unsubscribe_action, DrawableIds.unsubscribe_action_dark);
                break;
            case "Share":
                //share
                text = activity.getString(R.string.share);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.menu_share, DrawableIds.menu_share_dark);

                break;
            case "mardread":
                //mark read
                text = activity.getString(R.string.forumnavigateactivity_dlg_item_markread);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.bubble_markread, DrawableIds.bubble_markread_dark);
                break;
            case "create_shortcut":
                // create shortcut
                text = activity.getString(R.string.forumnavigateactivity_dlg_item_create_shortcut);
                iconRes = ThemeUtils.pickByTheme(activity, DrawableIds.bubble_shortcut, DrawableIds.bubble_shortcut_dark);
                break;
            }
            holder.name.setText(text);
            holder.icon.setImageResource(iconRes);
            return row;
		}
		default:
			  TextViewPair textviewpair;
	            if(row == null)
	            {
	                // Default rows inflate forummenuitem and treat the whole row as the TextView
	                // wrapped by TextViewPair.
	                row = LayoutInflater.from(activity).inflate(LayoutResources.forummenuitem, viewgroup, false);
	                textviewpair = new TextViewPair(this, (TextView)row);
	                row.setTag(textviewpair);
	            } else
	            {
	                textviewpair = (TextViewPair)row.getTag();
	            }
	            String s = (String)items.get(position);
	            String label = "";
	            int i = 0;
	            // Keys here are compared ignoring case; i holds the chosen drawable resource, and
	            // 0 means no icon is applied after the chain.
	            if("action_camera".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.upload_by_camera);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.camera_photo, DrawableIds.camera_photo_dark);
	            } else
	            if("action_camera_photo".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.upload_by_camera_photo);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.camera_photo, DrawableIds.camera_photo_dark);
	            } else
	            if("action_camera_video".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.upload_by_camera_video);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.camera_video, DrawableIds.camera_video_dark);
	            } else
	            if("action_gallery".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.upload_by_gallery);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.gallery, DrawableIds.gallery_dark);
	            } else
	            if("action_remove".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.remove);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
	            } else
	            if("action_attach".equalsIgnoreCase(s))
	            {
	                label = activity.getString(R.string.attachment);
	                i = ThemeUtils.pickByTheme(activity, DrawableIds.newtopic_footbar_attachment, DrawableIds.newtopic_footbar_attachment_dark);
	            } else
	            {
	                // BBCode and upload-option keys are checked only after all the icon-bearing
	                // keys above have missed.
	                i = 0;
	                if("action_bbcode_image".equalsIgnoreCase(s))
	                {
	                    // BBCode rows show a literal tag with a leading space and explicitly clear
	                    // any icon left on a recycled row, with a raw 10-pixel padding; i stays 0,
	                    // so the block after the chain does not override this.
	                    label = " [IMG]";
	                    textviewpair.textView.setCompoundDrawablePadding(10);
	                    textviewpair.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	                    i = 0;
	                } else
	                if("action_bbcode_url".equalsIgnoreCase(s))
	                {
	                    label = " [URL]";
	                    textviewpair.textView.setCompoundDrawablePadding(10);
	                    textviewpair.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	                    i = 0;
	                } else
	                if("action_bbcode_code".equalsIgnoreCase(s))
	                {
	                    label = " [CODE]";
	                    textviewpair.textView.setCompoundDrawablePadding(10);
	                    textviewpair.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	                    i = 0;
	                } else
	                if("action_uploadimage_as_image".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.optimized);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.asimageicon, DrawableIds.asimageicon_dark);
	                } else
	                if("action_uploadimage_as_file".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.original_size);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.asfileicon, DrawableIds.asfileicon_dark);
	                } else
	                if("action_insert_inline".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.insert_inline);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.asimageicon, DrawableIds.asimageicon_dark);
	                } else
	                if("action_remove_inline".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.remove_inline);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.remove_inline, DrawableIds.remove_inline_dark);
	                } else
	                if("action_preview".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.settings_showcontentpreview);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.preview_image, DrawableIds.preview_image_dark);
	                } else
	                if("action_delete".equalsIgnoreCase(s))
	                {
	                    label = activity.getString(R.string.forumnavigateactivity_dlg_item_delete);
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.bubble_delete, DrawableIds.bubble_delete_dark);
	                } else
	                if("action_gif".equalsIgnoreCase(s))
	                {
	                    label = "Gif";
	                    i = ThemeUtils.pickByTheme(activity, DrawableIds.gif, DrawableIds.gif_dark);
	                }
	            }
	            textviewpair.textView.setText(label);
	            // Only rows with an icon get a 10dp padding, converted to pixels by
	            // DensityUtil.dip2px, with the icon in the left position. For example,
	            // "action_gif" shows "Gif" with one of the two gif drawables.
	            if(i != 0)
	            {
	                textviewpair.textView.setCompoundDrawablePadding(DensityUtil.dip2px(activity, 10F));
	                textviewpair.textView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
	            }
	            return row;
		}
		
	}
    
	/**
	 * Appends three keys in order: preview, then remove-inline when isInsertInline is true or
	 * insert-inline otherwise, then delete. Requires items to be non-null.
	 */
	public void addPreviewItems(boolean isInsertInline) {
		items.add("action_preview");
        if (isInsertInline) {
            items.add("action_remove_inline");
        } else {
            items.add("action_insert_inline");
        }
        items.add("action_delete");
	}
	
	/**
	 * Appends the photo key, and the video key when hasVideo is true, only if the device reports a
	 * camera; otherwise items is unchanged. Uses the application instance when activity is null.
	 */
	public void addCameraItems(boolean hasVideo) {
		Context context = activity;
        if (context == null) {
            context = MelvodexApp.instance;
        }
		if (context.getPackageManager().hasSystemFeature("android.hardware.camera")) {
			items.add("action_camera_photo");
			if (hasVideo) {
				items.add("action_camera_video");
			}
        }
	}

}
