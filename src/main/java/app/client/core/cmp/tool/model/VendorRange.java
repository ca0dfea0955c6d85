package app.client.core.cmp.tool.model;

/**
 * One entry of a range-encoded vendor list in a consent string: type '0' is a single vendor id,
 * '1' a start and end id; ids are kept as their 16-bit binary strings.
 */
public class VendorRange {
    public char type;
    public String singleId;
    public String startId;
    public String endId;
}
