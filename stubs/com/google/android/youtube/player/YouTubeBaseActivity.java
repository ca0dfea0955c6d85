// Stand-in for the YouTube Android Player API (not served by any registry): the base activity of player screens.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
