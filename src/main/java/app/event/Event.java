/*
 * Immutable event value holding a required payload and priority, plus an optional productData
 * callback. The constructor rejects a null payload or priority, so equals and hashCode dereference
 * them freely and only productData needs null handling.
 */
package app.event;

import com.google.android.datatransport.Priority;

public final class Event {
    public final Object payload;
    public final Priority priority;
    public final AttachCallback productData;

    public Event(Object obj, Priority priority, AttachCallback attachCallback) {
        if (obj != null) {
            this.payload = obj;
            if (priority != null) {
                this.priority = priority;
                this.productData = attachCallback;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        // Payload is checked first, so when both are null the message names payload.
        throw new NullPointerException("Null payload");
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event other = (Event) obj;
            other.getClass();
            if (this.payload.equals(other.payload) && this.priority.equals(other.priority)) {
                AttachCallback attachCallback = this.productData;
                AttachCallback otherCallback = other.productData;
                // A null productData matches only another null; otherwise the callback's own
                // equals decides.
                if (attachCallback == null) {
                    if (otherCallback == null) {
                        return true;
                    }
                } else if (attachCallback.equals(otherCallback)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // Each field's hash is folded in by XOR and then multiplied by the same constant, so field
        // order matters and equal events give equal hashes.
        int hashCode = ((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ this.priority.hashCode()) * 1000003;
        AttachCallback attachCallback = this.productData;
        return (hashCode ^ (attachCallback == null ? 0 : attachCallback.hashCode())) * 1000003;
    }

    public final String toString() {
        // code and eventContext are fixed text here, not fields.
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + ", eventContext=null}";
    }
}
