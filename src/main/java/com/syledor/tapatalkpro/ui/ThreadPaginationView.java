/*
 * Builds the pagination bar for a thread: first, previous, page list, next and last controls, each
 * with the theme's selector background. The page count and current page are read once when the bar
 * is built and captured by the first-page and last-page handlers. Previous and next go through the
 * adapter's topic controller. First, last and picks from the page dialog go through
 * getThreadByPage with 1-based page numbers.
 */
package com.syledor.tapatalkpro.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.util.ThemeUtil;

public class ThreadPaginationView {
	
public static LinearLayout get(final Activity mContext, final ThreadAdapter mAdapter)
{	
	LinearLayout llay = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.pagination, null);
	// Captured as finals for the click handlers below; they are not refreshed afterwards.
	final int pageNum = mAdapter.mTopicController.getPageNum();
	final int currentPage = mAdapter.getCurrentPage();
	ImageView fastback, back, forward, fastforward;
	TextView pagelist;
	fastback = (ImageView) llay.findViewById(R.id.fast_prev);
	back = (ImageView) llay.findViewById(R.id.prev);
	pagelist = (TextView) llay.findViewById(R.id.page_list);
	forward = (ImageView) llay.findViewById(R.id.next);
	fastforward = (ImageView) llay.findViewById(R.id.fast_next);
	
	fastback.setBackgroundResource(ThemeUtil.getSelector(mContext));
	back.setBackgroundResource(ThemeUtil.getSelector(mContext));
	pagelist.setBackgroundResource(ThemeUtil.getSelector(mContext));
	forward.setBackgroundResource(ThemeUtil.getSelector(mContext));
	fastforward.setBackgroundResource(ThemeUtil.getSelector(mContext));
	
	fastback.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// On page 1 a toast is shown instead of reloading the same page.
			if(currentPage ==1)
			{
				Toast.makeText(mContext.getApplicationContext(), mContext.getApplicationContext().getString(R.string.ThreadActivity_firstpage_string), Toast.LENGTH_LONG).show();
			}
			else
			{
			mAdapter.getThreadByPage(1, false);
			}
		}  		
     }
    );
	
	back.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					mAdapter.mTopicController.getPrevThread();
				}  		
		     }
		 );
	
	pagelist.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Stored on the adapter so the item handler can dismiss and clear it; unlike the other
			// handlers, this one reads the current page fresh and preselects it as a 0-based
			// index.
			mAdapter.pageListDialog =
	        		new AlertDialog.Builder(mContext)		        		
	        		.setTitle(mContext.getString(R.string.ThreadActivity_jumpto))
	        		.setSingleChoiceItems(mAdapter.mTopicController.getPageView(), mAdapter.getCurrentPage()-1,
	        				new DialogInterface.OnClickListener() {
	        					@Override
	        					public void onClick(DialogInterface dialog, int whichButton) {
	        						// Items are 0-based and pages 1-based, so picking the third
	        						// item (index 2) loads page 3.
	        						mAdapter.getThreadByPage(whichButton+1, false);
	        						mAdapter.pageListDialog.dismiss();
	        						mAdapter.pageListDialog = null;
	        					}
	        				}
	        				)		        	
	    			
	    			 .create();
			    	 mAdapter.pageListDialog.show();
			
		}
	});
	
	forward.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			mAdapter.mTopicController.getNextThread();
		}  		
     }
 );
	
	fastforward.setOnClickListener(
			 new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Uses the captured values; when they match, a toast is shown instead of
					// reloading the last page.
					if(pageNum == currentPage)
					{
						Toast.makeText(mContext.getApplicationContext(), mContext.getString(R.string.ThreadActivity_lastpage_string), Toast.LENGTH_LONG).show();	
					}
					else
					{
					   mAdapter.getThreadByPage(pageNum,false);
					}
				}  		
		     }
		 );
	
	llay.setGravity(Gravity.CENTER);
	return llay;
	}
}
