// Stand-in for the swipe listener type of the swipe-back layout library, not served.
package swipelayout;

public interface SwipeEventListener {
}
