// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): MaxErrorCode, and the no-fill error the stand-in ads end in.
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;

    public static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }

            @Override
            public String toString() {
                return "MaxError{code=" + NO_FILL + ", message=No Fill}";
            }
        };
    }
}
