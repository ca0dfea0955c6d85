/*
 * Lets a helper bind its Rx streams to an owner's lifecycle.
 */
package app.forum.browse;

import com.trello.rxlifecycle.LifecycleTransformer;

public interface LifecycleHost {
    LifecycleTransformer getLifecycleProvider();
}
