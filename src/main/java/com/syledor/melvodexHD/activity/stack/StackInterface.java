/*
 * Declares push, pull and top-of-stack operations on untyped Object values.
 */
package com.syledor.melvodexHD.activity.stack;

public interface StackInterface {

	public void pushObjecttoStack(Object object);
	
	public Object pullActivityfromStack();

	public Object getTop();
}
