/*
 * Empty final subclass of y0_2; it adds no members or behaviour.
 */
package app.forum.search;

import androidx.recyclerview.widget.y0_2;

public final class BaseSearchAdapter extends y0_2 {}
