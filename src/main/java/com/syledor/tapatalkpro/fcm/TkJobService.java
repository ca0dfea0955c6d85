/*
 * Declares a concrete subclass of OptionChangeListener that adds and overrides nothing.
 */
package com.syledor.tapatalkpro.fcm;

import job.OptionChangeListener;

public class TkJobService extends OptionChangeListener {

}
