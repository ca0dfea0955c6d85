/*
 * Marker ComponentProvider implementation that declares no members of its own.
 */
package app.di;

import events.ComponentProvider;

public final class NoOpProvider implements ComponentProvider {
}
