package com.syledor.tapatalkpro.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * Base of the older list beans: the local file of the row's icon once it has been downloaded.
 */
public class BaseBean implements Serializable {

    private String localIconUri;

    public String getLocalIconUri() {
        return localIconUri;
    }

    public void setLocalIconUri(String localIconUri, Context context) {
        this.localIconUri = localIconUri;
    }
}
