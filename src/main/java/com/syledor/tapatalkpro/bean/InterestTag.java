/*
 * Builds tag beans from a bare string or from a server JSON object, filling missing fields from
 * fallback keys and recursing into nested "children" arrays. A tag's identity is its trimmed tag
 * text, ignoring case: equals and hashCode use only that, so id, display name and the other fields
 * play no part in sets or maps. Serialization is hand-written, with fields moved as boxed objects
 * in a fixed order of four groups, so writeObject and readObject must always change together. The
 * drawable id is looked up by a name built from the tag id, once while parsing and again lazily in
 * getDrawableId while it is still zero.
 */
package com.syledor.tapatalkpro.bean;

import android.content.Context;

import com.syledor.tapatalkpro.MelvodexApp;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.StringUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestTag implements Serializable{

	
	private static final long serialVersionUID = -8929283044901962196L;
	private int id = 0; // tag id
	private String tag = "";
	private String tagDisplay = "";
	@Deprecated
	private int postNumber = 0;
	private int status = 0;
	private String imgUrl;
	private int drawableId = 0;
	private boolean isShowInFeed = true;
	private int mListOrder = 0;
	/**
	 * Stays null unless parsed JSON has a children array or setChildTags is called, so callers of
	 * getChildTags must handle null.
	 */
	private List<InterestTag> mChildTags = null;
	
	public boolean isSubscribed = false;
    
	public InterestTag(){
		
	}
	
	public InterestTag(int id, String tag) {
		this.id = id;
		this.tag = tag;
	}
	
	/**
	 * The context is not used; the call goes straight to the string overload.
	 */
	public static InterestTag getTag(final Context context, final String tag) {
		return InterestTag.getTag(tag);
	}
	/**
	 * Returns null for empty input; otherwise id is 0 and both texts get the input, but only the
	 * tag is trimmed, so " Art " gives tag "Art" and display " Art ".
	 */
	public static InterestTag getTag(final String tag) {
		if(StringUtil.isEmpty(tag)) return null;
		InterestTag interestTag = new InterestTag();
		interestTag.setTag(tag);
		interestTag.setTagDisplay(tag);
		interestTag.setId(0);
		return interestTag;
	}
	
	public static InterestTag getTag(JSONObject object) {
		if(object == null) return null;
        InterestTag tag = new InterestTag();
        JSONUtil util = new JSONUtil(object);
        // When both keys are present, tag_id wins over id.
        if (util.has("tag_id"))
            tag.setId(util.optInteger("tag_id"));
        else
            tag.setId(util.optInteger("id"));
        
        // Either tag key selects the tag/tag_display pair, even if the other one is absent; only
        // when both are missing are name and display_name used.
        if (util.has("tag") || util.has("tag_display")){
        	tag.setTag(util.optString("tag"));
            tag.setTagDisplay(util.optString("tag_display"));
		}else{
            tag.setTag(util.optString("name")); 
            tag.setTagDisplay(util.optString("display_name"));
		}
        tag.setPostNumber(util.optInteger("count"));
        tag.setStatus(util.optInteger("status"));


        tag.setIsShowInFeed(util.optBoolean("feed"));
        tag.setListOrder(util.optInteger("list_order", 0));

        // An empty or missing icon_url falls back to image_url.
        if (!StringUtil.isEmpty(util.optString("icon_url")))
            tag.setImgUrl(util.optString("icon_url"));
        else
            tag.setImgUrl(util.optString("image_url"));
        
        Context mContext = MelvodexApp.instance.getApplicationContext();
        int resId = 0;
        // For id 12 this asks for a drawable named ob_category_bg_12; getIdentifier gives 0 when
        // none exists, and an exception also leaves 0.
        final String resourceString = "ob_category_bg_" + tag.getId();

        if (mContext != null && !StringUtil.isEmpty(resourceString)) {
            String pkgName = mContext.getPackageName();
            try {
                resId = mContext.getResources().getIdentifier(resourceString,
                        "drawable", pkgName);
            } catch (Exception e) {
            }
        }
        tag.setDrawableId(resId);
        
        JSONArray jb = util.optJSONArray("children");
        if (jb != null) {
        	if(tag.mChildTags == null) {
        		tag.mChildTags = new ArrayList<InterestTag>();
        	}
        	
        	// Each child is parsed by this same method, so nesting of any depth is followed;
        	// entries that are not JSON objects give null and are skipped.
        	for (int j = 0; j < jb.length(); j++) {
        		JSONObject jsonObject = jb.optJSONObject(j);
        		InterestTag t = getTag(jsonObject);
        		if(t != null) {
        			tag.mChildTags.add(t);
        		}
			}
		}
        
        return tag;
    }
	
	/**
	 * Serializable holder for a list of tags; it stores the list reference it is given.
	 */
	public static class Wrapper implements Serializable {
		private static final long serialVersionUID = -7965559541453823125L;
		private ArrayList<InterestTag> items;
		public Wrapper(ArrayList<InterestTag> items) {
			this.items = items;
		}

		public ArrayList<InterestTag> getItems() {
			return items;
		}

		public void setItems(ArrayList<InterestTag> items) {
			this.items = items;
		}
	}
	
	/**
	 * Reads in exactly the order writeObject writes: five base fields, four display fields, the
	 * child list, then the drawable id. Each group has its own try, so when one group fails the
	 * later groups are still attempted and fields not reached keep their existing values.
	 */
	private void readObject(ObjectInputStream stream) throws IOException,
			ClassNotFoundException {
		try {
			this.tag = (String) stream.readObject();
			this.tagDisplay = (String) stream.readObject();
			this.postNumber = (Integer) stream.readObject();
			this.isSubscribed = (Boolean) stream.readObject();
			this.id = (Integer) stream.readObject();
		} catch (Exception e) {

		}
		
		try {
			this.status = (Integer) stream.readObject();
			this.isShowInFeed = (Boolean) stream.readObject();
			this.mListOrder = (Integer) stream.readObject();
			this.imgUrl = (String) stream.readObject();
		} catch (Exception e) {

		}
		
		try {
			mChildTags = (List<InterestTag>) stream.readObject();
		} catch (Exception e) {
	
		}
		
		try {
			drawableId = (Integer) stream.readObject();
		} catch (Exception e) {
	
		}
	}

	/**
	 * Primitives go through writeObject boxed, which is why readObject casts to Integer and
	 * Boolean.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		try {
			stream.writeObject(this.tag);
			stream.writeObject(this.tagDisplay);
			stream.writeObject(this.postNumber);
			stream.writeObject(this.isSubscribed);
			stream.writeObject(this.id);
		} catch (Exception e) {}
		
		try {
			stream.writeObject(this.status);
			stream.writeObject(this.isShowInFeed);
			stream.writeObject(this.mListOrder);
			stream.writeObject(this.imgUrl);
		} catch (Exception e) {}
		
		try {
			stream.writeObject(mChildTags);
		} catch (Exception e) {}
		
		try {
			stream.writeObject(drawableId);
		} catch (Exception e) {}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Never returns null: falls back to the display text, then to an empty string.
	 */
	public String getTag() {
		if (!StringUtil.isEmpty(tag)) {
			return tag;
		}
		if (!StringUtil.isEmpty(tagDisplay)) {
			return tagDisplay;
		}
		return "";
	}

	/**
	 * Trims before storing; null is kept as null, which makes equals false and hashCode 0 for this
	 * tag.
	 */
	public void setTag(String tag) {
		if (tag != null) {
			tag = tag.trim();
		}
		this.tag = tag;
	}
	
	/**
	 * Mirrors getTag: display text first, then tag, then empty string.
	 */
	public String getTagDisplay() {
		if (!StringUtil.isEmpty(tagDisplay)) {
			return tagDisplay;
		}
		if (!StringUtil.isEmpty(tag)) {
			return tag;
		}
		return "";
	}

	public void setTagDisplay(String tagDisplay) {
		this.tagDisplay = tagDisplay;
	}

	@Deprecated
	public void setPostNumber(int postNumber) {
		this.postNumber = postNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Zero means unresolved, so the name lookup runs and its result is cached; a lookup that finds
	 * nothing stores 0 again, so it repeats on each call.
	 */
	public int getDrawableId() {
		if(drawableId == 0) {
			Context mContext = MelvodexApp.instance.getApplicationContext();
			int resId = 0;
	        final String resourceString = "ob_category_bg_" + getId();

	        if (mContext != null && !StringUtil.isEmpty(resourceString)) {
	            String pkgName = mContext.getPackageName();
	            try {
	                resId = mContext.getResources().getIdentifier(resourceString,
	                        "drawable", pkgName);
	            } catch (Exception e) {
	            }
	        }
	        
	        drawableId = resId;
		}
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	@Override
	public String toString() {
		return tag + " - " + tagDisplay;
	}
	
	@Override
	public int hashCode() {
		if (tag == null) return 0;
		String t = tag.trim();
		int h = 0;
		for (int i = 0; i < t.length(); ) {
			int cp = t.codePointAt(i);
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
			i += Character.charCount(cp);
		}
		return h;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object == null) {
            return false;
        }
		
		if(object instanceof InterestTag) {
			InterestTag mObject = (InterestTag) object;
			if(tag == null || mObject.tag == null) return false;
			return tag.trim().equalsIgnoreCase(mObject.tag.trim());
		}
		
		return false;
	}

	public boolean isShowInFeed() {
		return isShowInFeed;
	}

	public void setIsShowInFeed(boolean isShowInFeed) {
		this.isShowInFeed = isShowInFeed;
	}

	public int getListOrder() {
		return mListOrder;
	}

	public void setListOrder(int listOrder) {
		this.mListOrder = listOrder;
	}

	public List<InterestTag> getChildTags() {
		return mChildTags;
	}

	public void setChildTags(List<InterestTag> childTags) {
		this.mChildTags = childTags;
	}
}
