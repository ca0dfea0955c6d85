/*
 * Checks runtime permissions and, when one is missing, requests it through the given Fragment if
 * there is one, or else through the Activity. The check methods return true only when the
 * permission is already granted. False means a request was started, and its outcome arrives later
 * in onRequestPermissionsResult under one of the REQUEST_* codes. The location check is skipped
 * when the application reports isPro or isByo.
 */
package com.melvodex.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import com.melvodex.base.application.TKBaseApplication;

public class PermissionUtil {

  /**
   * These request codes are passed to requestPermissions, and the callback that receives the
   * result has to match on them.
   */
  public static final int REQUEST_LOCATION_AND_ACCOUNTS_PERMISSIONS = 1;
  public static final int REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION = 2;
  public static final int REQUEST_GET_ACCOUNTS_PERMISSION = 3;

  public static boolean checkAndRequestWritePermissionIfNotGranted(final Activity activity, Fragment fragment) {

    // On Android 13 (TIRAMISU) and later, the storage check uses READ_MEDIA_IMAGES instead, still
    // under request code 2, so result handlers see the same code on every version.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
        if (fragment != null) {
          // Requesting through the fragment routes the result to the fragment's callback rather
          // than the activity's.
          fragment.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION);
        } else {
          activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION);
        }
        return false;
      } else {
        return true;
      }
    }

    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if(fragment != null)
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION);
      else
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_SOTRAGE_PERMISSION);
      return false;
    } else {
      return true;
    }
  }

  public static boolean checkIfHasGetAccountsPermissionIfNotThenRequest(final Activity activity, Fragment fragment) {

    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
      if(fragment == null)
        activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS_PERMISSION);
      else
        fragment.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS_PERMISSION);
      return false;
    }
    else {
      return true;
    }
  }

    public static boolean isLocationPermissionGranted(Context context) {
        // When the application reports isPro or isByo, location is treated as granted without
        // asking the system.
        if(TKBaseApplication.getInstance().isPro() || TKBaseApplication.getInstance().isByo())
          return true;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAndRequestWritePermissionIfNotGranted(final Activity activity) {
      // Passing null sends any request through the activity.
      return checkAndRequestWritePermissionIfNotGranted(activity, null);
    }

    public static void requestLocationPermissionIfNotGranted(final Activity activity) {
       // Nothing is returned. A result with request code 1 reaches the activity only when the
       // permission was missing and a request was made.
       if(ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_AND_ACCOUNTS_PERMISSIONS);
       }
    }
}
