// Stand-in for Facebook Audience Network 6.x (com.facebook.android:audience-network-sdk, not served here): AudienceNetworkActivity.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
