/*
 * Contract for writing a parsed link's settings into a LinkOpenModeBean.
 */
package com.syledor.tapatalkpro.link;

import com.melvodex.base.model.LinkOpenModeBean;

public interface ResolvedLink {
    void applyTo(LinkOpenModeBean bean);
}
