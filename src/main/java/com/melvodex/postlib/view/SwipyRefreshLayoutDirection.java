package com.melvodex.postlib.view;

/**
 * The edges of a SwipyRefreshLayout a pull may refresh from.
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
