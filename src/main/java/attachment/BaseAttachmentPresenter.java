/*
 * Holds the attachment and forum status shared by attachment presenters; both must be assigned
 * before AttachmentPresenterImp.onAttach reads them.
 */
package attachment;

import com.melvodex.base.forum.ForumStatus;
import com.melvodex.base.mvp.presenter.BasePresenterImp;
import com.melvodex.base.mvp.view.MVPView;
import com.melvodex.postlib.model.Attachment;

public abstract class BaseAttachmentPresenter extends BasePresenterImp {

    public Attachment attachment;
    public ForumStatus forumStatus;


    public BaseAttachmentPresenter(MVPView mvpView) {
        super(mvpView);
    }
}
