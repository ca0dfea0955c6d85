package androidx.appcompat.widget;

import com.melvodex.base.forum.ForumStatus;

/**
 * The app's own upload options for ProgressTarget (named here as the minified build named it):
 * a = send to the forum's upload endpoint, b = largest file in bytes, c = the forum.
 */
public final class a_2 {
    public boolean a;
    public int b;
    public ForumStatus c;
}
