/*
 * Shows the previews of one color theme, or of the pack of all colors, in a swipeable gallery with
 * a page indicator, and drives one button that buys or applies that color. onCreate reads the
 * launch extras and the stored purchase flags. It then builds the image list in initUI and sets
 * the button through initBuyrate, which onResume runs again so the label follows purchases stored
 * meanwhile. Preview images come from the local cache or from background downloads that message
 * the handler to refresh the adapter. The static mActivity lets PurchaseReceiver update the button
 * of the most recently created screen after a purchase broadcast.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.syledor.purchase.BillingService;
import com.syledor.purchase.DungeonsPurchaseObserver;
import com.syledor.purchase.ResponseHandler;
import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.util.CustomTracker;
import com.syledor.tapatalkpro.util.AsyncBitmapLoader;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.ThreadPoolManager;
import com.syledor.tapatalkpro.util.Util;
import com.syledor.tapatalkpro.view.TapaButton;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity{
	/**
	 * Set in onCreate; PurchaseReceiver reaches the button and color name through it and does
	 * nothing while it is null.
	 */
	public static GalleryActivity mActivity = null;

	private BillingService mBillingService;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;

	private Gallery gallery = null;
	public TapaButton buyRate = null;
	private TextView textView = null;
	private PageindicatorView mPageView = null;
	private GalleryAdapter adapter = null;
	private TextView info = null;
	private String inUseColor;
	/**
	 * Base address for the previews; each file name in arrayList is appended to it.
	 */
	private String url = "http://cdn.example/resources/in-app/2.3/";
	private String colorName = null;
	private String tempLocalUrl = null;
	private int position;
	private String color_id;
	private boolean colorPurchased;
	/**
	 * Whether this single color was bought, read in onCreate; ByListener.onClick rereads the flag
	 * into a local of the same name.
	 */
	public static boolean ispurchased = false;
	public List<String> arrayList = new ArrayList<String>();
	private SharedPreferences settings = null;
	/**
	 * The stored "vip" preference, or null when absent; any value other than "0" lets the button
	 * apply colors without buying.
	 */
	private String isVip = null;

	// Refreshes the gallery once a preview image has been downloaded
	final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
      		// The handler was created on the main thread, so this refresh runs there even though a
      		// worker thread wrote the new path into mImage.
      		adapter.notifyDataSetChanged();
        }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery_colorview);

		mActivity = this;
		
		SharedPreferences prefs = Prefs.get(mActivity);
		if (prefs.contains("vip"))
			isVip = prefs.getString("vip", null);
		else
			isVip = null;
		
		settings = getSharedPreferences("melvodex_in_app_billing", 0);
		
		inUseColor = TapPreferenceActivity.getColorInUse(mActivity);
		colorName = (String) getIntent().getSerializableExtra("color_name");
		// The extra must be present, since unboxing a missing Integer throws; it is both the title
		// index for getName and the index passed to ColorStyleActivity.setColor.
		position = (Integer) getIntent().getSerializableExtra("position");

		// Example: "rose-pink" becomes "com.syledor.melvodex.product.color.rose_pink". "allcolors"
		// gives the same key as the pack flag read on the next lines.
		color_id = "com.syledor.melvodex.product.color." + colorName.replace("-", "_");
		ispurchased = settings.getBoolean(color_id, false);
		// Owning the pack counts as owning every single color, both in initBuyrate and in
		// ByListener.
		colorPurchased = settings.getBoolean("com.syledor.melvodex.product.color.allcolors", false);

		initUI();
		
		buyRate = (TapaButton) findViewById(R.id.buyrate);
		
	    initBuyrate();
        
		// arrayList is filled by initUI, so the page count here is 10 for the pack and 4 for a
		// single color.
		mPageView = (PageindicatorView) findViewById(R.id.pageView);
		mPageView.setTotalPage(arrayList.size());
		
		registerForContextMenu(gallery);

	}
	
	/**
	 * Maps a position to a display title; any position outside 0 to 12 falls through the switch
	 * and returns null.
	 */
	public static String getName(int id){
		String name=null;
		switch (id) {
		case 0:
			name="Melvodex Classic";
			break;
		case 1:
			name="Melvodex Blue";
			break;
		case 2:
			name="Aquamarine";
			break;
		case 3:
			name="Orchild";
			break;
		case 4:
			name="Saffron Yellow";
			break;
		case 5:
			name="Rose Pink";
			break;
		case 6:
			name="Chestnut Brown";
			break;
		case 7:
			name="Violet Blue";
			break;
		case 8:
			name="Shamrock Green";
			break;
		case 9:
			name="Pistachio";
			break;			
		case 10:
			name="Electric Blue";
			break;			
		case 11:
			name="Crimson";
			break;		
		case 12:
			name="Color Pack";
			break;			
		}
	    return name;
	
	}
	
    public void initUI() {

		textView = (TextView) findViewById(R.id.color_name);
		textView.setText(getName(position));
		
		info = (TextView) findViewById(R.id.info_text);
		gallery = (Gallery) findViewById(R.id.gallery_colorview);
		gallery.setSpacing(200);
		// The pack shows one preview per color (ten) with the info text visible; a single color
		// shows its four numbered previews, padded 25 px from the top.
		if (colorName.equals("allcolors")){
			arrayList.add("pistachio-1.png");
			arrayList.add("orchid-1.png");
			arrayList.add("saffron-yellow-1.png");
			arrayList.add("rose-pink-1.png");
			arrayList.add("chestnut-brown-1.png");
			arrayList.add("violet-blue-1.png");
			arrayList.add("shamrock-green-1.png");
			arrayList.add("aquamarine-1.png");
			arrayList.add("electric-blue-1.png");
			arrayList.add("crimson-1.png");
			info.setVisibility(View.VISIBLE);
			gallery.setPadding(0, 0, 0, 0);
		}else {
			arrayList.add(colorName + "-1.png");
			arrayList.add(colorName + "-2.png");
			arrayList.add(colorName + "-3.png");
			arrayList.add(colorName + "-4.png");
			info.setVisibility(View.GONE);
			gallery.setPadding(0, 25, 0, 0);
		}
		
		// initResource fills every slot with "BROKEN", so mImage.set by index works before any
		// image arrives and unloaded slots have a placeholder value.
		adapter = new GalleryAdapter(this, arrayList.size());
		adapter.initResource();
		
		// Use cached previews when available, otherwise download them in the background
		for (int i = 0; i < arrayList.size(); i++) {
			final String furl = url + arrayList.get(i);
			// Final copies are needed so the anonymous thread below can capture the address and
			// slot index.
			final int fi = i;
			// The cache path is keyed by the hash code of the full remote address; if the file
			// exists, a readable bitmap is used at once and an unreadable one marks the slot
			// "BROKEN".
			tempLocalUrl = Util.remoteImageCache + "/" + furl.hashCode() + ".jpg";
			if (Util.checkLocalData(tempLocalUrl)) {
				if (Util.checkBitmap(tempLocalUrl)) {
					adapter.mImage.set(fi, tempLocalUrl);
				} else {
					adapter.mImage.set(fi, "BROKEN");
				}
				adapter.notifyDataSetChanged();
			} else {
				// Otherwise a pooled worker downloads to the path from
				// AsyncBitmapLoader.cacheFile, stores that path or "BROKEN" in the slot, then
				// messages the handler so the gallery redraws.
				Thread downLoadThread = new Thread() {
					public void run() {
						String cacheFile = AsyncBitmapLoader.cacheFile(furl);
						String localUrl = AsyncBitmapLoader.download(furl, new java.io.File(cacheFile)) ? cacheFile : "BROKEN";
						adapter.mImage.set(fi, localUrl);
						Message msg = handler.obtainMessage(0, localUrl);
						handler.sendMessage(msg);
					}
				};
				ThreadPoolManager.execute(downLoadThread);
			}
		}
		
		gallery.setAdapter(adapter);
		// Both selecting and clicking a preview move the indicator to that preview's index.
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mPageView.setCurrentPage(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
	        @Override 
	        public void onItemClick(android.widget.AdapterView<?> parent, android.view.View v, int position, long id) { 
	        	mPageView.setCurrentPage(position);
	        } 
		});
		
	}

    /**
     * Sets the button label and click handler from the VIP preference, the stored billing-support
     * flag and the purchase flags. VIP users get ByListener with the buy label, or a disabled
     * purchased label on the pack; without billing support a click only opens a not-available
     * dialog; otherwise the label follows ownership.
     */
    public void initBuyrate(){
    	SharedPreferences settings = getSharedPreferences("melvodex_in_app_billing", 0);
    	// Rereads the pack flag so a pack purchase stored since onCreate is seen on resume; the
    	// single-color flag is not reread here.
    	colorPurchased = settings.getBoolean("com.syledor.melvodex.product.color.allcolors", false);
    	boolean support = settings.getBoolean("melvodex_billing_support", false);
    	if (isVip != null && !isVip.equals("0")){
	        if (!colorName.equals("allcolors")){
	        	buyRate.setText(mActivity.getResources().getString(R.string.color_buy));
			}else{
	        	buyRate.setEnabled(false);
				buyRate.setText(mActivity.getString(R.string.color_purchased));
			}
	        buyRate.setOnClickListener(new ByListener());
    	}else {
	        if (!support){
	        	if (!colorName.equals("allcolors")){
	        		buyRate.setText(mActivity.getResources().getString(R.string.colorprice));
	        	}else{
	        		buyRate.setText(mActivity.getResources().getString(R.string.colorprice_allofcolor));
	        	}
	        	buyRate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mActivity)
						.setTitle("Oops!")
						.setMessage("This product is not available on your device.")
						.setPositiveButton("Okay!", null)
						.show();
					}
				});
			}else {
		        if (colorPurchased || ispurchased){
		        	// Inside this branch the pack or this color is owned, so the test holds only
		        	// when the pack is not owned, the color is owned and it is the color in use:
		        	// pack=false, color=true, in use gives the used label, while pack=true always
		        	// takes the else branch.
		        	if (!colorPurchased && (!ispurchased || inUseColor.equals(colorName))){
		        		if (!colorName.equals("allcolors")){
		        			buyRate.setText(mActivity.getResources().getString(R.string.color_used));
		        		}else{
		        			buyRate.setEnabled(false);
		        			buyRate.setText(mActivity.getString(R.string.color_purchased));
						}
					}else{
						if (!colorName.equals("allcolors")){
				        	buyRate.setText(mActivity.getResources().getString(R.string.color_buy));
						}else{
				        	buyRate.setEnabled(false);
							buyRate.setText(mActivity.getString(R.string.color_purchased));
						}
					}
				}else {
					// Nothing owned: the price label, with the pack showing its own price.
					if (!colorName.equals("allcolors")){
						buyRate.setText(mActivity.getResources().getString(R.string.colorprice));
					}else{
						buyRate.setText(mActivity.getResources().getString(R.string.colorprice_allofcolor));
					}
				}
		        // ByListener is attached whether or not the color is owned; it decides on click.
		        buyRate.setOnClickListener(new ByListener());
	        }
    	}
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the button state so purchases stored while the screen was hidden show up.
		initBuyrate();
	}
	
	@Override
	public void onDestroy() {
		GCMRegistrar.onDestroy(this);
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
		// A billing service exists only after a purchase click, hence the null check before
		// unbinding.
		if (mBillingService != null)
			mBillingService.unbind();
		super.onDestroy();
	}

	
	
	/**
	 * On each click chooses between applying the color, starting a purchase or doing nothing,
	 * rereading this color's flag so a purchase stored since the screen opened counts.
	 */
	class ByListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			boolean ispurchased = settings.getBoolean(color_id, false);
			// VIP users get a dialog to apply the color in light or dark mode; each button stores
			// the mode first, then calls setColor with this screen's position.
			if (isVip != null && !isVip.equals("0")){
				new AlertDialog.Builder(mActivity)
				.setMessage(R.string.style_change_msg)
				.setPositiveButton(R.string.button_restart, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						TapPreferenceActivity.setColorMode(mActivity, false);
						ColorStyleActivity.setColor(mActivity, position);
					}
				})
				.setNeutralButton(R.string.dark, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	TapPreferenceActivity.setColorMode(mActivity, true);
				    	ColorStyleActivity.setColor(mActivity,position);
				    }
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				
			}else if (!colorPurchased && !ispurchased){
				// Neither owned: creates and registers the purchase observer, binds a new billing
				// service and requests color_id as an in-app item, then asks the same service to
				// restore transactions one second later.
				Handler mHandler = new Handler();
				mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(
						GalleryActivity.this, mHandler);
				mBillingService = new BillingService();
				mBillingService.setContext(GalleryActivity.this);
				ResponseHandler.register(mDungeonsPurchaseObserver);
				mBillingService.requestPurchase(color_id, "inapp", "");
				
				new Handler().postDelayed(new Runnable() {
					
			        public void run() {
			        	mBillingService.restoreTransactions();
			        }
					
				}, 1000);

			} else if ((!colorPurchased && !ispurchased) || colorName.equals("allcolors")) {
				// Reached when the pack or this color is owned, and then only for the pack, which
				// shows nothing more on click.
				if (!colorName.equals("allcolors"))
					Toast.makeText(mActivity, mActivity.colorName + mActivity.getResources().getString(R.string.color_already_used), Toast.LENGTH_LONG).show();
			} else{
				// A single color owned on its own or through the pack gets the same light or dark
				// apply dialog as VIP users.
				new AlertDialog.Builder(mActivity)
				.setMessage(R.string.style_change_msg)
				.setPositiveButton(R.string.button_restart, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				    	TapPreferenceActivity.setColorMode(mActivity, false);
						ColorStyleActivity.setColor(mActivity, position);
					}
				})
				.setNeutralButton(R.string.dark, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	TapPreferenceActivity.setColorMode(mActivity, true);
				    	ColorStyleActivity.setColor(mActivity,position);
				    }
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
			}
		}
		
	}
	
    /**
     * Holds one image path per slot, with a count fixed at construction; getView builds a new 216
     * by 360 dip ImageView on every call and decodes its slot through Util.getRemotePic.
     */
    private class GalleryAdapter extends BaseAdapter {
        private int mGalleryItemBackground;
        private Context mContext;
        /**
         * Written by index from worker threads and read by getView; slots must exist first, via
         * initResource.
         */
        public List<String> mImage = new ArrayList<String>();
        private int size = 0;


        public GalleryAdapter(Context c, int _size) {
            mContext = c;
    		size = _size;
        }
        
        /**
         * Must run before any set call, since ArrayList.set throws on an index the list does not
         * yet hold.
         */
        public void initResource(){
    		mImage.clear();
    		for(int i = 0; i < size; i++){
    			mImage.add(i, "BROKEN");
    		}
    	}

        /**
         * The count is the fixed size, not the length of mImage.
         */
        public int getCount() {
            return size;
        }

        /**
         * The position serves as both item and id.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(mContext);
            i.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.color_view_bg));
            i.setImageBitmap(Util.getRemotePic(mImage.get(position).toString()));
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            i.setLayoutParams(new Gallery.LayoutParams(Util.getDip(mActivity, 216), Util.getDip(mActivity, 360)));
            return i;
        }
        
    }

	@Override
	public void onStart() {
		super.onStart();
		// mDungeonsPurchaseObserver holds null until a purchase click creates it; the tracker
		// started here is stopped in onStop.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		CustomTracker.start(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		CustomTracker.stop(this);
	}
	
	/**
	 * Handles a purchase broadcast: only when the stored flag for the item id extra is true and a
	 * screen exists, it toasts success and updates that screen's button, disabling it with the
	 * purchased label for an id containing "allcolors" and showing the buy label otherwise.
	 */
	public static class PurchaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String itemid = intent.getStringExtra("itemId");
			SharedPreferences settings = context.getSharedPreferences("melvodex_in_app_billing", 0);
			boolean flag = settings.getBoolean(itemid, false);

			if (mActivity != null && flag) {
				if (itemid.contains("allcolors")){
					Toast.makeText(context, mActivity.colorName + mActivity.getResources().getString(R.string.color_buy_successful), Toast.LENGTH_LONG).show();
					mActivity.buyRate.setEnabled(false);
					mActivity.buyRate.setText(mActivity.getString(R.string.color_purchased));
				}else {
					Toast.makeText(context, mActivity.colorName + mActivity.getResources().getString(R.string.color_buy_successful), Toast.LENGTH_LONG).show();
					mActivity.buyRate.setText(mActivity.getResources().getString(R.string.color_buy));
				}
			}
		}

	}
}
