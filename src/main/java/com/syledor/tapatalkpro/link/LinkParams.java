/*
 * Plain holder for a forum id and Android context used together.
 */
package com.syledor.tapatalkpro.link;

import android.content.Context;

public final class LinkParams {
    public int forumId;
    public Context context;
}
