/*
 * Plain data holder with three public mutable strings and no behaviour.
 */
package app.groupsettings;

public final class ImageUrlHolder {
    public String name;
    public String path;
    public String url;
}
