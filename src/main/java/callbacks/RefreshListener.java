package callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener: implementers are handed to SwipeRefreshLayout.setOnRefreshListener.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
