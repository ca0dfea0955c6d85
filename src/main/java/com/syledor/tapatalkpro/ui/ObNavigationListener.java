/*
 * An empty marker type. ObBottomView casts its listener of this type to ObInterestCallback.
 */
package com.syledor.tapatalkpro.ui;

public interface ObNavigationListener {
}
