/*
 * Binds a slot with no views of its own, starting a load through the listener unless it has
 * already loaded successfully; updateMargins skips these rows.
 */
package ads;

import adevents.AdSlotListener;

import android.view.View;

public final class PlaceholderHolder extends AdHolder {


  public PlaceholderHolder(View itemView) {
    super(itemView);
  }

  @Override
  public final void bind(AdSlot ad, AdSlotListener mListener) {
    this.ad = ad;
    if (!ad.hasLoadedSuccess) {
      ad.loadAd(mListener);
    }
  }

}
