/*
 * Fetches a user's reply posts from the forum engine and exposes them as list rows. The
 * constructor sends the "get_user_reply_post" request at once, and parseCallBack later receives
 * the response, rebuilds mDatas and signals mStatus. getView and onItemClick then read posts from
 * mDatas by position, so mDatas is the single store these methods share.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.bean.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPostAdapter extends ForumRootAdapter{
	
	private ArrayList<Post> mDatas = new ArrayList<Post>();
	
	private Activity mContext=null;
	private String userName;
	private String mDisplayName;
	private String mLocalUrl;
	
	public UserPostAdapter(Activity context,String forumurl ,ArrayList para,String userN,String displayName,String localUri) {
		super(context,forumurl);
		userName=userN;
		mDisplayName=displayName;
		mContext=context;
		mLocalUrl=localUri;
		// Set before engine.call so the flag is already in place when the request goes out.
		tryTwice=false;
		this.engine.call("get_user_reply_post", para);
	}
	/**
	 * The result list holds the method name at index 0, the payload at index 1 and a Boolean
	 * success flag at index 2; on failure index 1 holds the error text instead.
	 */
	public void parseCallBack(List result){
		boolean retSuccess = (Boolean) result.get(2);
		if (retSuccess){
			if (result.get(0).toString().equals("get_user_reply_post")){
				try{
					Object[] topics = (Object[]) result.get(1);
					if(topics != null){
						// Each parsed response replaces the whole list rather than appending to
						// it.
						mDatas.clear();
						for (int i=0; i<topics.length; i++) {
							HashMap item = (HashMap) topics[i];
							Post post=Post.createPostBean(item, mContext);
							// Every post takes the display name and icon passed to the
							// constructor, overriding whatever createPostBean set.
							post.setAuthorName(mDisplayName);
							post.setLocalIconUri(mLocalUrl);
							mDatas.add(post);
						}
						mStatus.updateUI(18, null);
					} else{
						// A null payload still reports code 18, leaving the previous rows in
						// place.
						mStatus.updateUI(18, null);
					}
				}catch(Exception e){
					// Any cast or parse failure reports code 13 with a localized error text.
					Map data = new HashMap();
					data.put("errormessage", mContext.getString(R.string.UserPostAdapter_errorstring));
					mStatus.updateUI(13,data);
				}
				
			}
		} else{
			String errorMsg=(String)result.get(1);
			mStatus.closeProgress();
			Toast.makeText(mContext, errorMsg , Toast.LENGTH_LONG).show();
		}
		
	}
	
	public void refresh(){
	}
	
	
	public int getCount() {
		return mDatas.size();
	}

	public Object getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		Post data = mDatas.get(position);
		return data.getPostView(position, convertView, parent, forumStatus, mContext,this,true);
	}
	
	public void clearAll(){
		mDatas.clear();
		this.notifyDataSetChanged();
	}

	public String getCallBackTag() {
		// Built from the current time in milliseconds, so successive calls normally return
		// different tags.
		return System.currentTimeMillis()+"";
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Post data=(Post) getItem(position);
		data.openThread(mContext,forumStatus);
	}
}
