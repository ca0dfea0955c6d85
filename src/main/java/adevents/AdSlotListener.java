package adevents;

/**
 * Told by AdSlot how its ad load goes: loaded, shown once a show was asked for, or failed.
 * Each step is optional to handle.
 */
public abstract class AdSlotListener {
    public void onAdLoaded() {
    }

    public void onAdShown() {
    }

    public void onAdLoadFailed() {
    }
}
