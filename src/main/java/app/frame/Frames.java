/*
 * Holds a shared, mutable current Frame and a fixed Frame built from null arguments.
 */
package app.frame;

public abstract class Frames
{
	public static Frame currentFrame;
	public static final Frame EMPTY_FRAME = new Frame(null, null, null);

}
