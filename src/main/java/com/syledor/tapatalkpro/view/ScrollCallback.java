/*
 * Marker interface with no members to implement.
 */
package com.syledor.tapatalkpro.view;

public interface ScrollCallback {
}
