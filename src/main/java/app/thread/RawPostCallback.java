/*
 * Handles the reply to a raw-post request and opens the post editor with the returned fields. A
 * reply that isn't a map, or carries a false result, shows a toast (server text or a default
 * message) and closes the loading dialog. Otherwise it pulls the post id, title, content, edit
 * reason and show-reason flag from the map. It then closes the loading dialog, records the id as
 * the fragment's editingPostId, and starts CreateTopicActivity with modify type 40 plus the forum,
 * subforum and upload settings.
 */
package app.thread;

import android.content.Intent;
import android.widget.Toast;

import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.melvodex.base.network.engine.EngineResponse;
import com.melvodex.base.network.engine.SimpleTryTwiceCallBack;
import com.melvodex.base.util.HashUtil;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.PostData;

import java.util.HashMap;

public final class RawPostCallback extends SimpleTryTwiceCallBack {
    public final ThreadFragment presenter;
    public final PostData post;

    public RawPostCallback(ThreadFragment presenter, PostData post) {
        this.presenter = presenter;
        this.post = post;
    }

    @Override
    public void callBack(EngineResponse engineResponse) {
        Object response = engineResponse.getResponse();
        // A null response also fails this instanceof test and gets the default get_raw_post error
        // message.
        if (!(response instanceof HashMap)) {
            Toast.makeText(MelvodexApp.instance.getApplicationContext(),
                    EngineResponse.defaultErrorMsg(MelvodexApp.instance.getApplicationContext(), "get_raw_post", null, null),
                    Toast.LENGTH_SHORT).show();
            ThreadFragment.dismissLoadingDialog(this.presenter);
            return;
        }
        HashMap hashMap = (HashMap) response;
        HashUtil hashUtil = new HashUtil(hashMap);

        ThreadFragment threadFragment = this.presenter;
        // Only an explicit false result counts as an error. A reply with no result key goes on to
        // open the editor.
        if (hashUtil.has("result") && !hashUtil.optBoolean("result")) {
            if (StringUtil.notEmpty(hashUtil.optString("result_text"))) {
                Toast.makeText(MelvodexApp.instance.getApplicationContext(), hashUtil.optString(
                        "result_text"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MelvodexApp.instance.getApplicationContext(),
                        EngineResponse.defaultErrorMsg(MelvodexApp.instance.getApplicationContext(), "get_raw_post", null, null),
                        Toast.LENGTH_SHORT).show();
            }
            ThreadFragment.dismissLoadingDialog(threadFragment);
            return;
        }
        String postId = post.getPostId();
        // The post_id from the reply, when present, overrides the id of the PostData given at
        // construction.
        if (hashMap != null && hashMap.get("post_id") != null) {
            postId = (String) hashMap.get("post_id");
        }
        String postTitle;
        // The title may arrive as raw bytes, decoded with the platform default charset, or as a
        // String. Any other value gives an empty title.
        if (hashMap != null && hashMap.get("post_title") instanceof byte[]) {
            postTitle = new String((byte[]) hashMap.get("post_title"));
        } else if (hashMap != null && hashMap.get("post_title") instanceof String) {
            postTitle = (String) hashMap.get("post_title");
        } else {
            postTitle = "";
        }
        String postContent;
        try {
            // Content is first run through StringUtil.parseByteArray and decoded as UTF-8. If that
            // throws, it is read as raw bytes in the default charset, and if that throws too, it
            // is empty.
            postContent = new String(StringUtil.parseByteArray((byte[]) hashMap.get("post_content")), "UTF-8");
        } catch (Exception e) {
            try {
                postContent = new String((byte[]) hashMap.get("post_content"));
            } catch (Exception e1) {
                postContent = "";
            }
        }
        // edit_reason must be bytes when present. show_reason must be a Boolean and is false when
        // absent.
        String editReason = hashMap != null && hashMap.containsKey("edit_reason")
                ? new String((byte[]) hashMap.get("edit_reason")) : "";
        boolean showReason = hashMap != null && hashMap.containsKey("show_reason")
                ? ((Boolean) hashMap.get("show_reason")).booleanValue() : false;
        ThreadFragment.dismissLoadingDialog(threadFragment);
        threadFragment.editingPostId = postId;
        Intent intent = new Intent(threadFragment.activity,
                CreateTopicActivity.class);
        intent.putExtra("postid", postId);
        intent.putExtra("posttitle", postTitle);
        intent.putExtra("postcontent", postContent);
        // The same modify type 40 is passed both as an extra and to startWithIntent.
        intent.putExtra("modifytype", 40);
        intent.putExtra("melvodex_forum_id", threadFragment.forumStatus.getId());
        intent.putExtra("subforum_id", threadFragment.topic.getForumId());
        intent.putExtra("edit_reason", editReason);
        intent.putExtra("show_reason", showReason);
        intent.putExtra("canUpload", threadFragment.topic.isCanUpload());
        CreateTopicActivity.startWithIntent(threadFragment.activity, intent,
                threadFragment.forumStatus, 40);
    }
}
