package attachment;

/**
 * Holds the compose screen whose attachment uploads report their result.
 */
public final class UploadTaskHolder {
    public final Object activity;

    public UploadTaskHolder(Object activity) {
        this.activity = activity;
    }
}
