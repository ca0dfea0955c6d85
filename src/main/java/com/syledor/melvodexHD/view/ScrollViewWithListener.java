/*
 * ScrollView that reports scroll direction, reaching the top or bottom, and the end of scrolling
 * to listeners. onScrollChanged compares new and old vertical offsets to pick onDownScroll or
 * onUpScroll. Stop detection is polling: startScrollerTask records getScrollY and reposts
 * scrollerTask every newCheck milliseconds until two samples match. Top and bottom checks exist
 * only after getView finds a child and calls init. init installs the touch listener and handler,
 * so each touch down or up starts polling and, when a listener is set, schedules a top/bottom
 * check 200 ms later.
 */
package com.syledor.melvodexHD.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/*
 * @Description  ScrollView with ScrollListener
 *               & OnScrollListener - used to notify Activity about last scroll state
 *-                OnTop() - when user have scrolled to top of ScrollView
 *-                OnBottom - when user have scrolled to bottom
 *-                OnDownScroll() - when user scroll down
 *-                OnUpScroll() - when user scroll up
 *               & OnScrollStoppedListener - when user stop scrolling
 */


public class ScrollViewWithListener extends ScrollView {
    /**
     * Delay in milliseconds between the two scroll samples that scrollerTask compares.
     */
    private int newCheck = 100;

    private Handler handler;
    private View view;

    private OnScrollStoppedListener onScrollStoppedListener;
    private OnScrollListener onScrollListener;

    /**
     * Offset from the previous sample; scrollerTask compares it against the current one.
     */
    private int initialPosition;
    
    public interface OnScrollListener{
        void onUpScroll();
        void onDownScroll();
        void onTop();
        void onBottom();
    }
    
    public interface OnScrollStoppedListener{
    	void onScrollStopped();
    }
    
    private OnTouchListener onTouchListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:{
	                startScrollerTask();
	                
	                if(view != null && onScrollListener != null){
	                   handler.sendMessageDelayed(handler.obtainMessage(1), 200);
	                }
	            }
	              break;
	            case MotionEvent.ACTION_UP:{
	                startScrollerTask();

	                if(view != null && onScrollListener != null){
	                    handler.sendMessageDelayed(handler.obtainMessage(1), 200);
	                }
	            }
	            default:break;
	            }
				// Returning false leaves the event unconsumed, so ScrollView still scrolls
				// normally.
				return false;
			}
    	};
    
	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		onScrollStoppedListener = listener;
	}

	private void initialScroll() {
		scrollerTask = new Runnable() {

			public void run() {

				int newPosition = getScrollY();
				// Equal samples mean the view did not move during the interval, so the stop
				// listener fires once and polling ends. For example, 300 then 300 stops, while 300
				// then 340 makes 340 the new baseline and checks again.
				if (initialPosition - newPosition == 0) {// has stopped

					if (onScrollStoppedListener != null) {

						onScrollStoppedListener.onScrollStopped();
					}

				} else {
					initialPosition = getScrollY();
					ScrollViewWithListener.this.postDelayed(scrollerTask, newCheck);
				}
			}
		};
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// t is the new vertical offset; a larger value means the user scrolled further down the
		// content.
		if (t > oldt) {			
			if(onScrollListener != null) {
				onScrollListener.onDownScroll();
			}
		}else if ( t < oldt) {
			if(onScrollListener != null){
				onScrollListener.onUpScroll();
			}
		}
	}
	
	private void init(){

		this.setOnTouchListener(onTouchListener);
		// The handler is only created here, so check messages can be sent only after getView has
		// found a child.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
				case 1:{
					
					// The threshold is the child height minus 20 pixels: for a child 2000 tall in
					// a view 800 tall, bottom fires once scrollY reaches 1180 (1180 + 800 ≥ 1980).
					// Top is checked only when bottom is not, so a child shorter than the view
					// always reports bottom.
					int scrollY = view.getMeasuredHeight() - 20;
					if(scrollY <= getScrollY() + getHeight()){
						if(onScrollListener != null){
							onScrollListener.onBottom();
						}
					}else if(getScrollY() == 0 ){
						if(onScrollListener != null){
							onScrollListener.onTop();
						}
					}
				}
				default:break;
				}
			}
		};
	}
	
    public ScrollViewWithListener(Context context) {
        super(context);
        // The constructors prepare only scrollerTask; touch and top/bottom handling wait for
        // getView.
        initialScroll();
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialScroll();
    }

    public ScrollViewWithListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialScroll();
    }
    
    public void setOnScrollListener(OnScrollListener listener){
        onScrollListener = listener;
    }

    Runnable scrollerTask;

   
    /* 
     * @Description  get ScrollView's inside view 
     */
	public void getView() {
        // Call this after the child is attached; calling it again reinstalls the touch listener
        // and replaces the handler.
        view = this.getChildAt(0);
        if(view != null) {
        	init();
        }
	}

    public void startScrollerTask(){
        initialPosition = getScrollY();
        ScrollViewWithListener.this.postDelayed(scrollerTask, newCheck);
    }
}
