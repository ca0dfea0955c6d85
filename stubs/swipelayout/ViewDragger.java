// Stand-in for the drag helper of the swipe-back layout library, not served: settling moves the
// captured view to its target at once.
package swipelayout;

import android.view.View;

public class ViewDragger {
    public View capturedView;
    public int activePointerId = -1;

    public boolean settleCapturedViewAt(int left, int top, int xvel, int yvel) {
        capturedView.offsetLeftAndRight(left - capturedView.getLeft());
        capturedView.offsetTopAndBottom(top - capturedView.getTop());
        return false;
    }
}
