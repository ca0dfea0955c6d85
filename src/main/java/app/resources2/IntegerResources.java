/*
 * Four named int values in non-final static fields of an abstract class; the values rise in name
 * order, with a jump of 61 after ga_sessionTimeout.
 */
package app.resources2;

public abstract class IntegerResources {
	public static int favforum_columns = 2131361800;
	public static int ga_sessionTimeout = 2131361801;
	public static int shortAnimTime = 2131361862;
	public static int simplemode_attach_columns = 2131361864;
}
