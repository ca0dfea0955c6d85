/*
 * Empty marker interface; it has no methods to implement.
 */
package com.syledor.tapatalkpro.view;

public interface MenuAnimationListener {
}
