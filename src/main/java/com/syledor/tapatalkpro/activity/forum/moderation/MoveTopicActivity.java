package com.syledor.tapatalkpro.activity.forum.moderation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.MelvodexEngine;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.syledor.DialogUtil.DialogUtil;
import com.syledor.tapatalkpro.activity.forum.CategoriesActivity;

import java.util.ArrayList;

/**
 * Moves a topic (extras "forumStatus" and "topic_id") to another forum of the same site: the
 * target is picked in CategoriesActivity, then m_move_topic is sent. The result is OK once the
 * call went out, with the target in "forum_id" and "forum_name".
 */
public class MoveTopicActivity extends Activity {

    private static final int PICK_FORUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CategoriesActivity.class), PICK_FORUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FORUM || resultCode != RESULT_OK || data == null || data.getStringExtra("forum_id") == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ForumStatus forumStatus = (ForumStatus) getIntent().getSerializableExtra("forumStatus");
        ArrayList params = new ArrayList();
        params.add(getIntent().getStringExtra("topic_id"));
        params.add(data.getStringExtra("forum_id"));
        SimpleTryTwiceCallBack report = DialogUtil.toastResult(this);
        new MelvodexEngine(report, forumStatus, getApplicationContext()).call("m_move_topic", params);
        Intent result = new Intent();
        result.putExtra("forum_id", data.getStringExtra("forum_id"));
        result.putExtra("forum_name", data.getStringExtra("forum_name"));
        setResult(RESULT_OK, result);
        finish();
    }
}
