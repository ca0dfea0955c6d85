/*
 * Lookup array filled once when the class loads, indexed by a delete style's ordinal and holding
 * case numbers 1 to 4.
 */
package com.syledor.tapatalkpro.view;

import com.autocompleteview.TokenCompleteTextView;

// Switch table from TokenDeleteStyle ordinals to case indices.
public abstract class TokenDeleteStyleMap {
    /**
     * Sized by the number of styles. Any style not assigned below keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$autocompleteview$TokenCompleteTextView$TokenDeleteStyle = new int[TokenCompleteTextView.TokenDeleteStyle.values().length];

    static {
        // Each assignment has its own try, so a style missing at run time leaves only its own slot
        // at 0 and class loading still succeeds.
        try {
            $SwitchMap$com$autocompleteview$TokenCompleteTextView$TokenDeleteStyle[TokenCompleteTextView.TokenDeleteStyle.Clear.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autocompleteview$TokenCompleteTextView$TokenDeleteStyle[TokenCompleteTextView.TokenDeleteStyle.PartialCompletion.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autocompleteview$TokenCompleteTextView$TokenDeleteStyle[TokenCompleteTextView.TokenDeleteStyle.ToString.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$autocompleteview$TokenCompleteTextView$TokenDeleteStyle[TokenCompleteTextView.TokenDeleteStyle._Parent.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
