package ads2;

// Single-field wrapper for a value.
public final class ValueHolder {
    /**
     * Starts null and accepts any object type.
     */
    public Object value;
}
