/*
 * Keeps one process-wide RecycledViewPoolHolder whose two maps are created empty when the class
 * first loads.
 */
package app.decor;

import java.util.HashMap;

import media.source.RecycledViewPoolHolder;

public abstract class SharedPools
{
  public static final RecycledViewPoolHolder pools;

  // Init shared pools.
  static
  {
    pools = new RecycledViewPoolHolder();
    pools.primary = new HashMap<>();
    pools.secondary = new HashMap<>();
  }
}
