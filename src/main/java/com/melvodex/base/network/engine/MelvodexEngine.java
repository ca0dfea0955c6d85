/*
 * Wraps an OkTkForumEngine and converts request parameters before forwarding each forum API call.
 * An ArrayList becomes a plain array. An ordered map is flattened into a positional array when the
 * forum lacks JSON support or the function is in the excluded list; in that case page/perPage
 * become start and end indexes and the plugin type is forced to XML. Otherwise byte[] values in
 * the map are turned into strings in place. call sends asynchronously and records the inner
 * engine's last method for reCall, while syncCall sends synchronously.
 */
package com.melvodex.base.network.engine;

import android.content.Context;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

public class MelvodexEngine {

    public enum PluginType {JSON, XML}

    ;
    public enum CallMethod {SNC, ASNC}

    ;

    private OkTkForumEngine okTkForumEngine;
    private TryTwiceCallBackInterface mCallBack;
    /**
     * Copied from the inner engine after every asynchronous call; reCall checks it, and syncCall
     * never updates it.
     */
    public String lastMethod = "";
    private Context mContext;
    private static final String PAGE = "page";
    private static final String PERPAGE = "perPage";

    /**
     * For these functions a map is always flattened to a positional array, even with JSON support,
     * and any page/perPage entries pass through as raw values instead of being turned into
     * indexes.
     */
    private static final ArrayList<String> excludePageFunctions = new ArrayList<String>() {{
        add("get_member_list");
        add("get_thread_by_unread");
        add("get_thread_by_post");
    }};
    /**
     * Repeats the inner engine's last request asynchronously, except when the last method was
     * login_mod (compared ignoring case).
     */
    public void reCall() {
        if ("login_mod".equalsIgnoreCase(lastMethod)) {
            return;
        }
        okTkForumEngine.reCall(CallMethod.ASNC);
    }

    private int mConnectTimeOut;
    private int mWriteTimeOut;
    private ForumStatus forumStatus;

    public void setForumStatus(ForumStatus forumStatus) {
        this.forumStatus = forumStatus;
    }

    /**
     * call forwards these values to the inner engine every time, even when they are 0; syncCall
     * forwards them only when both are nonzero.
     */
    public void setTimeOut(int connectTimeOut, int writeTimeOut) {
        mConnectTimeOut = connectTimeOut;
        mWriteTimeOut = writeTimeOut;
    }

    public MelvodexEngine(TryTwiceCallBackInterface mCallBack, ForumStatus forumStatus, Context context) {
        this(mCallBack, forumStatus, context, null);
    }

    /**
     * The context must be non-null. Only its application context is kept, and the inner engine
     * gets the same callback, forum status and parser.
     */
    public MelvodexEngine(TryTwiceCallBackInterface mCallBack, ForumStatus forumStatus, Context context, IForumActionParse iForumActionParse) {
        this.mCallBack = mCallBack;
        this.forumStatus = forumStatus;
        mContext = context.getApplicationContext();
        okTkForumEngine = new OkTkForumEngine(this.mCallBack, forumStatus, context.getApplicationContext(), iForumActionParse);
    }

    /**
     * List parameters are always sent as XML with no base URL.
     */
    public void call(String function, ArrayList params) {
        call(function, params, null, PluginType.XML);
    }

    public void call(String function, LinkedHashMap params, PluginType pluginType) {
        call(function, params, null, pluginType);
    }

    public void syncCall(String function, ArrayList params) {
        syncCall(function, params, null, PluginType.XML);
    }

    public void syncCall(String function, LinkedHashMap params, PluginType pluginType) {
        syncCall(function, params, null, pluginType);
    }

