package listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh listener: implementers are handed to SwipeRefreshLayout.setOnRefreshListener.
 */
public interface CardActionHost extends SwipeRefreshLayout.OnRefreshListener {
}
