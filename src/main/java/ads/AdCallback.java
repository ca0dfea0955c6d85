/*
 * Callback contract with one method for success and one for failure.
 */
package ads;

public interface AdCallback {

    void onComplete();

    void onFail();
}
