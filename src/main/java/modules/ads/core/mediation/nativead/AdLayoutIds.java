/*
 * Copies the six container view ids into static fields, paired as top and middle for each ad
 * network.
 */
package modules.ads.core.mediation.nativead;

import com.free.unlimited.tapvpn.proxy.R;

/**
 * The six ad containers of activity_native_ad: an AdMob, a Facebook and a Pangle layout, each once
 * near the top and once in the middle.
 */
public final class AdLayoutIds {
    public static final int topUnified = R.id.top_unified, middleUnified = R.id.middle_unified;
    public static final int topFb = R.id.top_fb, middleFb = R.id.middle_fb;
    public static final int topPangle = R.id.top_pangle, middlePangle = R.id.middle_pangle;
}
