/*
 * Rx callback for the presenter's saved-file check. Mode 0 supplies fileExists as the mapping
 * step, and mode 1 passes the Boolean result to showFileSize. Any other mode, used as the error
 * handler, shows the file as not saved.
 */
package attachment;

import java.io.File;

import rx.functions.Action1;

public final class AttachmentLoadStep implements Action1<Object> {
    public final int mode;
    public final AttachmentPresenterImp presenter;

    public AttachmentLoadStep(AttachmentPresenterImp presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    public Boolean fileExists(String s) {
        // check file
        AttachmentView view = (AttachmentView) presenter.getView();
        if (view == null || view.getHostContext() == null) {
            return false;
        }
        // Tests presenter.filePath rather than the argument s, so onAttach must already have set
        // filePath.
        File file = new File(presenter.filePath);
        return file.exists();
    }

    @Override
    public void call(Object o) {
        switch (mode) {
            case 1: {
                presenter.showFileSize((boolean) o);
                break;
            }
            default: {
                presenter.showFileSize(false);
                break;
            }
        }
    }
}
