/*
 * Marker interface with no methods, taken by TtfTypeEditText.setOnClipBoardEventListener.
 */
package com.syledor.tapatalkpro.view;

public interface OnClipBoardEventListener {
}
