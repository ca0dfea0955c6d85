/*
 * Shows a forum's recent images as a multi-column wall inside a scroll view, fetched from a JSON
 * service one page of IMAGE_PER_PAGE at a time. callServiceForImageUrl starts a request, and
 * callBack advances the page and passes the array to InitPopularImage. InitPopularImage appends
 * PopularImage entries to mDatas and calls startDownload, which builds each new entry's view and
 * asks for its picture. An entry joins a column only once it has a local image, taking columns of
 * mLaylist in turn, and map records it by column and row. The scroll listeners use map with
 * lastRecyle and lastLoad to recycle images well off screen, and reaching the bottom requests the
 * next page.
 */
package com.syledor.melvodexHD.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.data.PopularImage;
import com.syledor.melvodexHD.view.ScrollViewWithListener;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.adapter.forum.ForumRootAdapter;
import com.melvodex.base.forum.ForumStatus;
import com.syledor.tapatalkpro.bean.ImageInThread;
import com.melvodex.postlib.model.Topic;
import com.syledor.tapatalkpro.ui.CustomImageViewLayout;
import com.syledor.tapatalkpro.util.ForumUrlUtil;
import com.syledor.tapatalkpro.util.GifTypeandLocalUrl;
import com.syledor.tapatalkpro.util.ImageInThreadLoader;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.ThreadPoolManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularImageAdapter extends ForumRootAdapter implements
		CallBackInterface {
	/**
	 * Page size sent with each request; a reply shorter than this ends paging.
	 */
	public static final int IMAGE_PER_PAGE = 12;
	private Activity mActivity;
	private MelvodexJsonEngine engine = null;
	public ArrayList<PopularImage> mDatas = new ArrayList<PopularImage>();
	/**
	 * Gate for onBottom: false while a request is pending or after a short page, true after any
	 * other reply.
	 */
	private boolean mFlag = false;
	private Handler mHandler;
	public ForumStatus forumStatus;
	/**
	 * Index in mDatas of the first entry startDownload has not yet built.
	 */
	private int lastIndex = 0;
	/**
	 * Number of entries placed so far; modulo columnCount it picks the next column, so with 3
	 * columns the fifth placed image (layIndex 4) goes to column 1.
	 */
	private int layIndex = 0;
	public List<LinearLayout> mLaylist;
	public ScrollViewWithListener mScroll;
	public boolean isScroll;
	private ProgressBar bar;
	public int page_sum;
	public int page;
	public int columnCount;
	
	/**
	 * Per column, maps row index to the PopularImage at that row; lastRecyle holds the next row to
	 * recycle in each column, and lastLoad the last row added there.
	 */
	private HashMap[] map;
	private Integer[] lastRecyle;
	private Integer[] lastLoad;

	public PopularImageAdapter(Activity context, final ForumStatus forumStatus,
			ProgressBar bar, List<LinearLayout> list,
			ScrollViewWithListener scroll, ArrayList<PopularImage> cachedData,
			int cachedPage) {
		super(context, forumStatus.getUrl());
		mActivity = context;
		this.forumStatus = forumStatus;
		this.bar = bar;
		mLaylist = list;
		mScroll = scroll;
		if(cachedData!=null){
			mDatas.addAll(cachedData);
			page=cachedPage;
		}
		columnCount=mLaylist.size();
		// Empties the shared static task queue so that earlier tasks do not count against
		// callServiceForImageUrl's limit of fewer than three.
		ThreadPoolManager.taskQueue.clear();
		
		map=new HashMap[columnCount];
		lastRecyle=new Integer[columnCount];
		lastLoad=new Integer[columnCount];
		if(cachedData==null){
			page=1;
		}
		for(int i=0;i<columnCount;i++){
			map[i]=new HashMap();
			lastRecyle[i]=0;
			lastLoad[i]=0;
		}
		
		bar.setVisibility(View.VISIBLE);
		mScroll.setVisibility(View.GONE);
		// With cached entries, their views are rebuilt and the bar is dropped at once; with none,
		// the first page is fetched and the bar stays until an image is placed or the request
		// fails.
		if (mDatas.size() == 0) {
			callServiceForImageUrl();
		} else {
			startDownload();
			closeProgressBar();
		}
		mScroll.getView();
		mScroll
				.setOnScrollStoppedListener(new ScrollViewWithListener.OnScrollStoppedListener() {

					@Override
					public void onScrollStopped() {
						isScroll = false;
						mScroll.invalidate();
					}
				});
		mScroll
				.setOnScrollListener(new ScrollViewWithListener.OnScrollListener() {

					@Override
					public void onTop() {

					}

					// Fetches only when mFlag allows, which blocks a second request for a pending
					// page and stops after a short page.
					@Override
					public void onBottom() {
						if (mFlag) {
							callServiceForImageUrl();
						}

					}

					// Column 0 is the probe: nothing is recycled until scrollY minus the
					// getBottomHeight of its row at lastRecyle exceeds the view height. Then each
					// column whose row at lastRecyle passes the same test recycles that image and
					// moves its index on by one, so one event frees at most one row per column; a
					// missing row ends in a caught exception.
					@Override
					public void onDownScroll() {
						try {
							isScroll = true;
							PopularImage pop=(PopularImage) map[0].get(lastRecyle[0]);
							if(mScroll==null||pop==null||mScroll.getScrollY()-pop.getBottomHeight()<=mScroll.getHeight()){
								return;
							}
							

							for(int i=0;i<columnCount;i++){
								PopularImage popT=(PopularImage) map[i].get(lastRecyle[i]);
								if(mScroll.getScrollY()-popT.getBottomHeight()>mScroll.getHeight()){
									popT.image.recyle();
									
									lastRecyle[i]++;
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Mirror of onDownScroll driven by lastLoad: once column 0's row at lastLoad
					// has getBottomHeight more than two view heights past scrollY, each column
					// passing that test recycles the row and steps both indices back by one, never
					// below zero.
					@Override
					public void onUpScroll() {
						try {
							isScroll = true;
							PopularImage pop=(PopularImage) map[0].get(lastLoad[0]);
							if(pop.getBottomHeight()-mScroll.getScrollY()<=mScroll.getHeight()*2){
								return;
							}
							

							for(int i=0;i<columnCount;i++){
								PopularImage popT=(PopularImage) map[i].get(lastLoad[i]);
								if(popT.getBottomHeight()-mScroll.getScrollY()>mScroll.getHeight()*2){
									popT.image.recyle();
									lastRecyle[i]--;
									if(lastRecyle[i]<0){
										lastRecyle[i]=0;
									}
									lastLoad[i]--;
									if(lastLoad[i]<0){
										lastLoad[i]=0;
									}
								}
							}
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns an empty View; entries are drawn into the column layouts by startDownload instead.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = new View(mActivity);

		return view;
	}

	/**
	 * Makes no request when three or more tasks are queued in the shared pool, so an onBottom at
	 * that moment does nothing and mFlag keeps its value.
	 */
	public void callServiceForImageUrl() {
		if(ThreadPoolManager.taskQueue.size()<3){
			// Stays closed until callBack runs, so onBottom cannot request the same page twice.
			mFlag = false;
			String url = "https://log.example/get_images2.php?mode=newtopic&fid="
					+ forumStatus.getForumId()
					+ "&page="
					+ page
					+ "&per_page="
					+ IMAGE_PER_PAGE
					+ "&app_id=" 
					+ "YOUR_APP_ID"
					+ "&app_key="
					+ "YOUR_APP_KEY";
			// A new engine for each request, reporting back through callBack on this adapter.
			engine = new MelvodexJsonEngine(this);
			engine.call(url);	
		}
		
	}

	/**
	 * The casts read result as the request URL at 0, the JSON array at 1 and a success flag at 2.
	 */
	@Override
	public void callBack(ArrayList result) {
		mFlag = true;

		Boolean loadingsuccess = (Boolean) result.get(2);
		if (loadingsuccess) {
			String temUrl = (String) result.get(0);
			if (result == null || temUrl == null)
				return;
			JSONArray array = (JSONArray) result.get(1);

			// A full page moves page on for the next request; a short one leaves page unchanged
			// and turns fetching off, so page 2 returning 12 items gives page 3, while 5 items end
			// paging.
			if (array.length() < IMAGE_PER_PAGE) {

				Log.v("devlog","array not large enough "+array.length());
				mFlag = false;
			}else{
				page++;
			}
			InitPopularImage(array);

		} else {
			// On failure the bar gives way to the wall, and mFlag stays true, so reaching the
			// bottom tries again.
			closeProgressBar();
		}

	}

	public void InitPopularImage(JSONArray array) {

		// Fields missing from an object keep PopularImage's defaults, and the title is
		// URL-decoded; an element that throws while parsing is not added, but later ones still
		// are.
		int length = array.length();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject object = (JSONObject) array.get(i);
				PopularImage pop = new PopularImage();
				if (object.has("url")) {
					pop.url = object.getString("url");
				}
				if (object.has("tid")) {
					pop.tid = object.getString("tid");
				}
				if (object.has("title")) {
					pop.title = object.getString("title");
					pop.title = URLDecoder.decode(pop.title);

				}
				if (object.has("pid")) {
					pop.pid = object.getString("pid");
				}
				mDatas.add(pop);
				Log.v("devlog", String.valueOf(pop.url));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		startDownload();

	}

	public void startDownload() {
		// Each call replaces the earlier Handler; a message makes the image view it carries
		// visible and redraws it.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				ImageInThread uma = (ImageInThread) msg.obj;
				uma.iv.setVisibility(View.VISIBLE);
				uma.iv.forceDraw();
			}
		};
		final int size = mDatas.size();
		// Builds only the entries added since the last call, from lastIndex up to the size read
		// above.
		for (int i = lastIndex; i < size; i++) {
			final PopularImage pop = mDatas.get(i);

			if (mDatas.get(i) instanceof PopularImage) {
				

				// Inflated with no parent; the row joins a column only when its image has a local
				// path.
				pop.convertView = (RelativeLayout) LayoutInflater.from(
						mActivity).inflate(R.layout.popularimageitem2, null);
				pop.convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Topic topic = new Topic();
						topic.setId(pop.tid);
						topic.setTitle(pop.title);
						topic.setPostId(pop.pid);
						ForumUrlUtil.openHDThreadByPost(mActivity, forumStatus,
								topic);

					}
				});
				final ImageInThread imagethread = new ImageInThread();
				pop.image = (CustomImageViewLayout) pop.convertView
						.findViewById(R.id.populargallary);
				pop.image.setAdapter(this);
				pop.content = (TextView) pop.convertView
						.findViewById(R.id.popularimage_textView_info);
				pop.content.setText(pop.title);
				pop.content.setPadding(3, 0, 3, 0);
				imagethread.iv = pop.image;
				imagethread.iv.setCount(columnCount);
				imagethread.iv.setNeedbackground();
				imagethread.position = i;
				// Both outcomes are handled: a returned local path other than BROKEN places the
				// entry now, and the callback places it when it reports such a path, so an entry's
				// column depends on when it is placed, not on its position in mDatas.
				GifTypeandLocalUrl mLocalUrl = ImageInThreadLoader
						.getLocalStringandType(forumStatus, imagethread, pop.url, new ImageInThreadLoader.ImageCallBack() {

							@Override
							public void imageLoad(ImageInThread imageView,
									String localUrl, String url, String type) {
								if (localUrl != null && !localUrl.equals("BROKEN")) {
									Log.v("image",ThreadPoolManager.taskQueue.size()+" " );
									closeProgressBar();
									imageView.iv.setCustomUrl(localUrl);
									imageView.iv.forceDraw();
									
									
									LinearLayout lay_Column = mLaylist.get(layIndex
											% columnCount);
									pop.startHeight = lay_Column.getHeight();
									// Detaches the row from any previous parent first, since
									// ViewGroup.addView throws when the child already has one.
									if(pop.convertView.getParent()!=null){
										((ViewGroup)pop.convertView.getParent()).removeView(pop.convertView);
									}
									lay_Column.addView(pop.convertView);
									// The row index is the new child's position, and map stores
									// the entry under column and row, so the third child of column
									// 1 is key 2 in map[1].
									lastLoad[layIndex % columnCount]=lay_Column.getChildCount()-1;
									pop.columnIndex=layIndex % columnCount;
									pop.rowIndex=lay_Column.getChildCount()-1;
									map[pop.columnIndex].put(pop.rowIndex, pop);
									layIndex++;
								}
								
							}
							
						});
				if (mLocalUrl != null) {
					// A BROKEN result shows the broken-image drawable, but that row is not added
					// to any column.
					if (!mLocalUrl.localUrl.equals("BROKEN")) {
						closeProgressBar();
						imagethread.iv.setCustomUrl(mLocalUrl.localUrl);
						imagethread.iv.forceDraw();

						LinearLayout lay_Column = mLaylist.get(layIndex
								% columnCount);
						pop.startHeight = lay_Column.getHeight();
						lay_Column.addView(pop.convertView);
						lastLoad[layIndex % columnCount]=lay_Column.getChildCount()-1;
						pop.columnIndex=layIndex % columnCount;
						pop.rowIndex=lay_Column.getChildCount()-1;
						map[pop.columnIndex].put(pop.rowIndex, pop);
						layIndex++;
					} else {
						imagethread.iv.setVisibility(View.VISIBLE);
						imagethread.iv
								.setImageResource(R.drawable.dbd_image_broken);
						imagethread.iv.forceDraw();
					}
				}
			}
		}

		// Marks every entry up to here as handled, including broken and not-yet-placed ones, so
		// later calls skip them.
		lastIndex = size;

	}

	/**
	 * The remaining callback hooks are empty, and isOpCancel always reports false.
	 */
	@Override
	public void updateSubclassDialog(int type) {

	}

	@Override
	public boolean isOpCancel() {
		return false;
	}

	@Override
	public void setOpCancel(boolean value) {

	}

	/**
	 * Resets paging, entries and all per-column bookkeeping before fetching again; the fetch is
	 * still skipped when three or more tasks are queued.
	 */
	@Override
	public void refresh() {

		page = 1;
		mDatas.clear();
		lastIndex = 0;
		layIndex = 0;
		for (int i = 0; i < mLaylist.size(); i++) {
			mLaylist.get(i).removeAllViews();
			map[i].clear();
			lastRecyle[i] = 0;
			lastLoad[i] = 0;
		}
		callServiceForImageUrl();
		showProgressBar();

	}

	@Override
	public void parseCallBack(List result) {

	}

	/**
	 * Called when an image is placed, when a request fails and when cached data is shown.
	 */
	public void closeProgressBar() {

		bar.setVisibility(View.GONE);
		mScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches only when the bar is hidden, so a second call changes nothing.
	 */
	private void showProgressBar() {
		if (bar.getVisibility() == View.GONE) {
			bar.setVisibility(View.VISIBLE);
			mScroll.setVisibility(View.GONE);
		}
	}
}
