package com.melvodex.postlib.model;

/**
 * The VIP awards a post got: how many, and whether the user gave one.
 */
public class PostVipAwardStatus {

    private int count;
    private boolean highLight;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }
}
