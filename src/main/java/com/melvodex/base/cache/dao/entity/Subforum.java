/*
 * Serializable node of a forum tree: ids and names for the node, its parent and its category, plus
 * a level, permission and state flags, notification settings and a JSON string of image urls. An
 * instance initializer defaults canSubscribe to true and parentForumId to "-1" before any
 * constructor body runs. A transient childForumList lets callers attach child nodes in memory.
 * equals and hashCode treat the pair melvodexForumId and subforumId as identity, and getImageList
 * parses the JSON string on every call.
 */
package com.melvodex.base.cache.dao.entity;


/**
 * Entity mapped to table "SUBFORUM".
 */
public class Subforum implements java.io.Serializable {

    private Long id;
    private String melvodexForumId;
    private String subforumId;
    private String name;
    private String description;
    private String logoUrl;
    private String url;
    private String parentForumId;
    private String parentForumName;
    private String categoryForumId;
    /**
     * A plain int with no range check; it is 0 unless a constructor argument or setLevel supplies
     * a value.
     */
    private int level;
    /**
     * These flags are primitive booleans that default to false, except canSubscribe, which the
     * initializer block sets to true for the no-argument and id-only constructors.
     */
    private boolean isCategory;
    private boolean isSubOnly;
    private boolean isProtected;
    private boolean subscribe;
    private boolean canSubscribe;
    private boolean canCreatePoll;
    private boolean hasChild;
    private boolean forumData;
    /**
     * notificationMode may be null, and hasNotificationMode is a separate primitive flag; nothing
     * here keeps the two consistent, so a non-null mode can sit beside a false flag.
     */
    private Integer notificationMode;
    private boolean hasNotificationMode;
    /**
     * A boxed Boolean, so unlike the primitive flags above it can be null.
     */
    private Boolean muteStatus;
    private String imagesJSONArrayString;
    private String melvodexForumLogo;
    private String melvodexForumName;

    public Subforum() {
    }

    /**
     * The initializer block still runs, so new Subforum(5L) has id 5, canSubscribe true,
     * parentForumId "-1" and every other flag false.
     */
    public Subforum(Long id) {
        this.id = id;
    }

