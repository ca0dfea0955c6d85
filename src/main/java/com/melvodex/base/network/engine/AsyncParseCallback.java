/*
 * Single-method contract that turns a raw response object into a typed value T.
 */
package com.melvodex.base.network.engine;

public interface AsyncParseCallback<T> {
    T asyncParse(Object response);
}
