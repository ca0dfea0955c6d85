/*
 * A callback interface with a single no-argument onStep notification.
 */
package com.syledor.tapatalkpro.ui;

public interface ObStepListener {
    void onStep();
}
