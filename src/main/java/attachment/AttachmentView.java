/*
 * Setters the attachment presenter calls for the name, type icon and size text.
 */
package attachment;

import com.melvodex.base.mvp.view.BaseView;

public interface AttachmentView extends BaseView {
    void setAttachmentNameText(String fileName);
    void setFileTypeIcon(int fileIcon);
    void setAttachmentDescription(String value);
}
