/*
 * Declares one accessor that returns the CallerFrame this object links to.
 */
package app.frame;

public interface CallerFrame
{
	CallerFrame getCallerFrame();
}
