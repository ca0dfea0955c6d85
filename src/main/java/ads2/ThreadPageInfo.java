/*
 * Mutable page record with title, URL, page number, count, two flags, and item, child and topic
 * lists.
 */
package ads2;

public final class ThreadPageInfo {
    public String title;
    public String url;
    public int page;
    public int count;
    public boolean selected;
    public java.util.ArrayList items;
    public java.util.ArrayList children;
    public boolean success;
    public java.util.ArrayList topics;
}
