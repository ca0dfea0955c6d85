/*
 * Holds one shared ImageUploader whose maxSize starts at 0.
 */
package adapter;

public abstract class UploadHolder {
    public static final ImageUploader instance;

    static {
        ImageUploader f = new ImageUploader();
        f.maxSize = 0;
        instance = f;
    }
}
