/*
 * Interface with one method that returns a string for the implementing object.
 */
package com.melvodex.base.util;

public interface Spliceable {

    String getSpliceString();
}
