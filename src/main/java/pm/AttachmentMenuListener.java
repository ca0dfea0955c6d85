/*
 * Handles a tap on an attachment action menu in either the private-message composer (kind 0) or
 * the topic composer (any other kind). The tapped row is mapped by the adapter to an action key.
 * The key selects one of four actions: insert the inline text at the cursor, remove it, open a
 * preview, or ask to delete. The stored activity is cast to the composer type that matches kind,
 * so kind must agree with the activity passed in or the cast throws ClassCastException. Insert and
 * remove also set the attachment manager's inline-inserted flag.
 */
package pm;

import android.content.DialogInterface;
import android.net.Uri;

import app.base.BaseForumActivity;
import app.dialog.ActionMenuAdapter;
import app.dispatch2.TaggedDispatcher;
import com.syledor.tapatalkpro.activity.forum.newtopic.CreateTopicActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.FileAttachActivity;
import com.syledor.tapatalkpro.activity.forum.newtopic.NotificationParams;
import com.syledor.tapatalkpro.forum.pm.CreateMessageActivity;
import com.melvodex.base.util.StringUtil;
import com.melvodex.postlib.model.MyAttachmentBean;

public final class AttachmentMenuListener implements DialogInterface.OnClickListener {

    public final Uri fileUri;
    public final MyAttachmentBean attachment;
    /**
     * Inline text to put into or take out of the message body; when it is empty, insertion skips
     * editing the body but still sets the flag.
     */
    public final String text;
    public final ActionMenuAdapter helper;
    public final BaseForumActivity activity;
    public final int kind;

    public AttachmentMenuListener(BaseForumActivity activity, ActionMenuAdapter helper, String text, Uri fileUri, MyAttachmentBean attachment, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.helper = helper;
        this.text = text;
        this.fileUri = fileUri;
        this.attachment = attachment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final MyAttachmentBean attachment = this.attachment;
        final Uri fileUri = this.fileUri;
        final BaseForumActivity activity = this.activity;
        final String text = this.text;
        final ActionMenuAdapter helper = this.helper;
        switch (this.kind) {
            case 0:
                // The adapter turns the row index into an action key string; a key that matches
                // none of the four branches does nothing.
                String item = helper.getStringItem(which);
                CreateMessageActivity messageActivity = (CreateMessageActivity) activity;
                if ("action_insert_inline".equals(item)) {
                    if (!StringUtil.isEmpty(text)) {
                        // Editable.insert at the selection start places the text before any
                        // selected range rather than replacing it.
                        messageActivity.contentEditText.getText().insert(messageActivity.contentEditText.getSelectionStart(), text);
                    }
                    messageActivity.attachmentManager.setInlineInserted(true);
                } else if ("action_remove_inline".equals(item)) {
                    // In the message composer, removal is handed to a static helper on the
                    // activity, whereas the topic branch below edits the text in place.
                    CreateMessageActivity.allowedExtensions(messageActivity, text);
                    messageActivity.attachmentManager.setInlineInserted(false);
                } else if ("action_preview".equals(item)) {
                    FileAttachActivity.startPreview(messageActivity, fileUri, attachment, 1);
                } else if ("action_delete".equals(item)) {
                    // Deletion is not done here: the attachment manager asks for confirmation and
                    // receives this listener wrapped with a numeric tag as its callback.
                    messageActivity.attachmentManager.confirmDelete(new TaggedDispatcher(this, 16));
                }
                return;
            default:
                item = helper.getStringItem(which);
                CreateTopicActivity topicActivity = (CreateTopicActivity) activity;
                if ("action_insert_inline".equals(item)) {
                    if (!StringUtil.isEmpty(text)) {
                        topicActivity.contentInput.getText().insert(topicActivity.contentInput.getSelectionStart(), text);
                    }
                    topicActivity.attachmentManager.setInlineInserted(true);
                } else if ("action_remove_inline".equals(item)) {
                    if (!StringUtil.isEmpty(text))
                        topicActivity.contentInput.setText(topicActivity.contentInput.getText().toString().replace(text, ""));
                    topicActivity.attachmentManager.setInlineInserted(false);
                } else if ("action_preview".equals(item)) {
                    // The last argument differs from the message branch, which passes 1; here it
                    // is 19.
                    FileAttachActivity.startPreview(topicActivity, fileUri, attachment, 19);
                } else if ("action_delete".equals(item)) {
                    topicActivity.attachmentManager.confirmDelete(new NotificationParams(this, 0));
                }
        }
    }
}
