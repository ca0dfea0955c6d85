/*
 * Moderator screen for setting up a merge of two topics. onCreate reads the two topics, an
 * optional forum name and the forum status from the intent, then binds the views and recolours
 * them for a dark theme. It preselects the topic whose title is shown as the merged topic's name,
 * and shows or hides the destination-topic, redirect and destination-forum rows according to what
 * the forum status reports. Clicks go to callback objects built with this activity, whose public
 * fields hold the current selection. A forum picked elsewhere returns through onActivityResult
 * with request code 0 and replaces destinationForumId and its label.
 */
package com.syledor.tapatalkpro.forum.moderator;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.util.AppUtils;
import com.melvodex.base.util.ForumColorManager;
import com.melvodex.base.util.ForumStatusFactory;
import com.melvodex.localization.R;
import com.melvodex.postlib.model.Topic;

import app.base.BaseForumActivity;

import profile.CompoundCheckListener;

import app.resources2.ColorResIds;
import app.resources2.ViewIds;
import app.resources2.LayoutResources;

import moderation.forum.fragment.AttachCallback;
import moderation.forum.fragment.DismissCallback;
import moderation.forum.fragment.ForumMoreDialogCallback;

@Deprecated
public class MergeTopicSettingActivity extends BaseForumActivity {
    public MergeTopicSettingActivity activity;
    public ActionBar actionBar;
    public TextView destinationTopic = null;
    public TextView destinationTopicTitle = null;
    public TextView destinationForum = null;
    public TextView destination = null;
    public TextView redirectText = null;
    public TextView redirectDescription;
    public TextView mergeButton;
    public String forumName = null;
    public LinearLayout destinationTopicLayout = null;
    public LinearLayout topicNameLayout = null;
    public RelativeLayout destinationForumLayout = null;
    public RelativeLayout redirectLayout = null;
    /**
     * Starts as the first topic's forum. It is replaced by the lite subforum in lite mode, or by
     * the forum returned to onActivityResult.
     */
    public String destinationForumId;
    public Topic firstTopic;
    public Topic secondTopic;
    public ForumStatus forumStatus = null;
    public int mergeType = 1;
    public boolean mergeEnabled = true;
    public TextView topicNameLabel;
    public TextView topicNameText;
    public CheckBox checkBox;
    /**
     * The topic whose title is preselected; topicTitle holds that title as a String.
     */
    public Topic selectedTopic = null;
    public String topicTitle;
    public TextView divider1;
    public TextView divider2;
    public TextView divider3;
    public TextView divider4;
    public String firstTopicId;
    public String secondTopicId;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled, and only when the result carries a forumName extra; any
        // other result is ignored.
        if (requestCode == 0) {
            if (data != null && data.hasExtra("forumName")) {
                forumName = data.getStringExtra("forumName");
                destinationForumId = data.getStringExtra("forumId");
                // The label is updated only when the returned name is non-null, since hasExtra can
                // be true for a null value.
                if (forumName != null) {
                    destinationForum.setText(forumName);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.merge_topic_layout);
        setToolbar(findViewById(ViewIds.toolbar));
        activity = this;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.moderation_merge_topics_title));
        }
        // The intent must carry first_topic, second_topic and a melvodex_forum_id that resolves to
        // a status, because all three are dereferenced below without a null check.
        forumName = getIntent().getStringExtra(
                "forum_name");
        firstTopic = (Topic) getIntent().getSerializableExtra("first_topic");
        secondTopic = (Topic) getIntent().getSerializableExtra("second_topic");
        if (getIntent().hasExtra(
                "melvodex_forum_id")) {
            // If the extra is present but not an int, the lookup uses 0.
            int forumId = getIntent().getIntExtra("melvodex_forum_id", 0);
            forumStatus = ForumStatusFactory.getInstance().getForumStatus(forumId);
        }
        // The destination forum defaults to the first topic's forum until the user picks another
        // or lite mode overrides it.
        destinationForumId = firstTopic.getForumId();
        destinationTopic = findViewById(ViewIds.destination_topic);
        destinationTopicTitle = findViewById(ViewIds.destination_topic_title);
        destinationForum = findViewById(ViewIds.destination_forum);
        destination = findViewById(ViewIds.destination);
        destinationTopicLayout = findViewById(ViewIds.destination_topic_layout);
        topicNameLayout = findViewById(ViewIds.topic_name_layout);
        redirectLayout = findViewById(ViewIds.redirect_layout);
        redirectDescription = findViewById(ViewIds.redirect_des);
        redirectText = findViewById(ViewIds.redirect);
        topicNameLabel = findViewById(ViewIds.topic_name_text);
        checkBox = findViewById(ViewIds.check_box);
        topicNameText = findViewById(ViewIds.topic_name);
        divider1 = findViewById(ViewIds.divice1);
        divider2 = findViewById(ViewIds.divice2);
        divider3 = findViewById(ViewIds.divice3);
        divider4 = findViewById(ViewIds.divice4);
        // Dark themes only: dividers and text get dark-theme colours. Light themes keep the
        // colours from the layout.
        if (!AppUtils.isLightTheme(activity)) {
            divider1.setBackgroundResource(ColorResIds.feed_filter_divice_color);
            divider2.setBackgroundResource(ColorResIds.feed_filter_divice_color);
            divider3.setBackgroundResource(ColorResIds.feed_filter_divice_color);
            divider4.setBackgroundResource(ColorResIds.feed_filter_divice_color);
            destinationTopic.setTextColor(activity.getResources().getColor(ColorResIds.moderation_merge_topic_black_settings));
            redirectDescription.setTextColor(activity.getResources().getColor(ColorResIds.moderation_merge_topic_black_settings));
            destinationForum.setTextColor(activity.getResources().getColor(ColorResIds.moderation_merge_topic_black_settings));
            topicNameText.setTextColor(activity.getResources().getColor(ColorResIds.moderation_merge_topic_black_settings));
            destinationTopicTitle.setTextColor(activity.getResources().getColor(com.melvodex.base.R.color.all_white));
            destination.setTextColor(activity.getResources().getColor(com.melvodex.base.R.color.all_white));
            redirectText.setTextColor(activity.getResources().getColor(com.melvodex.base.R.color.all_white));
            topicNameLabel.setTextColor(activity.getResources().getColor(com.melvodex.base.R.color.all_white));
        }
        // The destination-topic row always shows the second topic's title, whichever topic is
        // preselected below.
        destinationTopic.setText(secondTopic.getTitle());
        firstTopicId = firstTopic.getId();
        secondTopicId = secondTopic.getId();
        // On IP forums the title of the topic with the lower id is preselected
        if (forumStatus.isIP()) {
            // Both ids are parsed as decimal ints, so a non-numeric id throws
            // NumberFormatException. Example: first "120", second "45" gives 120 > 45, so the
            // second topic is chosen. Equal ids fall to the else branch and pick the first topic.
            if (Integer.parseInt(firstTopicId)
                    > Integer.parseInt(secondTopicId)) {
                selectedTopic = secondTopic;
                topicTitle = selectedTopic.getTitle().toString();
                topicNameText.setText(secondTopic.getTitle());
            } else {
                selectedTopic = firstTopic;
                topicTitle = selectedTopic.getTitle().toString();
                topicNameText.setText(firstTopic.getTitle());
            }
        } else {
            // All other forum types preselect the second topic's title.
            selectedTopic = secondTopic;
            topicTitle = selectedTopic.getTitle().toString();
            topicNameText.setText(secondTopic.getTitle());
        }
        destinationTopicLayout.setOnClickListener(new AttachCallback(this));
        // ForumMoreDialogCallback is shared by the redirect row, the destination-forum row and the
        // merge button. They are told apart only by the second argument: 0, 1 and 2.
        redirectLayout.setOnClickListener(new ForumMoreDialogCallback(this, 0));
        checkBox.setOnCheckedChangeListener(new CompoundCheckListener(this, 3));
        // The redirect row and its divider appear only when the forum status supports advanced
        // merge.
        if (!forumStatus.isSupportAdvanceMerge()) {
            redirectLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            redirectLayout.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
        destinationForumLayout = findViewById(ViewIds.destination_forum_layout);
        // For these forum types the destination-topic row and its divider are hidden, so the
        // destination topic cannot be changed there.
        if (forumStatus.isMB() || forumStatus.isIP() || forumStatus.isSMF()
                || forumStatus.isSMF1() || forumStatus.isSMF2() || forumStatus.isIP()) {
            destinationTopicLayout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else {
            destinationTopicLayout.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        }
        // Wired only after destinationForumLayout is looked up on the line above. Setting it
        // earlier would dereference a null field.
        destinationForumLayout
                .setOnClickListener(new ForumMoreDialogCallback(this, 1));
        topicNameLayout.setOnClickListener(new DismissCallback(this));
        mergeButton = findViewById(ViewIds.merge);
        // The forum name from the intent labels the destination forum when present; otherwise the
        // layout's text stays.
        if (forumName != null) {
            destinationForum.setText(forumName);
        }
        mergeButton.setBackground(ForumColorManager.getInstance().getForumBaseStateListDrawable(forumActivity));
        mergeButton.setOnClickListener(new ForumMoreDialogCallback(this, 2));
        // Lite mode pins the destination to the lite subforum and hides the row so it cannot be
        // changed. This must run after the assignment from firstTopic, or that assignment would
        // overwrite it.
        if (forumStatus.isLiteMode()) {
            destinationForumId = forumStatus.getLiteSubforumId();
            destinationForumLayout.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button closes the screen; the superclass handler is still called
                // afterwards.
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
