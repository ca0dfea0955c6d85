/*
 * Shows a grid of color swatches and applies or opens the one the user taps. onCreate fills list
 * with one ColorItem per entry of imgcolor, marking the item whose getcolorName matches the color
 * in use. GridAdapter then draws each item, and tapping positions 0 to 2 opens a light/dark
 * dialog. The dialog's buttons call setColor, which saves the choice and starts the main screen
 * again with FLAG_ACTIVITY_CLEAR_TOP. Other positions open GalleryActivity with the color name and
 * position. The grid position is the shared index into imgcolor, list and getcolorName, and the
 * adapter's getView must set imgView_bg and imgView_icon before setAttribute reads them.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syledor.melvodexHD.R;
import com.syledor.melvodexHD.ui.activity.Entrance;
import com.syledor.melvodexHD.ui.activity.SearchGridActivity;
import com.syledor.tapatalkpro.activity.forum.TapPreferenceActivity;
import com.syledor.tapatalkpro.util.CustomTracker;
import com.melvodex.base.cache.pref.Prefs;

import java.util.ArrayList;

/**
 * Shows a grid of color styles and lets the user pick one.
 */
public class ColorStyleActivity extends ActivityGroup {

    private GridView gridView = null;
    /**
     * Index i holds the item for grid position i, so it lines up with imgcolor[i] and
     * getcolorName(i).
     */
    private ArrayList<ColorItem> list = new ArrayList<ColorItem>();
    private GridAdapter adapter = null;
    /**
     * Overwritten by every getView call and read by setAttribute, so it only refers to the row
     * being drawn right now.
     */
    private ImageView imgView_bg;
    /**
     * Thirteen color resource ids, one per name in getcolorName. The last one, transparent,
     * belongs to position 12 ("allcolors"), which getView draws with its own multicolor drawable
     * instead.
     */
    private static int [] imgcolor = new 
        int[]{R.color.color_style_no1,R.color.color_style_no2,R.color.color_style_no3,R.color.color_style_no4,
                R.color.color_style_no5,R.color.color_style_no6,R.color.color_style_no7,R.color.color_style_no8,
                R.color.color_style_no9,R.color.color_style_no10,R.color.color_style_no11,R.color.color_style_no12,
                R.color.transparent};
    private ImageView imgView_icon;
    private static final int CHANGE = 1;
    /**
     * Last tapped grid position, written by the item click listener and read when the dialog is
     * built and when its buttons are pressed.
     */
    private int position;
    /**
     * Static reference to the running instance, used by initList, onResume and the dialog
     * handlers.
     */
    private static ColorStyleActivity mActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initList runs below, because initList reads mActivity.
        mActivity = this;
        setContentView(R.layout.colorstyle);
        
        gridView = (GridView) findViewById(R.id.colorGridView);

