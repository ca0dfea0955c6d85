/*
 * Plain holder of a name and two int values.
 */
package com.syledor.tapatalkpro.link;

public final class LinkInfo {
    public int first;
    public String name;
    public int second;
}
