package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.LayoutResources;
import app.resources2.ViewIds;

/** View binding of layout_fragment_refresh_recycler: a SwipeRefreshLayout root around a RecyclerView. */
public final class FragmentRecyclerBinding {
    public final SwipeRefreshLayout rootView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public FragmentRecyclerBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutResources.layout_fragment_refresh_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRecyclerBinding bind(View root) {
        RecyclerView recyclerView = root.findViewById(ViewIds.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.recyclerView));
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root;
        return new FragmentRecyclerBinding(swipe, recyclerView, swipe);
    }
}
