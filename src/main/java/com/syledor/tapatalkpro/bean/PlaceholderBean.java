/*
 * Declares an empty final class with no members, which no other class can extend.
 */
package com.syledor.tapatalkpro.bean;

public final class PlaceholderBean {
}
