package com.syledor.tapatalkpro.dialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Has no fields, so loading the class leaves no state behind.
 */
public final class DialogStateHolder {

    static {
        // the flag created here is not kept
        new AtomicBoolean(false);
    }
}
