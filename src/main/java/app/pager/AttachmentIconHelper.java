/*
 * Picks an icon for an attachment from the type that MyAttachmentBean.getAttachType derives from
 * the file name, and sets it on the given ImageView. Seven known type strings each map to their
 * own drawable, and any other string gets the unknown icon.
 */
package app.pager;

import android.widget.ImageView;

import com.melvodex.postlib.R;
import com.melvodex.postlib.model.MyAttachmentBean;

public abstract class AttachmentIconHelper {
    public static void setAttachTypeIcon(ImageView typeImageIcon, String filename) {
        String attachType = MyAttachmentBean.getAttachType(filename);
        // A switch on a String calls hashCode on it, so a null from getAttachType throws
        // NullPointerException rather than reaching the default branch.
        switch (attachType) {
            case "pdf":
                typeImageIcon.setImageResource(R.drawable.icon_pdf);
                break;
            case "doc":
                typeImageIcon.setImageResource(R.drawable.icon_doc);
                break;
            case "zip":
                typeImageIcon.setImageResource(R.drawable.icon_zip);
                break;
            case "txt":
                typeImageIcon.setImageResource(R.drawable.icon_txt);
                break;
            case "xml":
                typeImageIcon.setImageResource(R.drawable.icon_xml);
                break;
            case "image":
                typeImageIcon.setImageResource(R.drawable.icon_image);
                break;
            case "dropbox":
                typeImageIcon.setImageResource(R.drawable.icon_dropbox);
                break;
            // Any type string not listed above, including an empty one, shows the generic unknown
            // icon.
            default:
                typeImageIcon.setImageResource(R.drawable.icon_unknown);
                break;
        }
    }
}
