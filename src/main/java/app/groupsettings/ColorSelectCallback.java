/*
 * Receives a colour both as its Integer value and as a hex string.
 */
package app.groupsettings;

public interface ColorSelectCallback {
    void onColorSelected(Integer colorValue, String colorHex);
    
    void onColorPreview(Integer colorValue, String colorHex);
}
