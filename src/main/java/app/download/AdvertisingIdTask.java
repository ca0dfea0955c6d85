package app.download;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.melvodex.base.util.L;

import app.base.BaseActivity;

/**
 * One thread class with two jobs, chosen by type. Type 0 fetches the advertising ID, and type 1
 * loops on d2.b_2 under the decoder thread name.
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
				// Any failure is logged and leaves the stored ID null, so the thread never ends
				// with an exception.
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
				} catch (IllegalStateException | GooglePlayServicesRepairableException e) {
					L.e(e);
				} catch (Exception e) {
					L.e(e);
				}
				final String id = adInfo != null ? adInfo.getId() : null;
				AdvertisingIdHolder.advertisingId =  id;
				return;
		}
		final d2.b_2 outer = (d2.b_2) target;
		try {
			// Spins while g() returns true. An interrupt is rethrown as an unchecked exception.
			while (outer.g()) {
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public AdvertisingIdTask(d2.b_2 out) {
		super("ExoPlayer:SimpleDecoder");
		this.type = 1;
		this.target = out;
	}
}
