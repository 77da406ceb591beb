/*
 * Source-only annotation whose constants hold the string keys for the five ad placements.
 */
package com.fast.tools.nativec.vpntap.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @apiNote 广告位常量
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdSpace {
    String AdMainNative = "home_native_ad";
    String AdResultNative = "result_native_ad";
    String AdConnect = "connect_ad";
    String AdLoading = "loading_ad";
    String AdMainBack = "main_back_ad";
}
