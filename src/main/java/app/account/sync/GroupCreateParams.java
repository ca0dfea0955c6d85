package app.account.sync;

/**
 * What the create-group screens collected: name, id, whether only members see the group, whether
 * joining needs approval, the description and the logo (imagePath) and cover (imageName) urls.
 */
public final class GroupCreateParams {
    public String groupName;
    public String groupId;
    public boolean privacy;
    public boolean flag;
    public String description;
    public String imagePath;
    public String imageName;
}
