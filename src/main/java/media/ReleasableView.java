package media;

/**
 * A pager page that holds an image or player and gives it up when the pager drops the page.
 */
public interface ReleasableView {
    void release();
}
