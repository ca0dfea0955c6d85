/*
 * Marker interface that declares nothing for implementers to provide.
 */
package com.syledor.tapatalkpro.view;

public interface ItemSelectionListener {
}
