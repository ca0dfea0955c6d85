/*
 * Holds two shared factory instances, each created once at class load with the argument 17.
 */
package app.factories;

import media.selection.InterstitialFactory;
import media.subtitle.BannerFactory;

public abstract class Injectors {
    public static final InterstitialFactory primaryFactory = new InterstitialFactory(17);
    public static final BannerFactory secondaryFactory = new BannerFactory(17);
}
