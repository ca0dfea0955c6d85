package com.syledor.tapatalkpro.bean;

import java.io.Serializable;

/**
 * A forum entry of a public profile. PublicProfilesBean only stores the list, so it has to be
 * Serializable like the bean.
 */
public class PublicProfilesForum implements Serializable {
    private static final long serialVersionUID = 1L;
}
