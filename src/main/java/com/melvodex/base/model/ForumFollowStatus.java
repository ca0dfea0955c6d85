package com.melvodex.base.model;

/**
 * How following a forum signs the user on: at once (AUTO_SSO), later (DELAY), or not said.
 */
public enum ForumFollowStatus {
    UNDEFINED(0),
    AUTO_SSO(1),
    DELAY(2);

    private final int value;

    ForumFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ForumFollowStatus valueOf(int value) {
        for (ForumFollowStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNDEFINED;
    }
}
