package com.syledor.tapatalkpro.adapter;

/**
 * A list adapter whose list keeps one checked row.
 */
public interface ItemCheckedable {
    int getCheckedItemPosition();
}
