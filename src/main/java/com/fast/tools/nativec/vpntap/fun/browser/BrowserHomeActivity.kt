/*
 * Shows a browser start screen whose search bar and site shortcuts open BrowserActivity, and fills
 * one native ad slot. onCreate asks AdPreloadManager for the "browse_native" placement. Its
 * callback hides all three ad containers, then shows and binds only the one that matches the ad's
 * concrete type. The bound ad is kept in nativeAd so onDestroy can release it.
 */
package com.fast.tools.nativec.vpntap.`fun`.browser

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.ads.NativeAdLayout
import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import app.lib.core.main.base.ViewIds
import app.ads.base.AdEventBase
import app.ads.model.AdBase
import app.ads.model.ViewAd
import ads.provider.networks.AdmobNativeAd
import ads.provider.networks.FacebookNativeProvider
import ads.provider.networks.FeedAdRenderer
import ad.preload.AdPreloadManager
import app.analytics.EventTracker
import app.cache.AccountCache
import ad.binding.AdViewBinder

class BrowserHomeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set only in showAd, just before the container is chosen, and released in onDestroy; it stays
     * null for VIP users or when the ad is not a ViewAd.
     */
    private var nativeAd : ViewAd<*>? = null

    /**
     * The browser launches from onAnimationEnd, so navigation waits until anim_translate_y150
     * finishes on the main container. The listener is attached in the same call as startAnimation,
     * before the animation draws a frame.
     */
    fun openUrlWithAnimation(url: String) {
        val anim =
            AnimationUtils.loadAnimation(this, R.anim.anim_translate_y150)
        findViewById<ConstraintLayout>(ViewIds.layoutMainContainer).startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                BrowserActivity.launch(this@BrowserHomeActivity, url)
            }
        })
    }

    /**
     * A result with resultCode 200 closes this screen as well; any other code leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both the search bar and tv_website pass an empty URL, but tv_website launches at
            // once without the animation.
            R.id.search_puppet -> openUrlWithAnimation("")
            R.id.tv_website -> BrowserActivity.launch(this, "")

            R.id.img_tiktok -> {
                // Only this shortcut and the next log an EventTracker action before opening; the
                // others open without logging.
                EventTracker.instance.logAction("click_browse_tiktok")
                openUrlWithAnimation("www.tiktok.com")
            }
            R.id.img_facebook -> {
                EventTracker.instance.logAction("click_browse_facebook")
                openUrlWithAnimation("www.facebook.com")
            }
            R.id.img_twitter -> openUrlWithAnimation("www.twitter.com")
            R.id.img_gmail -> openUrlWithAnimation("mail.google.com")
            R.id.img_back -> finish()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both navigation arrows start disabled, and nothing in this class enables them again.
        findViewById<ImageView>(ViewIds.navigationLeft).isEnabled = false
        findViewById<ImageView>(ViewIds.navigationRight).isEnabled = false

        AdPreloadManager.loadAd(
            APP.instance,
            "browse_native",
            object :
                AdEventBase() {

                override fun showAd(ad: AdBase, isPreload: Boolean) {
                    // Every container is hidden first, so a repeated callback leaves at most one
                    // network's layout visible, and VIP users return with all slots hidden.
                    findViewById<View>(ViewIds.layoutMainFb).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutMainPangle).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutMainAdmob).visibility = View.GONE

                    if (AccountCache.instance.isVipUserValue) return
                    val ad = ad as? ViewAd<*> ?: return
                    nativeAd = ad
                    // AdmobNativeAd is checked first and needs a UnifiedNativeAdView.
                    // FeedAdRenderer uses the plain ViewGroup at layoutMainPangle, and
                    // FacebookNativeProvider needs a NativeAdLayout. Any other ViewAd returns
                    // without binding, although it is still stored in nativeAd.
                    val adViewContainer = when(ad){
                        is AdmobNativeAd -> {
                            findViewById<View>(ViewIds.layoutMainAdmob).visibility =
                                View.VISIBLE
                            findViewById<UnifiedNativeAdView>(ViewIds.layoutMainAdmob)
                        }
                        else -> {
                            when (ad) {
                                is FeedAdRenderer -> {
                                    findViewById<View>(ViewIds.layoutMainPangle).visibility =
                                        View.VISIBLE
                                    findViewById<ViewGroup>(ViewIds.layoutMainPangle)
                                }

                                is FacebookNativeProvider -> {
                                    findViewById<View>(ViewIds.layoutMainFb).visibility = View.VISIBLE
                                    findViewById<NativeAdLayout>(ViewIds.layoutMainFb)
                                }

                                else -> return
                            }
                        }
                    }
                    AdViewBinder.instance.bindView(ad, adViewContainer, ad.nativeConfig)
                }
            }
        )
    }

    override fun onDestroy() {
       nativeAd?.release()
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_browser_home
    }
}
