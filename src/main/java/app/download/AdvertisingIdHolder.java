/*
 * Shares one advertising ID string across the program through a static field.
 */
package app.download;

public abstract class AdvertisingIdHolder {
	 public static String advertisingId;

}
