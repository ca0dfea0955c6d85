/*
 * Two named int values, 2131623939 and 2131623940, held in non-final static fields of an abstract
 * class.
 */
package app.resources2;

public abstract class ViewResources {
	public static int searchview_in_actionbar = 2131623939;
	public static int welcome_message_pop_up = 2131623940;
}
