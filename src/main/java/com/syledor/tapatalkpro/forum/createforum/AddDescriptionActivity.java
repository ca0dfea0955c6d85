/*
 * Lets the user edit a forum's description and send it as the "description" setting. onCreate
 * finds the views and builds a GroupSettingsApi. onPrepareOptionsMenu adds a done item with id
 * 77777, which is the id onOptionsItemSelected checks. When that item is pressed, the handler
 * validates the text and, if it passes, runs the update off the main thread and hands the result
 * to a ResultSubscriber.
 */
package com.syledor.tapatalkpro.forum.createforum;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvodex.base.R;
import com.melvodex.base.util.KeyBoardUtils;
import com.melvodex.base.util.StringUtil;

import app.base.ResultSubscriber;
import app.base.BaseForumActivity;

import app.account.sync.GroupSettingsApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.resources2.ViewIds;
import app.resources2.LayoutResources;

public class AddDescriptionActivity extends BaseForumActivity {

    public EditText descriptionEdit;
    public GroupSettingsApi descriptionUpdater;
    public View contentView;
    public AddDescriptionActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.add_forum_description_lay);
        contentView = findViewById(ViewIds.create_content);
        descriptionEdit = findViewById(ViewIds.description_txt);
        activity = this;
        setToolbar(findViewById(ViewIds.toolbar));
        getSupportActionBar().setTitle(com.melvodex.localization.R.string.forum_description);

        descriptionUpdater = new GroupSettingsApi(activity);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // contentView is set only in onCreate. On each configuration change the horizontal margin
        // is re-read from the dimension resource and applied as left and right padding, with top
        // and bottom kept at zero.
        if (contentView != null) {
            int margin = (int) getResources().getDimension(R.dimen.activity_lone_horizontal_margin);
            contentView.setPadding(margin, 0, margin, 0);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 77777) {
            // Empty text is ignored without any message; returning true consumes the click, so
            // nothing is sent.
            if (StringUtil.isEmpty(descriptionEdit.getEditableText().toString())) {
                return true;
            }
            // Allowed length is 4 to 150 characters inclusive. "abc" (3 characters) or a
            // 151-character text shows the tip toast and stops, while "abcd" goes on to be sent.
            if (descriptionEdit.getEditableText().toString().length() > 150
                    || descriptionEdit.getEditableText().toString().length() < 4) {
                Toast.makeText(activity, activity.getString(
                        com.melvodex.localization.R.string.edit_description_tips), Toast.LENGTH_LONG).show();
                return true;
            }
            KeyBoardUtils.hideSoftKeyb(activity);

            // The forum id is turned into a string by concatenation. The request runs on the io
            // scheduler, results come back on the main thread, and bindToLifecycle ties the
            // subscription to this activity.
            descriptionUpdater
                    .updateSetting("" + forumStatus.getId(), "description", descriptionEdit.getEditableText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new ResultSubscriber(this, 6));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps each menu preparation from adding a second done item.
        menu.clear();
        menu.add(1, 77777, 0, activity.getString(com.melvodex.localization.R.string.done).toUpperCase())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }
}
