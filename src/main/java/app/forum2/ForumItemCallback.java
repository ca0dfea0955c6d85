/*
 * Declares a subtype of ForumItemListener that adds no methods of its own.
 */
package app.forum2;

public interface ForumItemCallback extends ForumItemListener {
}
