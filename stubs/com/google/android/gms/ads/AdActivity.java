// Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, not served here): AdActivity.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Empty here; the real activity hosts full-screen ad content.
 */
public final class AdActivity extends Activity {
}
