/*
 * Holds a context field; its static initializer makes one random UUID string and keeps no
 * reference to it.
 */
package adapter;

import android.content.Context;

import java.util.UUID;

public final class UuidHolder {
    public Context context;

    static {
        UUID.randomUUID().toString();
    }
}
