/*
 * Runs a forum post search and presents the results as list rows: one Post per row, plus a
 * NoTopicView placeholder when nothing matched. The constructor connects the PostItemSaxParser
 * callbacks to a Handler and then sends the first request through engine.saxcall. Forums that
 * report advanced search use the paged "search" method; all others use "search_post". Parser
 * events arrive at the handler as messages that add rows, record the total, move the paging
 * counters forward and decide whether the load-more footer stays. The request builders and the
 * handler share mStart, mPage, searchId and total_num, and refresh resets all of these except
 * total_num before it asks for the first page again.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.tapatalkpro.activity.controller.SearchController;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.syledor.tapatalkpro.bean.NoTopicView;
import com.syledor.tapatalkpro.bean.Post;
import com.syledor.tapatalkpro.saxparser.PostItemSaxParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPostAdapter extends ForumRootAdapter implements AdapterView.OnItemClickListener{

    /**
     * Rows in display order: Post objects from the parser and, after a search whose count is zero,
     * one trailing NoTopicView.
     */
    private ArrayList<Object> mDatas = new ArrayList<Object>();

    /**
     * Message codes passed from the parser callbacks to mUIHandler; each handleMessage branch
     * tests msg.what against one of them.
     */
    private int SAX_CLOSE_PROGRESS = 0;
    private int SAX_UPDATE_ITEM = 1;
    private int SAX_UPDATE_END = 2;
    private int SAX_UPDATE_BEGIN = 3;
    private int SAX_DISPLAY_ERROR = 8;

    TextView tv;
    Activity mContext;
    private SearchController mController;
    /**
     * Offset of the next result for search_post. The handler adds postPerPage each time a document
     * begins, so successive requests ask for 0-19, then 20-39.
     */
    private int mStart;
    private String searchId;
    private String searchQuery;
    private String forumId;
    private String threadId,userName;
    private String forumName;
    private int titleOnly;
    /**
     * Starts at 0 and only onGetTopicNum changes it. refresh does not reset it, so the
     * end-of-document checks use the last count reported.
     */
    private int total_num;
    private int postPerPage = 20;
    /**
     * Page number for the advanced search call, starting at 1. It advances together with mStart
     * each time a document begins.
     */
    private int mPage = 1;

    private AdvanceSearchFragment advanceSearch = null;
    private PostItemSaxParser mPostParser;

    /**
     * Reads keywords, forum_id, forum_name and userName from map unconditionally. threadid and
     * titleonly are optional, and titleonly must be stored as an Integer or the cast throws.
     */
    public SearchPostAdapter(Activity context, String url,
                             SearchController controller, HashMap<String, Object> map,
                             AdvanceSearchFragment searchFragment) {
        super(context, url);
        mContext = context;
        advanceSearch = searchFragment;
        searchQuery = (String) map.get("keywords");
        mController = controller;

        mPostParser = new PostItemSaxParser(mContext);
        forumId = (String) map.get("forum_id");
        forumName = (String) map.get("forum_name");
        if (map.containsKey("threadid"))
            threadId = (String) map.get("threadid");

        if (map.containsKey("titleonly"))
            titleOnly = (Integer) map.get("titleonly");

        userName = (String) map.get("userName");

        // The callbacks only turn parser events into messages for mUIHandler, so row and
        // controller updates run on the handler's thread. onGetSearchID is the exception: it
        // stores the id directly for the next search_post request.
        mPostParser.setCallback(new PostItemSaxParser.ICallback() {
            public void onGetTopicNum(int topic_num) {
                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_CLOSE_PROGRESS;
                msg.obj = Integer.valueOf(topic_num);
                mUIHandler.sendMessage(msg);
            }

            public void onDocEnd() {
                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_UPDATE_END;
                mUIHandler.sendMessage(msg);
            }

            public void onDocBegin() {

                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_UPDATE_BEGIN;
                mUIHandler.sendMessage(msg);
            }

            public void onGetSearchID(String search_id) {
                searchId = search_id;
            }

            public void onAddItem(Post post) {
                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_UPDATE_ITEM;
                msg.obj = post;
                mUIHandler.sendMessage(msg);
            }
        });

        // Assigned after setCallback but before the first request is sent, so the callbacks find a
        // handler when they fire. The no-argument constructor binds it to the Looper of the thread
        // that builds the adapter.
        mUIHandler = new Handler() {
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {

                if (msg.what == SAX_CLOSE_PROGRESS) {
                    total_num = (Integer) msg.obj;
                    mController.setSectionTitle(total_num);
                }

                if (msg.what == SAX_UPDATE_ITEM) {
                    mDatas.add(msg.obj);
                    if (msg.obj instanceof Post
                            && ((Post) msg.obj).getAuthorIconUrl() != null) {
                        ((Post) msg.obj).getAuthorIconUrl().length();
                    }
                    notifyDataSetChanged();
                }

                if (msg.what == SAX_UPDATE_END) {
                    // The footer is removed once isFootNeeded reports that no page remains, but
                    // never here when an advance search fragment was passed in.
                    if (!isFootNeeded() && advanceSearch == null) {
                        mController.removeFootLay();
                    }

                    // Forums without search-ID support also get the section title set at document
                    // end, in addition to when onGetTopicNum arrives.
                    if(!forumStatus.isSearchIDEnabled())
                        mController.setSectionTitle(total_num);

                    if (total_num == 0) {
                        mDatas.add(new NoTopicView());
                    }
                    // Clearing loadingMore marks the request as finished; getSearchPost and
                    // getSearchPostAdvance set it back to true.
                    loadingMore = false;

                    notifyDataSetChanged();
                }

                if (msg.what == SAX_UPDATE_BEGIN) {

                    // Both counters advance on every document, whichever request style is in use,
                    // so the next call to either builder asks for the following page.
                    mStart = mStart + postPerPage;
                    mPage++;
                    notifyDataSetChanged();
                }
                if (msg.what == SAX_DISPLAY_ERROR) {
                    String resultText = (String) msg.obj;

                    Toast.makeText(mContext, resultText, Toast.LENGTH_LONG).show();
                }

                // This runs after every message type, so the list footer is removed after each
                // parser event.
                if (mController != null)
                    mController.removeListFootLay();
            }
        };

        if (forumStatus.isAdvancedSearch()) {
            getSearchPostAdvance();
        }
        else
            getSearchPost();

    }

    public int getTotalNum() {
        return total_num;
    }

    public void cancel(boolean is_cancel) {
        isOpCancel = is_cancel;
    }

    /**
     * Builds the positional search_post arguments: the query as UTF-8 bytes, then the first and
     * last index (inclusive, e.g. 20 and 39 when mStart is 20). Next comes either the stored
     * search id or, on API level 4 and above or advanced-search forums, an empty string plus an
     * optional only_in map holding forumId in an array. In any other case only the first three
     * arguments are sent.
     */
    public void getSearchPost() {

        ArrayList para = new ArrayList();
        loadingMore = true;
        byte[] bSearchQuery;
        try {
            // getBytes with a charset name throws a checked exception, so the platform default
            // charset serves as the fallback.
            bSearchQuery = searchQuery.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bSearchQuery = searchQuery.getBytes();
        }
        para.add(bSearchQuery);
        para.add(mStart);
        para.add((mStart + postPerPage - 1));

        // A stored search id takes priority over the forum filter; refresh clears it so that a new
        // search starts without one.
        if (forumStatus.isSearchIDEnabled() && searchId != null)
        {
            para.add(searchId);
        }
        else if (forumStatus.getApiLevel() >= 4||forumStatus.isAdvancedSearch())
        {
            para.add("");
            if (forumId != null) {
                HashMap only_in = new HashMap();
                String[] searchIn = {forumId};
                only_in.put("only_in", searchIn);
                para.add(only_in);
            }
        }

        engine.saxcall(mPostParser, "search_post", para);
    }

    /**
     * Sends a single option map to "search", paged by mPage and postPerPage rather than by
     * offsets. showposts is true so the results are posts. threadid, searchuser and only_in (here
     * a list) are added only when they are non-empty.
     */
    public void getSearchPostAdvance() {
        ArrayList para = new ArrayList();
        loadingMore = true;
        byte[] bSearchQuery;
        try {
            bSearchQuery = searchQuery.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bSearchQuery = searchQuery.getBytes();
        }
        HashMap<String, Object> option = new HashMap<String, Object>();


        option.put("keywords", bSearchQuery);
        option.put("page", mPage);
        option.put("perpage", postPerPage);
        option.put("titleonly", titleOnly);

        if (threadId != null && threadId.length() > 0)
            option.put("threadid", threadId);

        option.put("showposts", true);

        if (userName != null && userName.length() > 0)
            option.put("searchuser", userName);
        if (forumId != null && forumId.length() > 0) {
            ArrayList<String> forums = new ArrayList<String>();
            forums.add(forumId);
            option.put("only_in", forums);
        }

        para.add(option);

        System.out.println("------------> post para" + para);

        engine.saxcall(mPostParser, "search", para);

    }

    private Handler mUIHandler;

    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Position 0 alone uses view type 0 and every other row uses type 1, which matches the count
     * of 2 above.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }



    private static class ViewHolder{
        TextView text;

    }

    /**
     * A NoTopicView row builds its own view. Every other row is cast to Post and renders itself,
     * receiving convertView for reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItem(position) instanceof NoTopicView){
            NoTopicView noTopic = (NoTopicView) getItem(position);
            return noTopic.getItemView(mContext);
        }else{
            Post data = (Post)getItem(position);
            return data .getPostView(position, convertView, parent,forumStatus,mContext,this,true);

        }
    }

    /**
     * Reports whether more results remain. Advanced search compares the rows already requested,
     * (mPage - 1) * postPerPage, with total_num: with 45 results, two pages leave mPage at 3 and
     * 40 < 45 gives true, while three pages give 60 >= 45, which is false. Search-ID forums
     * compare mStart instead, and every other forum gets false.
     */
    public boolean isFootNeeded() {
        boolean result=false;
        if (forumStatus.isAdvancedSearch()) {
            int topicAmount = (mPage - 1) * postPerPage ;
            result= topicAmount >= total_num ? false : true;

        } else if(forumStatus.isSearchIDEnabled()) {

            result= mStart >= total_num ? false : true;

        }

        return result;
    }
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Only Post rows open their thread; taps on the NoTopicView placeholder do nothing.
        if (getItem((int) arg2) instanceof Post) {
            Post data = (Post) getItem(arg2);
            data.openThread(mContext,forumStatus);
        } 
    }


    @Override
    public void parseCallBack(List result) {


    }

    /**
     * Clears rows, the search id and both paging counters, then notifies the list so it empties at
     * once. It then requests the first page again, choosing the mode the same way the constructor
     * does.
     */
    @Override
    public void refresh() {
        mDatas.clear();
        searchId=null;
        mStart = 0;
        mPage = 1;
        notifyDataSetChanged();
        if (forumStatus.isAdvancedSearch()) {
            getSearchPostAdvance();
        } else
        getSearchPost();
    }

    /**
     * Stores the long-pressed position in the inherited mLongclickItemPosition before it shows the
     * post's dialog. It returns true, which consumes the press.
     */
    class topicListLongClickListener implements
            android.widget.AdapterView.OnItemLongClickListener {

        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

            mLongclickItemPosition = position;
            Post data = (Post) getItem(position);
            Dialog dlg = data.getLongClickDialog(SearchPostAdapter.this,mContext);
            dlg.show();

            return true;
        }

    }

}
