/*
 * Callback receiving a string result and a success flag, passed into ForumUpdateManager's edit and
 * upload calls.
 */
package app.groupsettings;

public interface StringBooleanCallback {
    void onResult(String result, boolean success);
}
