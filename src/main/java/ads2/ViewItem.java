/*
 * List item keyed by view type and group id; the pos constructor argument is stored as groupId,
 * not position.
 */
package ads2;

public final class ViewItem {

    public final int type;
    public int groupId;
    public int position;
    public Object data;
    public String label = "";
    public String tag;
    public boolean visible = true;

    public ViewItem(int type) {
        this.type = type;
    }

    public ViewItem(int type, int pos, Object data) {
        this.type = type;
        this.groupId = pos;
        this.data = data;
    }

    public ViewItem(int type, int pos, String tag, java.util.ArrayList items) {
        this.type = type;
        this.groupId = pos;
        this.data = items;
        this.tag = tag;
    }

    /**
     * Only type and groupId take part in equality, and hashCode uses the same two fields: groupId
     * 2 with type 3 hashes to 31*2+3 = 65.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof ViewItem) {
            ViewItem o = (ViewItem) other;
            return o.groupId == groupId && o.type == type;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 31 * groupId + type;
    }
}
