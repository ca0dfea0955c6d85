/*
 * Mutable holder for a link with its name, description and icon URL.
 */
package ads2;

public final class LinkInfo {
    public String name;
    public String description;
    public String iconUrl;

    public String link;
}
