/*
 * Per-position rule that tells CardItemDecoration which items get spacing and which get elevation.
 */
package com.syledor.tapatalkpro.view;

public interface CardSpacingRule {
    boolean needsTopSpacing(int position);
    boolean needsElevation(int position);
}
