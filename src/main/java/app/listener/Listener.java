/*
 * Single-method callback interface; dispatch is handed a Provider.
 */
package app.listener;

public interface Listener {

    void dispatch(Provider provider);
}
