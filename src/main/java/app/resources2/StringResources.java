/*
 * Thirteen named int values in non-final static fields of an abstract class, listed in name order
 * with rising values, from 2131886456 to 2131887315.
 */
package app.resources2;

public abstract class StringResources {
	public static int cuebiq_appkey = 2131886456;
	public static int default_web_client_id = 2131886469;
	/**
	 * Upper-case letters sort before lower-case ones, so facebookClientToken comes before
	 * facebookapplicationId, and its value, 2131886587, is the smaller of the two.
	 */
	public static int facebookClientToken = 2131886587;
	public static int facebookapplicationId = 2131886589;
	public static int firebase_database_url = 2131886632;
	public static int ga_debug = 2131886705;
	public static int ga_trackingId = 2131886706;
	public static int gcm_defaultSenderId = 2131886707;
	public static int google_api_key = 2131886717;
	public static int google_app_id = 2131886718;
	public static int google_crash_reporting_api_key = 2131886719;
	public static int google_storage_bucket = 2131886721;
	public static int project_id = 2131887315;
}
