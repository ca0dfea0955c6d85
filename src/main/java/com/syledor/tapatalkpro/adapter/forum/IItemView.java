package com.syledor.tapatalkpro.adapter.forum;

import android.view.View;

/**
 * A list item that builds its own row view.
 */
public interface IItemView {
    View getItemView();
}
