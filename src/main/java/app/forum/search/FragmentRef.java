/*
 * Holds a SearchUserFragment so ResultAdapter can reach its host activity and forum status.
 */
package app.forum.search;

public final class FragmentRef {
    public final SearchUserFragment fragment;

    public FragmentRef(SearchUserFragment fragment) {
        this.fragment = fragment;
    }
}
