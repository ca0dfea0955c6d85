/*
 * Holds a subforum, a topic and a position that starts at -1.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.cache.dao.entity.Subforum;
import com.melvodex.postlib.model.Topic;

public final class LinkTargetState {
    public Subforum subforum;
    public Topic topic;
    public int position = -1;
}
