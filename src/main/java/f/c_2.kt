/*
 * Declares an empty singleton object with no members or state.
 */
package f

public object c_2
