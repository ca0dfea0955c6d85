/*
 * Outcome of a forum search: the reply status and the parsed forums, which may be null.
 */
package app.onboarding2;

import java.util.ArrayList;

public final class OnboardingResult {

    public boolean status;
    public ArrayList forums;

}