    /**
     * Converts the parameters as described for the class, then issues an asynchronous request; an
     * ArrayList is checked first, so it never reaches the map branches.
     */
    public void call(String function, Object params, String baseURL, PluginType pluginType) {
        if (params instanceof ArrayList) {
            params = ((ArrayList) params).toArray();
        } else if ((!forumStatus.isJsonSupport(mContext) && params instanceof LinkedHashMap) || excludePageFunctions.contains(function)) {
            Iterator entries = ((LinkedHashMap) params).entrySet().iterator();
            ArrayList paramsArray = new ArrayList();
            Entry thisEntry;
            int page = 1;
            int perPage = 10;
            // page and perPage values must be Integers, or the casts here and below throw
            // ClassCastException.
            if (!excludePageFunctions.contains(function)) {
                if (((LinkedHashMap) params).get(PAGE) != null) page = (Integer) ((LinkedHashMap) params).get(PAGE);
                if (((LinkedHashMap) params).get(PERPAGE) != null) perPage = (Integer) ((LinkedHashMap) params).get(PERPAGE);
            }
            while (entries.hasNext()) {
                thisEntry = (Entry) entries.next();
                // "page"/"perPage" become start and end indexes, using both values from the map
                // (defaults 1 and 10), whatever their order: page=3, perPage=20 gives 40 and 59.
                if (PAGE.equals(thisEntry.getKey()) && !excludePageFunctions.contains(function)) {
                    page = (Integer) thisEntry.getValue();
                    paramsArray.add((page - 1) * perPage);
                } else if (PERPAGE.equals(thisEntry.getKey()) && !excludePageFunctions.contains(function)) {
                    perPage = (Integer) thisEntry.getValue();
                    paramsArray.add(page * perPage - 1);
                } else
                    paramsArray.add((thisEntry.getValue()));
            }
            params = paramsArray.toArray();
            // A positional array can only be sent as XML, so any requested JSON type is
            // overridden.
            pluginType = PluginType.XML;
        } else if (forumStatus.isJsonSupport(mContext) && params instanceof LinkedHashMap) {
            Iterator<Entry<String, Object>> iterator = ((LinkedHashMap<String, Object>) params).entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof byte[]) {
                    entry.setValue(StringUtil.bytes2String((byte[]) entry.getValue(), ""));
                }
            }
        }
        okTkForumEngine.setTimeOut(mConnectTimeOut, mWriteTimeOut);
        okTkForumEngine.call(function, params, baseURL, CallMethod.ASNC, pluginType);
        // Records what the inner engine reports, which reCall later uses.
        lastMethod = okTkForumEngine.lastMethod;
    }


    /**
     * Same parameter conversion as call, but the request is synchronous and lastMethod is left
     * unchanged.
     */
    public void syncCall(String function, Object params, String baseURL, PluginType pluginType) {
        if (params instanceof ArrayList) {
            params = ((ArrayList) params).toArray();
        } else if ((!forumStatus.isJsonSupport(mContext) && params instanceof LinkedHashMap) || excludePageFunctions.contains(function)) {
            Iterator entries = ((LinkedHashMap) params).entrySet().iterator();
            ArrayList paramsArray = new ArrayList();
            Entry thisEntry;
            int page = 1;
            int perPage = 10;
            if (!excludePageFunctions.contains(function)) {
                if (((LinkedHashMap) params).get(PAGE) != null) page = (Integer) ((LinkedHashMap) params).get(PAGE);
                if (((LinkedHashMap) params).get(PERPAGE) != null) perPage = (Integer) ((LinkedHashMap) params).get(PERPAGE);
            }
            while (entries.hasNext()) {
                thisEntry = (Entry) entries.next();
                if (PAGE.equals(thisEntry.getKey()) && !excludePageFunctions.contains(function)) {
                    page = (Integer) thisEntry.getValue();
                    paramsArray.add((page - 1) * perPage);
                } else if (PERPAGE.equals(thisEntry.getKey()) && !excludePageFunctions.contains(function)) {
                    perPage = (Integer) thisEntry.getValue();
                    paramsArray.add(page * perPage - 1);
                } else
                    paramsArray.add((thisEntry.getValue()));
            }
            params = paramsArray.toArray();
            pluginType = PluginType.XML;
        } else if (forumStatus.isJsonSupport(mContext) && params instanceof LinkedHashMap) {
            Iterator<Entry<String, Object>> iterator = ((LinkedHashMap<String, Object>) params).entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof byte[]) {
                    entry.setValue(StringUtil.bytes2String((byte[]) entry.getValue(), ""));
                }
            }
        }
        // If either timeout is still 0, nothing is set, so the inner engine keeps its current
        // timeouts.
        if (mConnectTimeOut != 0 && mWriteTimeOut != 0) {
            okTkForumEngine.setTimeOut(mConnectTimeOut, mWriteTimeOut);
        }
        okTkForumEngine.call(function, params, baseURL, CallMethod.SNC, pluginType);
    }
}
