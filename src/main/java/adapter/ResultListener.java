/*
 * Single-method callback taking a string; ImageUploader keeps one per upload call.
 */
package adapter;

public interface ResultListener {
    void onResult(String result);
}
