/*
 * One callback for a cancelled request and one for a single item, passed as an untyped object.
 */
package app.adapter;

public interface GalleryCallback {
    void onCancel();

    void onItem(Object obj);
}
