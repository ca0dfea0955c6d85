/*
 * Subtype of javax.inject.Provider with no added members; ScopedProvider.wrap accepts it.
 */
package app.di2;

import javax.inject.Provider;

public interface ObjectProvider extends Provider
{
}