    /**
     * The initializer block runs first, and this body then overwrites canSubscribe and
     * parentForumId with the arguments, so passing false and null gives false and null, not the
     * defaults.
     */
    public Subforum(Long id, String melvodexForumId, String subforumId, String name, String description, String logoUrl, String url, String parentForumId, String parentForumName, String categoryForumId, int level, boolean isCategory, boolean isSubOnly, boolean isProtected, boolean subscribe, boolean canSubscribe, boolean canCreatePoll, boolean hasChild, boolean forumData, Integer notificationMode, boolean hasNotificationMode, Boolean muteStatus, String imagesJSONArrayString, String melvodexForumLogo, String melvodexForumName) {
        this.id = id;
        this.melvodexForumId = melvodexForumId;
        this.subforumId = subforumId;
        this.name = name;
        this.description = description;
        this.logoUrl = logoUrl;
        this.url = url;
        this.parentForumId = parentForumId;
        this.parentForumName = parentForumName;
        this.categoryForumId = categoryForumId;
        this.level = level;
        this.isCategory = isCategory;
        this.isSubOnly = isSubOnly;
        this.isProtected = isProtected;
        this.subscribe = subscribe;
        this.canSubscribe = canSubscribe;
        this.canCreatePoll = canCreatePoll;
        this.hasChild = hasChild;
        this.forumData = forumData;
        this.notificationMode = notificationMode;
        this.hasNotificationMode = hasNotificationMode;
        this.muteStatus = muteStatus;
        this.imagesJSONArrayString = imagesJSONArrayString;
        this.melvodexForumLogo = melvodexForumLogo;
        this.melvodexForumName = melvodexForumName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMelvodexForumId() {
        return melvodexForumId;
    }

    public void setMelvodexForumId(String melvodexForumId) {
        this.melvodexForumId = melvodexForumId;
    }

    public String getSubforumId() {
        return subforumId;
    }

    public void setSubforumId(String subforumId) {
        this.subforumId = subforumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParentForumId() {
        return parentForumId;
    }

    public void setParentForumId(String parentForumId) {
        this.parentForumId = parentForumId;
    }

    public String getParentForumName() {
        return parentForumName;
    }

    public void setParentForumName(String parentForumName) {
        this.parentForumName = parentForumName;
    }

    public String getCategoryForumId() {
        return categoryForumId;
    }

    public void setCategoryForumId(String categoryForumId) {
        this.categoryForumId = categoryForumId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void setIsCategory(boolean isCategory) {
        this.isCategory = isCategory;
    }

    public boolean isSubOnly() {
        return isSubOnly;
    }

    public void setIsSubOnly(boolean isSubOnly) {
        this.isSubOnly = isSubOnly;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setIsProtected(boolean isProtected) {
        this.isProtected = isProtected;
    }

    public boolean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public boolean getCanSubscribe() {
        return canSubscribe;
    }

    public void setCanSubscribe(boolean canSubscribe) {
        this.canSubscribe = canSubscribe;
    }

    public boolean getCanCreatePoll() {
        return canCreatePoll;
    }

    public void setCanCreatePoll(boolean canCreatePoll) {
        this.canCreatePoll = canCreatePoll;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean getForumData() {
        return forumData;
    }

    public void setForumData(boolean forumData) {
        this.forumData = forumData;
    }

    public Integer getNotificationMode() {
        return notificationMode;
    }

    public void setNotificationMode(Integer notificationMode) {
        this.notificationMode = notificationMode;
    }

    public boolean getHasNotificationMode() {
        return hasNotificationMode;
    }

    public void setHasNotificationMode(boolean hasNotificationMode) {
        this.hasNotificationMode = hasNotificationMode;
    }

    public Boolean getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(Boolean muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getImagesJSONArrayString() {
        return imagesJSONArrayString;
    }

    public void setImagesJSONArrayString(String imagesJSONArrayString) {
        this.imagesJSONArrayString = imagesJSONArrayString;
    }

    public String getMelvodexForumLogo() {
        return melvodexForumLogo;
    }

    public void setMelvodexForumLogo(String melvodexForumLogo) {
        this.melvodexForumLogo = melvodexForumLogo;
    }

    public String getMelvodexForumName() {
        return melvodexForumName;
    }

    public void setMelvodexForumName(String melvodexForumName) {
        this.melvodexForumName = melvodexForumName;
    }

    /**
     * Kept in memory only. The initializer gives each new instance its own empty list, but Java
     * deserialization does not run the initializers of a Serializable class, so a deserialized
     * Subforum has this field null.
     */
    private transient java.util.ArrayList<Subforum> childForumList = new java.util.ArrayList<>();

    {
        // Runs for every constructor, before the constructor body, so any node not built through
        // the full constructor carries "-1" rather than null as parentForumId.
        canSubscribe = true;
        parentForumId = "-1";
    }

    /**
     * isSubscribe, canSubscribe and hasChild read the same fields as getSubscribe, getCanSubscribe
     * and getHasChild, so either name of each pair returns the same value.
     */
    public boolean isSubscribe() {
        return subscribe;
    }

    public boolean canSubscribe() {
        return canSubscribe;
    }

    public boolean hasChild() {
        return hasChild;
    }

    public boolean isLinkSubforum() {
        // TextUtils.isEmpty is true for null or a zero-length string, so a url of null or "" gives
        // false, and any other text, even a single space, gives true.
        return !android.text.TextUtils.isEmpty(url);
    }

    /**
     * Returns the live list, so adding to it changes this node; the setter stores the caller's
     * list without copying it and accepts null.
     */
    public java.util.ArrayList<Subforum> getChildForumList() {
        return childForumList;
    }

    public void setChildForumList(java.util.ArrayList<Subforum> childForumList) {
        this.childForumList = childForumList;
    }

    /** The image urls kept as a JSON array string. */
    public java.util.ArrayList<String> getImageList() {
        // A new list on every call, so callers can change it without affecting
        // imagesJSONArrayString.
        java.util.ArrayList<String> list = new java.util.ArrayList<String>();
        // A null or empty string returns the empty list without trying to parse.
        if (android.text.TextUtils.isEmpty(imagesJSONArrayString)) {
            return list;
        }
        try {
            // Only this constructor can throw JSONException here. Text that is not a JSON array,
            // such as "{}", lands in the catch, and the method returns an empty list.
            org.json.JSONArray array = new org.json.JSONArray(imagesJSONArrayString);
            for (int i = 0; i < array.length(); i++) {
                // optString turns each element into text, so ["a",2] yields "a" and "2".
                list.add(array.optString(i));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Two subforums are the same when forum and subforum ids match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Subforum)) {
            return false;
        }
        // id, name and every flag are ignored, so two objects with the same melvodexForumId and
        // subforumId are equal even if their other fields differ, and two objects with both ids
        // null are also equal.
        Subforum other = (Subforum) o;
        return java.util.Objects.equals(melvodexForumId, other.melvodexForumId)
                && java.util.Objects.equals(subforumId, other.subforumId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects land in the same
        // bucket. Changing either id while the object sits in a HashSet or serves as a HashMap key
        // leaves it filed under its old hash.
        return java.util.Objects.hash(melvodexForumId, subforumId);
    }

}
