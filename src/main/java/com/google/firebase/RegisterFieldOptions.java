package com.google.firebase;

import com.melvodex.base.model.CustomRegisterField;

import java.util.HashMap;

/**
 * The choices of a custom sign-up field, key to label, from its "key=label|key=label" options;
 * null when the field has none.
 */
public final class RegisterFieldOptions {

    private RegisterFieldOptions() {
    }

    public static HashMap parse(CustomRegisterField field) {
        if (field.options == null || field.options.isEmpty()) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String pair : field.options.split("\\|")) {
            String[] parts = pair.split("=");
            if (parts.length >= 2) {
                map.put(parts[0], parts[1]);
            }
        }
        return map;
    }
}
