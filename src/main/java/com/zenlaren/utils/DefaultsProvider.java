/*
 * Shares the Defaults singleton with implementers as an interface constant.
 */
package com.zenlaren.utils;

public interface DefaultsProvider {
    Defaults defaults = Defaults.instance;
}
