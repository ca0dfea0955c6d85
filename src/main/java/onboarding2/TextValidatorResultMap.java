/*
 * Maps each TextValidator.Result ordinal to a switch case number: duplicated username 1, password
 * too short 2, too long 3, empty 4, and any other result stays 0.
 */
package onboarding2;

import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator;

public abstract class TextValidatorResultMap {
    // Case index of each text validation result, used by a switch over the result.
    public static final int[] RESULT_CASES = new int[TextValidator.Result.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            RESULT_CASES[TextValidator.Result.USERNAME_DUPLICATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            RESULT_CASES[TextValidator.Result.PASSWORD_LENGTH_TOO_SHORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            RESULT_CASES[TextValidator.Result.PASSWORD_LENGTH_TOO_LONG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            RESULT_CASES[TextValidator.Result.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
