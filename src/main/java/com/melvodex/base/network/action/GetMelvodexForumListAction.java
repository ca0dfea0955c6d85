/*
 * Requests forum details for a list of ids and their id types, and parses the returned forum array
 * into MelvodexForum objects for the callback. The callback receives null when the result is not a
 * JSONObject, when the data is missing, or when neither expected array key is present.
 */
package com.melvodex.base.network.action;

import android.content.Context;

import com.melvodex.base.model.MelvodexForum;
import com.melvodex.base.network.engine.DirectoryUrlUtil;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.parse.MelvodexForumParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMelvodexForumListAction {

    private Context mActivity;
    /**
     * Each call to getMelvodexForumList replaces this callback.
     */
    MelvodexForumListCallBack mMelvodexForumListCallBack;
    public GetMelvodexForumListAction(Context activity) {
        mActivity = activity;
    }

    public interface MelvodexForumListCallBack{
        void melvodexForumListCallBack(ArrayList<MelvodexForum> melvodexForumArrayList);
    }

    public void getMelvodexForumList(List<String> ids, ArrayList<String> idTypes, MelvodexForumListCallBack melvodexForumListCallBack) {
        mMelvodexForumListCallBack = melvodexForumListCallBack;
        String url = DirectoryUrlUtil.getMelvodexForumList(mActivity, ids, idTypes);
        new MelvodexAjaxAction(mActivity).getJsonObjectAction(url, new MelvodexAjaxAction.ActionCallBack() {
            @Override
            public void actionCallBack(Object result) {
                // The instanceof test already excludes null, so every non-JSON result takes the
                // null branch.
                if (result != null && result instanceof JSONObject) {
                    MelvodexResponse response = MelvodexResponse.responseParser(result);
                    ArrayList<MelvodexForum> melvodexForumArrayList = getSearchForumResult(response.getData());
                    mMelvodexForumListCallBack.melvodexForumListCallBack(melvodexForumArrayList);
                } else {
                    mMelvodexForumListCallBack.melvodexForumListCallBack(null);
                }
            }
        });
    }

    private ArrayList<MelvodexForum> getSearchForumResult(JSONObject jobj) {
        if (jobj == null)
            return null;
        // Returns null when neither key is present. "melvodex_forums" wins over "forums" when both
        // hold arrays.
        if (!jobj.has("forums") && !jobj.has("melvodex_forums"))
            return null;

        JSONArray forumListArray = jobj.optJSONArray("melvodex_forums");
        if (forumListArray == null) {
            forumListArray = jobj.optJSONArray("forums");
            if (forumListArray == null)
                return null;
        }
        return getSearchForumResult(forumListArray);
    }

    /**
     * Entries are added exactly as MelvodexForumParser.getForum returns them, with no null check.
     * If an exception stops the loop, the forums parsed up to that point are returned instead of
     * null.
     */
    private ArrayList<MelvodexForum> getSearchForumResult(JSONArray array) {
        if (array == null)
            return null;

        ArrayList<MelvodexForum> result = new ArrayList<MelvodexForum>();
        try {
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                MelvodexForum f = MelvodexForumParser.getForum(jsonObject);
                result.add(f);
            }
        } catch (Exception e) {
        }

        return result;
    }

}
