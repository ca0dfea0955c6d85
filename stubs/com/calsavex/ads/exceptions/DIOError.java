// Stand-in for the display.io SDK's DIOError (renamed com.calsavex.ads).
package com.calsavex.ads.exceptions;

public class DIOError extends Exception {
    public DIOError(String message) {
        super(message);
    }
}
