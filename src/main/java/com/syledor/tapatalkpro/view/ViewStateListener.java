/*
 * Marker interface that carries no methods or constants.
 */
package com.syledor.tapatalkpro.view;

public interface ViewStateListener {
}
