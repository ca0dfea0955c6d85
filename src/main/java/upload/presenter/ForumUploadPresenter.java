/*
 * Base class for forum upload presenters: on attach it looks up the forum status for the host
 * activity's forum id and keeps it for subclasses, which implement handleAttachments to act on the
 * picked files.
 */
package upload.presenter;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.mvp.presenter.ReceiveEventPresenterImp;
import com.melvodex.base.mvp.view.BaseView;
import com.melvodex.base.util.ForumStatusFactory;

import java.util.List;

import app.base.BaseForumActivity;

public abstract class ForumUploadPresenter extends ReceiveEventPresenterImp {
    public ForumStatus forumStatus;
    public ForumUploadPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void onAttach() {
        // Without a view or host context, onAttach returns early and forumStatus is left as it
        // was, null if no earlier attach set it.
        UploadView requestView = (UploadView) getView();
        if (requestView == null) {
            return;
        }
        BaseForumActivity activity = (BaseForumActivity) requestView.getHostContext();
        if (activity == null) {
            return;
        }
        forumStatus = ForumStatusFactory.getInstance().getForumStatus(activity.forumId);
    }

    public abstract void handleAttachments(List attachments);
}
