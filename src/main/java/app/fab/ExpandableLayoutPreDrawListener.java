/*
 * One-shot pre-draw hook that replays an expandable widget's expanded state onto its anchor view.
 * On the first pre-draw it unregisters itself. Then, if the behavior's currentState equals the
 * stored id, it calls onExpandedStateChange with animation off.
 */
package app.fab;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.expandable.ExpandableWidget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final ExpandableBehavior behavior;
	public final View anchorView;
	public final int expandedComponentId;
    public final ExpandableWidget expandedComponent;

	public ExpandableLayoutPreDrawListener(ExpandableBehavior behavior, View anchorView, int expandedComponentId,
                                           ExpandableWidget expandedComponent) {
		this.behavior = behavior;
		this.anchorView = anchorView;
		this.expandedComponentId = expandedComponentId;
		this.expandedComponent = expandedComponent;
	}

	@Override
	public final boolean onPreDraw() {
		anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
		if (behavior.currentState == expandedComponentId)
			behavior.onExpandedStateChange((View) expandedComponent, anchorView,
					((FloatingActionButton) expandedComponent).isExpanded(), false);
		// Returning false cancels this draw pass.
		return false;
	}
}
