/*
 * Runs a forum topic search and presents the results as list rows: one Topic per row, plus a
 * NoTopicView placeholder when the count is zero. The constructor connects the TopicSaxParser
 * callbacks to a Handler and starts the first request. Advanced-search forums use the paged
 * "search" method; all others use "search_topic". Parser events reach the handler as messages that
 * add rows, record the total, advance the paging counters, show server result text as a toast and
 * decide whether the load-more footer stays. The ListView passed in is kept so that the checked
 * row can be read back through ItemCheckedable.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.tapatalkpro.activity.controller.SearchController;
import com.syledor.tapatalkpro.activity.forum.AdvanceSearchFragment;
import com.syledor.tapatalkpro.adapter.ItemCheckedable;
import com.syledor.tapatalkpro.bean.NoTopicView;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.saxparser.TopicSaxParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchTopicAdapter extends ForumRootAdapter implements
        AdapterView.OnItemClickListener ,ItemCheckedable{

    /**
     * Rows in display order: Topic objects from the parser and, after a zero-count search, one
     * trailing NoTopicView.
     */
    private ArrayList mDatas = new ArrayList();

    /**
     * Message codes passed from the parser callbacks to mUIHandler; postPerPage sits among them
     * but is the page size.
     */
    private int SAX_CLOSE_PROGRESS = 0;
    private int SAX_UPDATE_ITEM = 1;
    private int SAX_UPDATE_END = 2;
    private int SAX_UPDATE_BEGIN = 3;
    private int postPerPage = 20;
    private int SAX_DISPLAY_ERROR = 8;

    TextView tv;
    Activity mContext;
    private SearchController mController;
    /**
     * Offset of the next result for search_topic. It grows by postPerPage each time a document
     * begins, so requests ask for 0-19, then 20-39.
     */
    private int mStart;
    private String searchId;
    private String searchQuery;
    private String forumId;
    private String threadId,userName;
    private String forumName;
    private int titleOnly;
    /**
     * Changed only by onGetTopicNum and not reset by refresh, so the end-of-document checks use
     * the last count reported.
     */
    private int total_num;
    /**
     * Page number for advanced search. It has no initializer, so it is 0 for the constructor's
     * request and becomes 1 only after the first document begins or after refresh.
     */
    private int mPage;
    private AdvanceSearchFragment advanceSearch = null;
    private TopicSaxParser mTopicParser;
    /**
     * Stores list in the inherited mListView for getCheckedItemPosition. The parser receives
     * forumStatus right after super() returns. keywords, forum_id, forum_name and userName are
     * read unconditionally, while titleonly (which must be an Integer) and threadid are read only
     * when present.
     */
    public SearchTopicAdapter(Activity context, String url,
            SearchController controller, HashMap<String, Object> map,
            AdvanceSearchFragment searchFragment,ListView list) {
        super(context, url);
        mContext = context;
        mListView=list;
        advanceSearch = searchFragment;
        searchQuery = (String) map.get("keywords");
        mTopicParser = new TopicSaxParser(mContext,forumStatus);
        mController = controller;
        forumId = (String) map.get("forum_id");
        forumName = (String) map.get("forum_name");

        userName = (String) map.get("userName");

        if (map.containsKey("titleonly"))
            titleOnly = (Integer) map.get("titleonly");

        if (map.containsKey("threadid"))
            threadId = (String) map.get("threadid");

        // Every callback except onGetSearchID posts a message to mUIHandler. onGetSearchID stores
        // the id directly so the next search_topic request can send it.
        mTopicParser.setCallback(new TopicSaxParser.ICallback() {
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

            public void onAddItem(Topic topic) {
                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_UPDATE_ITEM;
                msg.obj = topic;
                mUIHandler.sendMessage(msg);
            }

            public void onGetResultText(String resultText) {
                Message msg = mUIHandler.obtainMessage();
                msg.what = SAX_DISPLAY_ERROR;
                msg.obj = resultText;
                mUIHandler.sendMessage(msg);

            }

            public void onGetSearchID(String search_id) {
                searchId = search_id;
            }
        });

        // Assigned before the first request is sent, so the callbacks always find a handler; it is
        // bound to the Looper of the constructing thread.
        mUIHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == SAX_CLOSE_PROGRESS) {
                    total_num = (Integer) msg.obj;
                    mController.setSectionTitle(total_num);
                }

                if (msg.what == SAX_UPDATE_ITEM) {
                    mDatas.add((Topic) msg.obj);
                    if (msg.obj instanceof Topic
                            && ((Topic) msg.obj).getIconUrl() != null) {
                        ((Topic) msg.obj).getIconUrl().length();
                    }
                    notifyDataSetChanged();
                }

                // At document end the handler refreshes the title for forums without search IDs
                // and removes the footer when no page remains and no advance search fragment was
                // passed in. It then clears loadingMore and adds the placeholder when the count is
                // zero.
                if (msg.what == SAX_UPDATE_END) {
                    if(!forumStatus.isSearchIDEnabled())
                        mController.setSectionTitle(total_num);
                    if (!isFootNeeded() && advanceSearch == null) {
                        mController.removeFootLay();
                    }
                    loadingMore = false;
                    if (total_num == 0) {
                        mDatas.add(new NoTopicView());
                    }
                    notifyDataSetChanged();
                }

                // Both counters advance on every document, so the next call to either builder
                // requests the following page.
                if (msg.what == SAX_UPDATE_BEGIN) {

                    mStart = mStart + postPerPage;
                    mPage++;
                    notifyDataSetChanged();
                }

                // Shows the server text that onGetResultText delivered, as a long toast.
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
             getSearchTopicAdvance();
        } else
            getSearchTopic();


    }



    public int getTotalNum() {
        return total_num;
    }

    public void cancel(boolean is_cancel) {
        isOpCancel = is_cancel;
    }

    /**
     * Reports whether more results remain. For advanced search, with 30 results after refresh, the
     * first page leaves mPage at 2 and 20 < 30 gives true, while the second leaves mPage at 3 and
     * 40 >= 30 gives false. Search-ID forums compare mStart with total_num instead, and every
     * other forum gets false.
     */
    public boolean isFootNeeded() {
        boolean result=false;
        if (forumStatus.isAdvancedSearch()) {
            int topicAmount = (mPage - 1) * postPerPage;
            result= topicAmount >= total_num ? false : true;

        } else if(forumStatus.isSearchIDEnabled()) {
            result= mStart >= total_num ? false : true;
        }

        return result;
    }


    /**
     * Builds the positional search_topic arguments: UTF-8 query bytes, then the inclusive first
     * and last index. Next comes either the stored search id or, on API level 4 and above or
     * advanced-search forums, an empty string plus an optional map whose "forumid" key holds
     * forumId as a plain string.
     */
    public void getSearchTopic() {
        ArrayList para = new ArrayList();
        loadingMore = true;
        byte[] bSearchQuery;
        try {
            bSearchQuery = searchQuery.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bSearchQuery = searchQuery.getBytes();
        }
        para.add(bSearchQuery);
        para.add(mStart);
        para.add((mStart + postPerPage - 1));
        if (forumStatus.isSearchIDEnabled() && searchId != null)
        {
            para.add(searchId);
        }
        else if (forumStatus.getApiLevel() >= 4||forumStatus.isAdvancedSearch())
        {
            para.add("");
            if (forumId != null) {
                HashMap forum_id = new HashMap();
                String[] forum = {forumId};
                forum_id.put("forumid", forumId);
                para.add(forum_id);
            }
        }
        engine.saxcall(mTopicParser, "search_topic", para);
    }

    /**
     * Sends one option map to "search", paged by mPage and postPerPage. showposts is false so the
     * results are topics. threadid, searchuser and forumid are added only when they are non-empty.
     */
    public void getSearchTopicAdvance() {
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

        option.put("showposts", false);

        if (userName != null && userName.length() > 0)
            option.put("searchuser", userName);
        if (forumId != null && forumId.length() > 0)
            option.put("forumid", forumId);

        para.add(option);

        System.out.println("------------> topic para" + para);

        engine.saxcall(mTopicParser, "search", para);

    }

    private Handler mUIHandler;

    public long getItemId(int position) {
        return position;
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

    /**
     * A NoTopicView row builds its own view; every other row is cast to Topic and renders itself,
     * reusing convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(getItem(position) instanceof NoTopicView){
            NoTopicView noTopic = (NoTopicView) getItem(position);

            return noTopic.getItemView(mContext);
        }else{
            Topic data = (Topic)getItem(position);
            return data.getTopicView(position, convertView, parent,forumStatus,mContext,this, true);
        }
    }

    /**
     * Only Topic rows open their thread; a placeholder row, or a null returned past the end, is
     * ignored.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (getItem((int) arg2) instanceof Topic) {
            Topic data = (Topic) getItem(arg2);
            data.openThread(mContext,forumStatus);
        } 

    }



    @Override
    public void parseCallBack(List result) {


    }

    /**
     * Clears rows, the search id and both paging counters and notifies the list so it empties at
     * once. It then asks for the first page again, choosing the mode the same way the constructor
     * does.
     */
    @Override
    public void refresh() {
        mDatas.clear();
        searchId=null;
        mStart=0;
        mPage=1;
        notifyDataSetChanged();
        if (forumStatus.isAdvancedSearch()) {
            getSearchTopicAdvance();
        } else
        getSearchTopic();
    }

    /**
     * Records the long-pressed position in the inherited mLongclickItemPosition and returns true,
     * which consumes the press.
     */
    class topicListLongClickListener implements
            android.widget.AdapterView.OnItemLongClickListener {

        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                int position, long arg3) {

            mLongclickItemPosition = position;
        

            return true;
        }

    }



	@Override
	public int getCount() {
		 return mDatas.size();
	}

	/**
	 * Returns null for any position at or past the end instead of throwing.
	 */
	@Override
	public Object getItem(int position) {
		return position<mDatas.size()?mDatas.get(position):null;
	}

    /**
     * Reads the checked row from the ListView that was passed to the constructor.
     */
    @Override
    public int getCheckedItemPosition() {
        return mListView.getCheckedItemPosition();
    }
}
