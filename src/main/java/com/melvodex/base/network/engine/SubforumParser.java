/*
 * Turns subforum records, given as maps or JSON objects, into Subforum entities. The map parsers
 * also record new-post ids on the ForumStatus. When the server reports a subforum as unsubscribed,
 * they fall back to the locally stored subscribed list. The recursive parseSubforum walks "child"
 * arrays, assigns level, category and parent fields, and appends every node to a caller-supplied
 * list. createSubscribeSubForum reuses a stored entity when one exists and subscribes it. The JSON
 * parsers copy a non-empty image list into any stored row with matching ids and save that row.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.cache.dao.TkForumDaoCore;
import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.action.SubscribeSubForumAction;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.JSONUtil;
import com.melvodex.base.util.SubforumHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubforumParser {


	/**
	 * Returns null without forum_name. A stored entity for the forum id and "forum_id" is reused
	 * as is, so only a new one is filled from the map. Every result is then subscribed and has
	 * can_create_poll refreshed.
	 */
	public static Subforum createSubscribeSubForum(HashMap map, ForumStatus status,Context context) {

		if (map == null || map.get("forum_name") == null)
			return null;

		HashUtil subforumMapHelper = new HashUtil(map);
		Subforum subforum = TkForumDaoCore.getSubforumDao().fetchSubforum(status.getForumId(), subforumMapHelper.optString("forum_id"));
		if (null == subforum) {
			subforum = new Subforum();

			subforum.setMelvodexForumId(status.getForumId());

			// Here forum_id must be a String, or the cast throws.
			subforum.setSubforumId((String) (map.get("forum_id")));

            if(map.containsKey("new_post")) {
                boolean hasNew = (Boolean) map.get("new_post");
                if(hasNew){
                    // checkNewPost keeps each id from being added twice.
                    if(!status.checkNewPost(subforum.getSubforumId())){
                        status.addNewPostForForum(subforum.getSubforumId());
                    }
                }
            }
			// forum_name is expected as UTF-8 bytes; a value of any other type makes the cast
			// throw, which is caught, leaving the name unset.
			try {
				subforum.setName(new String((byte[]) map.get("forum_name"), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (map.containsKey("can_subscribe")) {
				subforum.setCanSubscribe((Boolean) map.get("can_subscribe"));
			} else {
				// When can_subscribe is absent, API level 4 or higher forces false, and lower
				// levels keep the entity's default.
				if (status.getApiLevel() >= 4) {
					subforum.setCanSubscribe(false);
				}
			}
			subforum.setUrl((String) map.get("url"));

			if (map.containsKey("sub_only")) {
				subforum.setIsSubOnly((Boolean) map.get("sub_only"));
			}

			if (map.containsKey("is_protected")) {
				subforum.setIsProtected((Boolean) map.get("is_protected"));
			}else{
				subforum.setIsProtected(false);
			}

	        // The mode is flagged as present only when the key exists, so an absent mode can be
	        // told apart from any mode value.
	        if(map.containsKey("subscribe_mode")) {
	            subforum.setHasNotificationMode(true);
	            subforum.setNotificationMode((Integer) map.get("subscribe_mode"));
	        }

		}   //create subscribe forum
		// Only a subforum not yet marked subscribed is marked and sent to SubscribeSubForumAction
		// together with its forum.
		if(!subforum.isSubscribe()){
			subforum.setSubscribe(true);
			// Auto subscribe subforum
			SubscribeSubForumAction subscribeSubForumAction = new SubscribeSubForumAction(context);
			subscribeSubForumAction.subsribeSubForumToMelvodex(status.melvodexForum, subforum);
		}
		// This applies to both stored and new entities; a missing key means false.
		if (map.containsKey("can_create_poll")) {
			subforum.setCanCreatePoll((Boolean) map.get("can_create_poll"));
		}else{
			subforum.setCanCreatePoll(false);
		}
		return subforum;
	}

	/**
	 * level is the parent's level, and categoryForumId is inherited from the parent. list collects
	 * every parsed node, children before their parent.
	 */
	public static Subforum parseSubforum(HashMap map, ForumStatus status, int level, String categoryForumId,ArrayList<Subforum> list) {

		if (map == null || map.get("forum_name") == null || status == null)
			return null;

		HashUtil subforumMapHelper = new HashUtil(map);

		Subforum subforum = new Subforum();

		// Example: a top-level call with level 0 yields level 1, a category whose categoryForumId
		// is its own forum_id. Its children are parsed with level 1, become level 2, and inherit
		// that id.
		level += 1;

		subforum.setIsCategory(level == 1);

		subforum.setMelvodexForumLogo(status.melvodexForum.getIconUrl());

		if (level == 1)
			subforum.setCategoryForumId(subforumMapHelper.optString("forum_id"));
		else
			subforum.setCategoryForumId(categoryForumId);

		subforum.setLevel(level);

		subforum.setSubforumId(subforumMapHelper.optString("forum_id"));

		subforum.setMelvodexForumId(status.getForumId());

		if (subforumMapHelper.optBoolean("new_post")) {
			if (!status.checkNewPost(subforum.getSubforumId()))
				status.addNewPostForForum(subforum.getSubforumId());
		}

		subforum.setName(subforumMapHelper.optString("forum_name"));

		subforum.setLogoUrl(subforumMapHelper.optString("logo_url"));

		if (map.containsKey("can_subscribe")) {
			subforum.setCanSubscribe(subforumMapHelper.optBoolean("can_subscribe"));
		} else {
			if (status.getApiLevel() >= 4) {
				subforum.setCanSubscribe(false);
			}
		}

		subforum.setUrl((String) map.get("url"));

		subforum.setIsSubOnly(subforumMapHelper.optBoolean("sub_only"));

		subforum.setIsProtected(subforumMapHelper.optBoolean("is_protected"));

		subforum.setDescription(subforumMapHelper.optString("description"));

        if (map.containsKey("subscribe_mode")) {
            subforum.setHasNotificationMode(true);
            subforum.setNotificationMode(subforumMapHelper.optInteger("subscribe_mode"));
        }

		subforum.setSubscribe(subforumMapHelper.optBoolean("is_subscribed"));

		subforum.setForumData(true);

		// When the server says unsubscribed, membership in the stored subscribed list decides
		// instead, using Subforum.equals. With no stored list, the flag stays false.
		if (!subforum.isSubscribe()&&status.melvodexForum!=null) {
			List<Subforum> subforums = SubforumHelper.getSubscribeForums(status.melvodexForum.getId());
			if (CollectionUtil.notEmpty(subforums)) {
				subforum.setSubscribe(subforums.contains(subforum));
			}
		}

		// child must be an Object[] of HashMaps or the casts throw.
		Object[] child = (Object[]) map.get("child");

		if (child != null && child.length > 0) {

			subforum.setHasChild(true);
			for (int i = 0; i < child.length; i++) {
				Subforum child_sub = parseSubforum((HashMap) child[i], status, subforum.getLevel(), subforum.getCategoryForumId(),list);
				// Children without forum_name return null and are skipped.
				if (child_sub == null)
					continue;
				// The child is already in list, so setting the parent fields here also updates
				// that entry.
				child_sub.setParentForumId((subforum.getSubforumId()));
				child_sub.setParentForumName(subforum.getName());

			}
		}

		// Clearing empties the caller's map, and the recursion has already cleared each child map,
		// so none can be read again after parsing.
		map.clear();

		// A null list gets a local one that is discarded on return, so only a caller-supplied list
		// collects the nodes.
		if(list == null)
			list = new ArrayList<>();

		list.add(subforum);

		return subforum;
	}

	/**
	 * A flat variant: no level, category, description, forum-data flag or child walk, but it does
	 * the same status updates and clears the map.
	 */
	public static Subforum parseSubforum(HashMap map, ForumStatus status) {

		if (map == null || map.get("forum_name") == null || status == null)
			return null;

		HashUtil subforumMapHelper = new HashUtil(map);

		Subforum subforum = new Subforum();

		subforum.setMelvodexForumLogo(status.melvodexForum.getIconUrl());

		subforum.setSubforumId(subforumMapHelper.optString("forum_id"));

		subforum.setMelvodexForumId(status.getForumId());

		if (subforumMapHelper.optBoolean("new_post")) {
			if (!status.checkNewPost(subforum.getSubforumId()))
				status.addNewPostForForum(subforum.getSubforumId());
		}

		subforum.setName(subforumMapHelper.optString("forum_name"));

		subforum.setLogoUrl(subforumMapHelper.optString("logo_url"));

		if (map.containsKey("can_subscribe")) {
			subforum.setCanSubscribe(subforumMapHelper.optBoolean("can_subscribe"));
		} else {
			if (status.getApiLevel() >= 4) {
				subforum.setCanSubscribe(false);
			}
		}

		subforum.setUrl((String) map.get("url"));

		subforum.setIsSubOnly(subforumMapHelper.optBoolean("sub_only"));

		subforum.setIsProtected(subforumMapHelper.optBoolean("is_protected"));

        if (map.containsKey("subscribe_mode")) {
            subforum.setHasNotificationMode(true);
            subforum.setNotificationMode(subforumMapHelper.optInteger("subscribe_mode"));
        }

		subforum.setSubscribe(subforumMapHelper.optBoolean("is_subscribed"));

		if (!subforum.isSubscribe()&&status.melvodexForum!=null) {
			List<Subforum> subforums = SubforumHelper.getSubscribeForums(status.melvodexForum.getId());
			if (CollectionUtil.notEmpty(subforums)) {
				subforum.setSubscribe(subforums.contains(subforum));
			}
		}

		map.clear();

		return subforum;
	}

	/**
	 * Copies only ids, name, description and flags, with no status updates, storage lookups or
	 * null check.
	 */
	public static Subforum parseSubforum(HashMap map) {
		HashUtil subforumMapHelper = new HashUtil(map);
		Subforum subforum = new Subforum();
		subforum.setSubscribe(subforumMapHelper.optBoolean("is_subscribed"));
		subforum.setSubforumId(subforumMapHelper.optString("forum_id"));
		subforum.setCanCreatePoll(subforumMapHelper.optBoolean("can_create_poll"));
		subforum.setIsSubOnly(subforumMapHelper.optBoolean("sub_only"));
		subforum.setIsProtected(subforumMapHelper.optBoolean("is_protected"));
		subforum.setParentForumId(subforumMapHelper.optString("parent_id"));
		subforum.setCanSubscribe(subforumMapHelper.optBoolean("can_subscribe"));
		subforum.setName(subforumMapHelper.optString("forum_name"));
		subforum.setDescription(subforumMapHelper.optString("description"));
		return subforum;
	}

	/**
	 * forumId picks the stored row whose images are refreshed.
	 */
	public static Subforum parseSubforum(JSONObject map,int forumId) {
		if (map == null )
			return null;
		JSONUtil subforumMapHelper = new JSONUtil(map);

		Subforum subforum = new Subforum();
		subforum.setSubforumId(subforumMapHelper.optString("forum_id"));
		subforum.setName(subforumMapHelper.optString("forum_name"));
		subforum.setLogoUrl(subforumMapHelper.optString("logo_url"));
		subforum.setUrl(subforumMapHelper.optString("url"));
		subforum.setIsSubOnly(subforumMapHelper.optBoolean("sub_only"));
		subforum.setIsProtected(subforumMapHelper.optBoolean("is_protected"));
		subforum.setSubscribe(subforumMapHelper.optBoolean("is_subscribed"));

		JSONArray imageArray = subforumMapHelper.optJSONArray("images",null);
		// An empty or missing array changes nothing. Otherwise a stored row with matching ids gets
		// the same image string and is saved; no row is created if none exists.
		if(imageArray!=null && imageArray.length() > 0){
			subforum.setImagesJSONArrayString(imageArray.toString());

			Subforum dbSubforum = TkForumDaoCore.getSubforumDao().fetchSubforum(forumId, subforum.getSubforumId());
			if(dbSubforum != null){
				dbSubforum.setImagesJSONArrayString(subforum.getImagesJSONArrayString());
				TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(dbSubforum);
			}
		}

		subforum.setParentForumName(subforumMapHelper.optString("parent_forum_name"));
		return subforum;
	}

	/**
	 * Accepts two key sets, preferring "sfid"/"name" over "forum_id"/"forum_name", and takes forum
	 * identity from "fid", "flogo_url" and "fname".
	 */
	public static Subforum getSubForum(JSONObject tapaSubForum) {
		if(tapaSubForum == null)
			return null;
		Subforum subforum = new Subforum();
		JSONUtil subforumMapHelper = new JSONUtil(tapaSubForum);
		if(subforumMapHelper.has("sfid")){
			subforum.setSubforumId((subforumMapHelper.optString("sfid")));
		}else{
			subforum.setSubforumId((subforumMapHelper.optString("forum_id")));
		}
		if(subforumMapHelper.has("name")){
			subforum.setName(subforumMapHelper.optString("name"));
		}else{
			subforum.setName(subforumMapHelper.optString("forum_name"));
		}
		subforum.setIsSubOnly(subforumMapHelper.optBoolean("sub_only"));
		subforum.setSubscribe(subforumMapHelper.optBoolean("is_subscribed"));
		subforum.setDescription(subforumMapHelper.optString("description", ""));
		subforum.setParentForumName(subforumMapHelper.optString("parent_name"));
		subforum.setParentForumId(subforumMapHelper.optString("parent_id"));
		subforum.setCanSubscribe(subforumMapHelper.optBoolean("can_subscribe"));
		subforum.setUrl(subforumMapHelper.optString("url"));
		subforum.setIsProtected(subforumMapHelper.optBoolean("is_protected"));
		subforum.setMelvodexForumId(subforumMapHelper.optString("fid"));
		subforum.setMelvodexForumLogo(subforumMapHelper.optString("flogo_url"));
		subforum.setMelvodexForumName(subforumMapHelper.optString("fname"));

		JSONArray imageArray = subforumMapHelper.optJSONArray("images",null);
		if(imageArray!=null && imageArray.length() > 0){
			subforum.setImagesJSONArrayString(imageArray.toString());
			String forumIdString = subforum.getMelvodexForumId();
			// A null or non-numeric fid makes parseInt throw NumberFormatException, so the lookup
			// uses 0.
			int forumId = 0;
			try{
				forumId = Integer.parseInt(forumIdString);
			}catch (NumberFormatException e){
				forumId = 0;
			}
			Subforum dbSubforum = TkForumDaoCore.getSubforumDao().fetchSubforum(forumId, subforum.getSubforumId());
			if(dbSubforum != null){
				dbSubforum.setImagesJSONArrayString(subforum.getImagesJSONArrayString());
				TkForumDaoCore.getSubforumDao().insertOrReplaceInTx(dbSubforum);
			}
		}
		subforum.setCanCreatePoll(subforumMapHelper.optBoolean("can_create_poll"));
		return subforum;
	}
}
