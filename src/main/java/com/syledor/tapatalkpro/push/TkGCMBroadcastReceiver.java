/*
 * A broadcast receiver whose onReceive body is empty, so any intent delivered to it has no effect.
 */
package com.syledor.tapatalkpro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TkGCMBroadcastReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
  }
}
