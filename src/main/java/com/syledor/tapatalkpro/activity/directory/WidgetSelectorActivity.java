/*
 * Shows the user's favorite forums so one can be chosen for a home-screen widget; tapping one
 * returns RESULT_OK carrying the widget id from the launching intent. onCreate builds the adapter,
 * shows a toast and finishes when it has no rows, and otherwise shows it in a styled ListView. It
 * then reads EXTRA_APPWIDGET_ID into a static field that addWidget copies into the result. A
 * Handler created on the UI thread, fed by updateUI, dismisses dialog 0 and shows the error text
 * for message code 13.
 */
package com.syledor.tapatalkpro.activity.directory;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.adapter.directory.WidgetSelectorAdapter;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.syledor.tapatalkpro.ui.StyleList;
import com.syledor.tapatalkpro.util.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WidgetSelectorActivity extends Activity {


    public final static int DIALOG_ADDWIDGET = 5;

    private WidgetSelectorActivity mActivity;
    private BaseAdapter mNetworkAdapter;

    private Handler mUIhandler;

    /**
     * Static so the static addWidget can read it, and shared by all instances; it keeps its last
     * value when the intent has no extras and becomes INVALID_APPWIDGET_ID when the extras lack
     * the key.
     */
    static int mAppWidgetId = 0;

    private ListView networkItemList;

    /**
     * Posts the action code and map to the UI-thread handler, so it can be called from any thread,
     * but only after onCreate has created mUIhandler.
     */
    public void updateUI(int actionType, Map data) {
        Message msg = mUIhandler.obtainMessage();
        msg.what = actionType;
        msg.obj = data;
        mUIhandler.sendMessage(msg);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ThemeUtil.setTheme(this);
        super.onCreate(savedInstanceState);
        mActivity = this;
        mActivity.setTitle(getApplicationContext().getString(R.string.widgetselector_title));
        mUIhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    // network connection error
                    case 13: {
                        // msg.obj must be a HashMap with an "errormessage" entry, and dialog 0
                        // must have been shown through showDialog, or dismissDialog throws.
                        String errorMsg = (String) ((HashMap) msg.obj).get("errormessage");
                        mActivity.dismissDialog(0);
                        Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
                        break;
                    }

                    default: {
                    }
                }
            }
        };

        mNetworkAdapter = new WidgetSelectorAdapter(mActivity);
        // An empty adapter means there is nothing to choose, so the toast explains why the screen
        // closes.
        if (mNetworkAdapter.getCount() == 0) {
            Toast.makeText(mActivity, mActivity.getString(R.string.no_widget_message), Toast.LENGTH_LONG).show();
            finish();
        }

        networkItemList = StyleList.get(this);
        networkItemList.setAdapter(mNetworkAdapter);
        networkItemList.setOnItemClickListener(new WidgetOnItemClickListener());

        mActivity.setContentView(networkItemList);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        ((WidgetSelectorAdapter) mNetworkAdapter).refresh();
    }

    class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The list position is used directly as an index into getFavrivate, so the adapter
            // must list favorites in that same order.
            addWidget(position, mActivity);
            finish();

        }
    }

    /**
     * Loads the favorites and reads the entry at index, which throws if the index is past the end,
     * then sets the result with the stored widget id. It does not finish the activity; the caller
     * does.
     */
    public static void addWidget(int index, Activity context) {
        FavoriateSqlHelper helper = new FavoriateSqlHelper(context, MelvodexApp.database_name, null,
                Integer.parseInt(MelvodexApp.database_version));
        ArrayList<MelvodexForum> favoriteForums = helper.getFavrivate();
        MelvodexForum forum = favoriteForums.get(index);
        AppWidgetManager.getInstance(context);
        Intent resultValue = new Intent();

        // The widget host matches the configuration result to its widget by this id.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);

        context.setResult(RESULT_OK, resultValue);
    }



}
