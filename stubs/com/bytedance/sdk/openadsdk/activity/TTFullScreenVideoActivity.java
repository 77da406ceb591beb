// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): activity.TTFullScreenVideoActivity.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTFullScreenVideoActivity extends Activity {
}
