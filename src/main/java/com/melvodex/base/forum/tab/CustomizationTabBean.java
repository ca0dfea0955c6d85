/*
 * Holds one home-page tab: its numeric id, display name, a server visibility flag, a local
 * visibility flag and an optional type string. Java serialization goes through the private
 * writeObject and readObject pair. They write and read only the id, the name, the local flag and
 * the server flag, in that order. After deserialization mType is therefore null, and getTabType
 * reports "".
 */
package com.melvodex.base.forum.tab;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomizationTabBean implements Serializable {

    private static final long serialVersionUID = 5695117500863750108L;
    private int tabId;
    private String tabName;
    private boolean isShowByServer;
    private boolean isShowByLocal;
    //for byo tab
    private String mType;

    public CustomizationTabBean(int tabId, String tabName, boolean isShowByLocal) {
        this.tabId = tabId;
        this.tabName = tabName;
        this.isShowByLocal = isShowByLocal;
    }

    /**
     * Reads must follow the exact order writeObject uses. Any exception is swallowed, so fields
     * after the failing read keep their defaults. For example, a failed name read leaves both
     * flags false.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.tabId = in.readInt();
            this.tabName = (String) in.readObject();
            this.isShowByLocal = in.readBoolean();
            this.isShowByServer = in.readBoolean();
        } catch (Exception ignored){}
    }

    /**
     * The field order here is the stream format that readObject depends on. Reordering these
     * writes without changing readObject would swap the two flags. Exceptions are swallowed, so a
     * partial write is not reported.
     */
    private void writeObject(ObjectOutputStream out)  throws IOException {
        try {
            out.writeInt(tabId);
            out.writeObject(tabName);
            out.writeBoolean(isShowByLocal);
            out.writeBoolean(isShowByServer);
        } catch (Exception ignored){}
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomizationTabBean)) return false;
        CustomizationTabBean tab = (CustomizationTabBean) o;
        // Identity is the tab id alone, so two tabs with the same id but different names or flags
        // are equal.
        return tabId == tab.getTabId();
    }

    public int getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public String getTabType() {
        // Returns "" rather than null when no type was set, including after deserialization.
        return mType == null ? "" : mType;
    }

    public boolean isShowByLocal() {
        return isShowByLocal;
    }

    public boolean isShowByServer() {
        return isShowByServer;
    }

    public void setIsShowByLocal(boolean showByLocal) {
        isShowByLocal = showByLocal;
    }

    public void setIsShowByServer(boolean showByServer) {
        isShowByServer = showByServer;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTabType(String type) {
        mType = type;
    }
}
