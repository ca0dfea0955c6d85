/*
 * Turns the onboarding forums reply into a map from tag id to its parsed forum list, kept in reply
 * order. The requested ids are first reduced to single ids, and each element of the forums array
 * is matched to the first of those ids that it has as a key. One value, possibly null, is emitted
 * and then the stream completes.
 */
package app.onboarding2;

import com.melvodex.base.network.action.MelvodexAjaxAction;
import com.melvodex.base.network.engine.MelvodexResponse;
import com.melvodex.base.util.CollectionUtil;
import com.melvodex.base.util.JSONUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;

public final class OnboardingForumsCallback extends MelvodexAjaxAction.ActionCallBack {

    public final Emitter emitter;
    public final OnboardingForumsAction parent;

    public OnboardingForumsCallback(OnboardingForumsAction parent, Emitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void actionCallBack(Object result) {
        LinkedHashMap data = null;
        if (result != null) {
            JSONObject jsonObject = (JSONObject) result ;
            // 1. parse the result
            ArrayList<String> tagIds = parent.tagIds;

            // 1.1 split ids of the form "a-b" into both parts, adding each id only once
            ArrayList<String> specificTagIds = new ArrayList<>();
            // Example: ids 5, 5-8 and 8 reduce to 5 and 8, in first-seen order.
            for (String tagId : tagIds) {
                if (!tagId.contains("-")) {
                    if (!specificTagIds.contains(tagId)) {
                        specificTagIds.add(tagId);
                    }
                    continue;
                }
                // Only the first two hyphen-separated parts are used, so 1-2-3 adds 1 and 2.
                String firstId = tagId.split("-")[0];
                if (!specificTagIds.contains(firstId)) {
                    specificTagIds.add(firstId);
                }
                String secondId = tagId.split("-")[1];
                if (!specificTagIds.contains(secondId)) {
                    specificTagIds.add(secondId);
                }
            }

            MelvodexResponse response = MelvodexResponse.responseParser(jsonObject);
            // A false status or a missing data object leaves data null.
            if (response != null && response.isStatus() && response.getData() != null) {
                LinkedHashMap forumsMap = new LinkedHashMap<>();
                JSONObject obj =  response.getData();
                JSONArray textArray = obj.optJSONArray("forums");
                // An empty or missing forums array also leaves data null.
                if (!JSONUtil.isEmpty(textArray)) {
                    for (int j = 0; j < textArray.length(); j++) {
                        try {
                            JSONObject foundJsonObject = textArray.getJSONObject(j);
                            String matchingId = null;
                            ArrayList forums = null;
                            // The first id in reduced-list order that the element has as a key
                            // wins; other keys of the same element are ignored.
                            for (String id : specificTagIds) {
                                if (foundJsonObject.has(id)) {
                                    matchingId = id;
                                    forums = ForumRepository.parseForums(foundJsonObject.getJSONArray(id));
                                    break;
                                }
                            }
                            // Null or empty lists are dropped, so matchingId is never a null key
                            // here.
                            if (!CollectionUtil.isEmpty(forums)) {
                                // A later element with the same id replaces the earlier list but
                                // keeps the original position in the map.
                                forumsMap.put(matchingId, forums);
                            }
                        } catch (JSONException e) {
                            // A malformed element is skipped and the rest are still read.
                            e.printStackTrace();
                        }
                    }
                    // The map can be empty when no element matched, which is distinct from null.
                    data = forumsMap;
                }
            }
            emitter.onNext(data);
        } else {
            emitter.onNext(null);
        }
        emitter.onCompleted();
    }

}
