/*
 * Fetches the topics a user started and exposes them as list rows. The constructor sends
 * "get_user_topic" immediately; parseCallBack rebuilds mDatas from the response and signals
 * mStatus, after which getView and onItemClick index into mDatas by position.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.DisplayUserInfoActivity;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.bean.TopicParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTopicAdapter extends ForumRootAdapter{

	private ArrayList<Topic> mDatas = new ArrayList<Topic>();

	private Activity mContext;

	public UserTopicAdapter(Activity context,String forumUrl ,ArrayList para) {
		super(context,forumUrl);
		// The cast requires the caller to be a DisplayUserInfoActivity; any other Activity throws
		// ClassCastException here.
		mContext=(DisplayUserInfoActivity)context;
		tryTwice=false;
		this.engine.call("get_user_topic", para);
	}

	public void parseCallBack(List result){
		// No success flag is checked; only the method name at index 0 decides whether the payload
		// is parsed.
		if (result.get(0).toString().equals("get_user_topic")){
			try{
				Object[] topics = (Object[]) result.get(1);
				if(topics != null){
					mDatas.clear();
					for (int i=0; i<topics.length; i++) {
						HashMap item = (HashMap) topics[i];
						mDatas.add(TopicParser.createTopicBean(item, null, mContext,forumStatus));
					}
					// Code 1 is sent only after every item has been parsed and added.
					mStatus.updateUI(1, null);
					
				}
				else{
					// A null payload only shows a toast: mStatus is not updated and the old rows
					// stay.
					Toast.makeText(mContext, mContext.getString(R.string.UserTopicAdapter_errorstring_1), Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				// Parse failures are logged and reported as code 13 with a localized message.
				e.printStackTrace();
				Map data = new HashMap();
				data.put("errormessage", mContext.getString(R.string.UserTopicAdapter_errorstring_2));
				mStatus.updateUI(13,data);
			}

		}
	}

	public void refresh(){
	}

	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int arg0) {
		return mDatas.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Topic data = (Topic) getItem(position);
		return data.getTopicView(position, convertView, parent, forumStatus, mContext,this,false);
	}

	public void clearAll(){
		mDatas.clear();
		this.notifyDataSetChanged();
	}

	public void addItem(HashMap item) {

	}
	public String getCallBackTag() {
		return System.currentTimeMillis()+"";
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Topic data=mDatas.get(position);
		data.openThread(mContext,forumStatus);
		// The new-post flag is cleared only after the thread has been opened.
		data.setNewPost(false);
	}
}
