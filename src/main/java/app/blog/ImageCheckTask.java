/*
 * Runnable that passes the blog fragment's activity and adapter item list to
 * ForumMemoryUtil.checkImages, reaching the fragment through the BlogLoadCallback it was built
 * with. In mode 0, exceptions from the check propagate to the caller; in any other mode they are
 * caught and ignored.
 */
package app.blog;

import com.melvodex.postlib.util.ForumMemoryUtil;

public final class ImageCheckTask implements Runnable {

    public final BlogLoadCallback owner;
    public final int mode;

    public ImageCheckTask(BlogLoadCallback callback, int mode) {
        this.mode = mode;
        owner = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BlogListFragment fragment = owner.fragment;
                ForumMemoryUtil.checkImages(fragment.activity, fragment.adapter.getItems());
                break;
            }
            default:
                try {
                    BlogListFragment fragment = owner.fragment;
                    ForumMemoryUtil.checkImages(fragment.activity, fragment.adapter.getItems());
                } catch (Exception ignored) {

                }
                break;
        }
    }
}
