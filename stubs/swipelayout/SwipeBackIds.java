// Stand-in for the resource ids of the swipe-back layout library, not served; its layout is in
// src/main/res/layout/swipeback_layout.xml.
package swipelayout;

public final class SwipeBackIds {
    public static final int swipeback_layout = com.syledor.melvodexHD.R.layout.swipeback_layout;

    private SwipeBackIds() {
    }
}
