/*
 * Marker interface with no members; OptOut implements it.
 */
package com.zenlaren;

public interface IdentityState {
}
