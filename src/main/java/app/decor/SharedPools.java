package app.decor;

import androidx.recyclerview.widget.h1_2;

import media.source.RecycledViewPoolHolder;

public abstract class SharedPools
{
  /**
   * Both pools are created once at class load and shared by every reader.
   */
  public static final RecycledViewPoolHolder pools;

  // Init shared pools.
  static
  {
    pools = new RecycledViewPoolHolder();
    pools.primary = new h1_2();
    pools.secondary = new h1_2();
  }
}