        initList();
        SharedPreferences preferences = null;
        preferences = Prefs.get(mActivity);
        // Only the exact string "1" counts as VIP in getView; a missing key leaves isVip null.
        if(preferences.contains("vip"))
            isVip = preferences.getString("vip",null);
        else
            isVip = null;
        adapter = new GridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setSelector(R.color.transparent);
        setOnClick();
    }

    /**
     * set Grid View item onClick method , it can give picture name  to next activity
     */
    public void setOnClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // Stored in the field so the dialog built later in onCreateDialog knows which
                // color was picked.
                ColorStyleActivity.this.position = position;
                ColorItem item = (ColorItem) parent.getItemAtPosition(position);



                // The first three colors are applied right away through the light/dark dialog;
                // every other color goes through GalleryActivity first.
                if(position == 0||position == 1||position == 2){
                    showDialog(CHANGE);
                    adapter.notifyDataSetChanged();
                }else {
                    String color_name = getcolorName(position);
                    Intent intent = new Intent(ColorStyleActivity.this, GalleryActivity.class);
                    intent.putExtra("color_name", color_name);//color name
                    intent.putExtra("position", ColorStyleActivity.this.position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Maps grid positions 0 to 12 to fixed names and returns null for any other value. The result
     * serves as the preference value, the Intent extra and part of the billing key; for example,
     * position 5 gives "rose_pink".
     */
    public static String getcolorName(int position){
        String color_name = null;
        switch(position){
            case 0:
                color_name = "orange";
                break;
            case 1:
                color_name = "blue";
                break;
            case 2:
                color_name = "aquamarine";
                break;
            case 3:
                color_name = "orchid";
                break;
            case 4:
                color_name = "saffron_yellow";
                break;
            case 5:
                color_name = "rose_pink";
                break;

            case 6:
                color_name = "chestnut_brown";
                break;
            case 7:
                color_name = "violet_blue";
                break;
            case 8:
                color_name = "shamrock_green";
                break;
            case 9:
                color_name = "pistachio";
                break;
            case 10:
                color_name = "electric_blue";
                break;
            case 11:
                color_name = "crimson";
                break;
            case 12:
                color_name = "allcolors";
                break;
        }

        return  color_name;
    }


    private String isVip = null;

    public void initList() {
        int length = imgcolor.length;
        // The is_amazon flag cuts the grid from 13 swatches to 3, leaving only orange, blue and
        // aquamarine.
        if(mActivity.getResources().getBoolean(R.bool.is_amazon)){
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            ColorItem item = new ColorItem();
            item.color = imgcolor[i];
            String colorString = TapPreferenceActivity.getColorInUse(mActivity);
            // getcolorName is non-null for every index reached here, so equals is safe even when
            // no color is in use yet.
            if (getcolorName(i).equals(colorString)) {
                // The selected swatch gets the check icon and the select ring; every other swatch
                // gets no icon and the plain ring.
                item.front = Front.SELECT;
                item.backGroud = BackGroud.BROKEN;
                list.add(item);
            } else {
                item.front = Front.UNSELECT;
                item.backGroud = BackGroud.FULL;
                list.add(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loops over all 13 colors and replaces only the entry matching the current color with a
        // selected item; other entries keep their earlier state. The grid is then redrawn.
        for (int i = 0; i < imgcolor.length; i++) {
            ColorItem item = new ColorItem();
            item.color = imgcolor[i];
            String colorString = TapPreferenceActivity.getColorInUse(mActivity);
            if (getcolorName(i).equals(colorString)) {
                item.front = Front.SELECT;
                item.backGroud = BackGroud.BROKEN;
                list.set(i, item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides whether setAttribute shows the check icon.
     */
    enum Front {
        SELECT, UNSELECT
    }

    /**
     * Decides which ring drawable setAttribute lays over the swatch color.
     */
    enum BackGroud {
        FULL, BROKEN
    }

    /**
     * Color holds a color resource id taken from imgcolor; front and backGroud default to the
     * unselected look.
     */
    public class ColorItem {
        public int color;
        public Front front = Front.UNSELECT;
        public BackGroud backGroud = BackGroud.FULL;
        public String colorString;
    }

    class GridAdapter extends BaseAdapter {
        private Context context;

        public GridAdapter(Context context) {

            this.context = context;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh layout on every call instead of reusing convertView. It points the
         * shared imgView fields at the new views before setAttribute uses them.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ColorItem item = list.get(position);

            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.color_gridview, null);
            imgView_bg = (ImageView) rl.findViewById(R.id.color_img_background);

            imgView_icon = (ImageView)rl.findViewById(R.id.color_img_icon);

            ImageView img_down = (ImageView)rl.findViewById(R.id.download_icon);

            // The first three colors never show the download icon.
            if(position == 0||position == 1||position == 2){
                img_down.setVisibility(View.GONE);
             }



            String colorString =ColorStyleActivity.getcolorName(position);
            // For example, position 3 gives "com.syledor.melvodex.product.color.orchid".
            String localstring = "com.syledor.melvodex.product.color."+colorString;

            // The icon is also hidden when the billing preferences flag this color's product, flag
            // the all-colors product, or the user is VIP.
            if( (ColorStyleActivity.this.getSharedPreferences("melvodex_in_app_billing", 0 ).
                    getBoolean(localstring, false)
                    || ColorStyleActivity.this.getSharedPreferences("melvodex_in_app_billing", 0)
                    .getBoolean("com.syledor.melvodex.product.color.allcolors", false)||(isVip != null &&isVip.equals("1"))  ) )
            {
                img_down.setVisibility(View.GONE);

            }
            imgView_bg.setBackgroundResource(item.color);

            // The "allcolors" swatch gets a multicolor background and the plain ring, and is never
            // marked as selected.
            if(position == 12) {
                imgView_bg.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.allofcolor));
                imgView_bg.setImageDrawable(context.getResources().getDrawable(R.drawable.color_ring));
            }else {
                setAttribute(item);
            }

            return rl;
        }

        //set the item's check icon and ring according to whether it is selected
        public void setAttribute(ColorItem colorItem) {
            // Draws into the imgView fields, so it must be called only from getView, after those
            // fields are set for the current row.
            Front tempColor = colorItem.front;
            BackGroud tempBg = colorItem.backGroud;
            switch (tempColor) {
                case SELECT:
                    imgView_icon.setImageDrawable(context.getResources().
                            getDrawable(R.drawable.select_color_icon));
                    break;
                case UNSELECT: {
                    imgView_icon.setImageDrawable(null);
                }
                break;
                default:
                    break;
            }

            switch (tempBg) {
                case FULL:
                    imgView_bg.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.color_ring));
                    break;
                case BROKEN:
                    imgView_bg.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.color_select_ring));
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        // Only CHANGE builds a dialog; any other id returns null. Light and dark differ only in
        // the mode flag passed to setColorMode; both then call setColor with the stored position.
        // Cancel just closes the dialog.
        switch (dialogId) {
            case CHANGE:
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(R.string.style_change_msg)
                        .setTitle(GalleryActivity.getName(position))
                        .setPositiveButton(R.string.light, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                TapPreferenceActivity.setColorMode(mActivity, false);
                                setColor(mActivity, position);
                            }
                        })
                        .setNeutralButton(R.string.dark, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                TapPreferenceActivity.setColorMode(mActivity, true);
                                setColor(mActivity, position);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null);
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    /**
     * Saves the position and the color name together in one commit, then restarts at
     * SearchGridActivity, or at Entrance when is_rebranding is set. For example, position 1 saves
     * "1" as the thread theme and "blue" as the color in use.
     */
    public static void setColor(Activity act, int position) {
        Intent ent = new Intent();
        SharedPreferences.Editor mEditor = Prefs.get(act).edit();
        mEditor.putString("prefernece.threadtheme", String.valueOf(position));
        if (!act.getApplicationContext().getResources().getBoolean(R.bool.is_rebranding)) {
            ent.setClass(act, SearchGridActivity.class);
        } else {
            ent.setClass(act, Entrance.class);
        }
        ent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The edits are committed after startActivity, so both keys are written together by the
        // single commit below.
        act.startActivity(ent);
        mEditor.putString("prefernece.color_in_use", getcolorName(position));
        mEditor.commit();
    }

    public void onStart() {
        super.onStart();
        // Paired with the stop call in onStop so the tracker follows the visible lifetime.
        CustomTracker.start(this);
    }

    public void onStop() {
        super.onStop();
        CustomTracker.stop(this);
    }

}
