package compat;

/**
 * Static int ids named after a CoordinatorLayout widget style and notification text styles. The
 * fields are not final and can be reassigned.
 */
public abstract class AttachCallback {
     public static int Widget_Support_CoordinatorLayout = 2131952922;
     public static int Widget_Compat_NotificationActionContainer = 2131952612;
     public static int Widget_Compat_NotificationActionText = 2131952613;
     public static int TextAppearance_Compat_Notification_Title = 2131952146;
     public static int TextAppearance_Compat_Notification = 2131952138;
     public static int TextAppearance_Compat_Notification_Line2 = 2131952141;
     public static int TextAppearance_Compat_Notification_Time = 2131952144;
     public static int TextAppearance_Compat_Notification_Info = 2131952139;
}
