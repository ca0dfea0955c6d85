/*
 * Pool settings read by TaskExecutor: core size from the processor count, a maximum of 15, and the
 * shared executor.
 */
package app.inbox;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class ExecutorConfig {
  public static int corePoolSize;
  public static final int maxPoolSize;
  public static ThreadPoolExecutor sharedExecutor;

  static {
    corePoolSize = Runtime.getRuntime().availableProcessors();
    maxPoolSize = 15;
  }
}
