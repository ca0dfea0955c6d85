/*
 * Runs on its own thread to ask Google Play services for the advertising ID of the given activity
 * and stores the result in AdvertisingIdHolder. The only constructor sets type 0, so run takes
 * that branch. Any caught exception leaves adInfo null.
 */
package app.download;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melvodex.base.util.L;

import app.base.BaseActivity;

/**
 * Thread that fetches the advertising ID (type 0).
 */
public final class AdvertisingIdTask extends Thread {
	public final int type;
	public final Object target;


	public AdvertisingIdTask(BaseActivity activity) {
		this.target = activity;
		this.type = 0;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 0:
				BaseActivity activity = (BaseActivity) this.target;

				AdvertisingIdClient.Info adInfo = null;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
				} catch (IllegalStateException | GooglePlayServicesRepairableException e) {
					L.e(e);
				} catch (Exception e) {
					L.e(e);
				}
				// A failed lookup still overwrites any earlier stored ID with null.
				final String id = adInfo != null ? adInfo.getId() : null;
				AdvertisingIdHolder.advertisingId =  id;
				return;
		}
	}
}
