/*
 * On each invoke call, builds a new File inside the app's internal files directory, named by the
 * store's filename; the context and store are fixed at construction.
 */
package com.zenlaren.storage;

import android.content.Context;

import java.io.File;

import functions.Provider;

public final class StoreFileSupplier implements Provider {
    public final Context context;
    public final FileStorageManager$Store store;

    public StoreFileSupplier(final Context context, final FileStorageManager$Store store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        return new File(this.context.getFilesDir(), this.store.getFilename());
    }
}
