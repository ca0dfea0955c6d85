/*
 * Marker interface with no members, so implementing it adds no obligations.
 */
package com.syledor.tapatalkpro.view;

public interface ContentCallback {
}
