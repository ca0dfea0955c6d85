/*
 * Callback base: subclasses must handle initialization; failures are ignored unless overridden.
 */
package emoji;

public abstract class BaseMediaSource {

     public abstract void onInitialized();

     public void onFailed(Throwable t) {
    }

    public BaseMediaSource() {
    }
}
