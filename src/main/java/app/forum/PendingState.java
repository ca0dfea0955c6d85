/*
 * Mutable pair of a query string and a flag marking it pending.
 */
package app.forum;

public final class PendingState {
	public String query;
	public boolean pending;
}
