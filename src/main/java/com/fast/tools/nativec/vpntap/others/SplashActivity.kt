/*
 * Shows a splash screen with a progress bar while an ad for the "loading_ad" slot is fetched, then
 * opens MainActivity. onResume starts the flow once, or again after an ad was closed with no
 * activity in the foreground. If ads are enabled it runs a timer animation and loads the ad;
 * otherwise it waits four seconds. The loader callback shows either a native ad, placed in one of
 * six lazily inflated stub layouts with a countdown close button, or a full-screen ad. Each step
 * waits on runProgressAnimation, which cancels any running animation, so only the latest end
 * action fires.
 */
package com.fast.tools.nativec.vpntap.others

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.facebook.ads.NativeAdLayout
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.main.CompanionService
import com.fast.tools.nativec.vpntap.main.MainActivity
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity
import app.ads.base.AdEventBase
import ad.preload.AdPreloadManager
import app.ads.model.AdBase
import app.ads.model.FullScreenAd
import app.ads.model.ViewAd
import ad.binding.AdViewBinder
import app.analytics.EventTracker
import app.cache.AccountCache
import app.cache.AppConfigCache
import app.domain.ServerApi
import ads.provider.networks.AdmobNativeAd
import ads.provider.networks.FacebookNativeProvider
import ads.provider.networks.FeedAdRenderer
import android.animation.AnimatorListenerAdapter
import app.util.ContextExtKt
import app.locale.TimeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : BaseCompatActivity() {

    companion object {
        /**
         * Kept in the companion so it outlives this instance; it stays false until the first
         * onStop and chooses the event name in recordShowChance.
         */
        var isHotStart = false
            private set

        /**
         * Set by an impression or by showNativeAd and reset by each load; the timer's end action
         * skips launching MainActivity while it is true.
         */
        var adShown = false
    }

    /**
     * Inflated from ViewStubs on first use. The isInitialized checks stop a stub from being
     * inflated twice, because after inflation the stub leaves the hierarchy and findViewById on
     * its id returns null.
     */
    private lateinit var largeGoogleAdView: UnifiedNativeAdView
    private lateinit var smallGoogleAdView: UnifiedNativeAdView
    private lateinit var largeFacebookAdLayout: NativeAdLayout
    private lateinit var smallFacebookAdLayout: NativeAdLayout
    private lateinit var largeCustomAdGroup: ViewGroup
    private lateinit var smallCustomAdGroup: ViewGroup

    private var progressAnimator: ValueAnimator? = null
    // The close-button countdown of the native ad; cancelled when the splash is destroyed.
    private var countdownJob: Job? = null

    /**
     * When set from the "back_app" extra, onCreate skips ServerApi.refreshAll.
     */
    private var fromBackApp = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Back presses are ignored until the native ad's countdown ends.
     */
    private var canExit = false
    private var launched = false

    /**
     * Together these decide whether onResume restarts the flow: once at first, then again only
     * after an ad was dismissed in the background.
     */
    private var started = false
    private var adDismissed = false
    /**
     * Blocks overlapping loads; it is cleared in both showAd and onAdError.
     */
    private var loadingAd = false

    /**
     * When true, the timer uses a fixed 4000 ms and onCreate skips prefetching ads.
     */
    private val useFixedDelay = AccountCache.instance.isVipUserValue()

    /**
     * Read once when the instance is built; when false, the ad flow is skipped and MainActivity
     * gets first_startup=true.
     */
    private var adEnabled = AppConfigCache.instance.checkAndMarkUsedApp()
    /**
     * Makes sure the show-chance event is logged at most once per load; startSplashTimer resets
     * it.
     */
    private val endActionRan = AtomicBoolean(false)

    /**
     * The launched flag makes repeat calls from the timer, the ad callbacks, the close button and
     * the countdown do nothing after the first one.
     */
    private fun startMainActivity(firstStartup: Boolean = false) {
        if (launched) {
            return
        }
        launched = true
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("first_startup", firstStartup)
        startActivity(intent)

        finish()
    }

    /**
     * The first caller logs the current adShown value. For example, if onStop runs before an
     * impression, "false" is logged and the later impression logs nothing.
     */
    private fun recordShowChance() {
        if (!endActionRan.getAndSet(true)) {
            val result = if (adShown) "true" else "false"
            EventTracker.get()
                .logKeyValueAction(if (isHotStart) "hot_start_show_chance" else "cold_start_show_chance",
                    "result",
                    result)
        }
    }

    private fun startSplashTimer() {
        // The timer races the ad load. A later runProgressAnimation call from the ad callbacks
        // cancels this one, so this end action only runs if no ad result arrives within the wait
        // time.
        runProgressAnimation(if (useFixedDelay) 4000L else APP.loadingWaitTime) {
            if (!adShown) {
                startMainActivity()
            }
        }

        // Reset before loading so a restart after a dismissed ad logs the show chance again.
        endActionRan.set(false)

        loadSplashAd()
    }

    private fun loadSplashAd() {
        if (loadingAd) {
            return
        }
        loadingAd = true
        adShown = false

        val startTime = TimeProvider.elapsedMillis()

        AdPreloadManager.loadAd(APP.appContext, "loading_ad", object : AdEventBase() {
            override fun showAd(ad: AdBase, isCache: Boolean) {
                loadingAd = false

                // If the ad arrives while the splash is paused, the ad is put back in the cache
                // and the splash closes without opening MainActivity.
                if (isPaused()) {
                    AdPreloadManager.cacheAd("loading_ad", ad)
                    finish()
                    return
                }

                // Replaces the timer animation. The remaining progress fills in one second before
                // the ad is shown, and the state is checked again because the activity may have
                // been paused in that second.
                runProgressAnimation(1000) {
                    if (isPaused()) {
                        AdPreloadManager.cacheAd("loading_ad", ad)
                        finish()
                        return@runProgressAnimation
                    }

                    if (ad is ViewAd<*>) {
                        showNativeAd(ad)
                    } else if (ad is FullScreenAd) {
                        if (ad.isReady) {
                            ad.showAd(this@SplashActivity)
                        } else {
                            startMainActivity()
                        }
                    }
                }
            }

            override fun onAdError(error: String, errorCode: Int) {
                loadingAd = false

                recordShowChance()

                // Keep the splash visible for at least two seconds in total
                val elapsed = TimeProvider.elapsedMillis() - startTime
                // Worked example: an error after 500 ms gives a 1500 ms animation, and an error
                // after 3000 ms gives 800 ms.
                val minElapsed = 2000L
                if (elapsed < minElapsed) {
                    runProgressAnimation(minElapsed - elapsed) {
                        startMainActivity()
                    }
                } else {
                    runProgressAnimation(800L) {
                        startMainActivity()
                    }
                }
            }

            override fun onAdImpression() {
                adShown = true
                recordShowChance()
            }

            override fun onAdClosed() {
                // If no activity is in the foreground, the logo is hidden and adDismissed makes
                // the next onResume run the whole flow again.
                if (APP.instance.hasForegroundActivity()) {
                    startMainActivity()
                } else {
                    // The flow starts over in onResume
                    adDismissed = true

                    findViewById<Group>(R.id.group_logo).visibility = View.GONE
                }
            }

            override fun onAdLoaded() {
            }
        })
    }

    private fun showNativeAd(viewAd: ViewAd<*>) {
        val logoGroup = findViewById<Group>(R.id.group_logo)
        logoGroup.visibility = View.GONE

        // Without a native config there is nothing to lay out, so the app goes straight on.
        val nativeConfig = viewAd.nativeConfig ?: run {
            startMainActivity()
            return
        }

        // Pick the large layout with the configured probability
        val useLarge = Random().nextInt(100) < nativeConfig.topRatio * 100

        var container: ViewGroup? = null
        if (viewAd is AdmobNativeAd) {
            if (useLarge) {
                if (!::largeGoogleAdView.isInitialized) {
                    largeGoogleAdView =
                        findViewById<ViewStub>(R.id.large_google_ad_stub).inflate() as UnifiedNativeAdView
                }
                container = largeGoogleAdView
            } else {
                if (!::smallGoogleAdView.isInitialized) {
                    smallGoogleAdView =
                        findViewById<ViewStub>(R.id.small_google_ad_stub).inflate() as UnifiedNativeAdView
                }
                container = smallGoogleAdView
            }
        } else if (viewAd is FacebookNativeProvider) {
            if (useLarge) {
                if (!::largeFacebookAdLayout.isInitialized) {
                    largeFacebookAdLayout =
                        findViewById<ViewStub>(R.id.large_facebook_ad_stub).inflate() as NativeAdLayout
                }
                container = largeFacebookAdLayout
            } else {
                if (!::smallFacebookAdLayout.isInitialized) {
                    smallFacebookAdLayout =
                        findViewById<ViewStub>(R.id.small_facebook_ad_stub).inflate() as NativeAdLayout
                }
                container = smallFacebookAdLayout
            }
        } else if (viewAd is FeedAdRenderer) {
            if (useLarge) {
                if (!::largeCustomAdGroup.isInitialized) {
                    largeCustomAdGroup =
                        findViewById<ViewStub>(R.id.large_custom_ad_stub).inflate() as ViewGroup
                }
                container = largeCustomAdGroup
            } else {
                if (!::smallCustomAdGroup.isInitialized) {
                    smallCustomAdGroup =
                        findViewById<ViewStub>(R.id.small_custom_ad_stub).inflate() as ViewGroup
                }
                container = smallCustomAdGroup
            }
        } else {
            return
        }

        // Set before binding so that a timer still running does not launch MainActivity over the
        // ad.
        adShown = true
        recordShowChance()
        AdViewBinder.instance.bindView(viewAd, container, nativeConfig)
        container?.findViewById<Button>(R.id.btn_close)?.let { btn ->
            val params = btn.layoutParams
            // closeSize is in dp and is converted to pixels for both sides.
            params.width = ContextExtKt.dipToPx(this, nativeConfig.closeSize)
            params.height = ContextExtKt.dipToPx(this, nativeConfig.closeSize)
            btn.layoutParams = params
            btn.setOnClickListener { startMainActivity() }
            btn.setBackgroundResource(R.drawable.close_ad_bg)
            // The button cannot be tapped until the countdown ends.
            btn.isClickable = false

            // Auto-skip needs a non-zero skipTs; with skipTs 0 the loop is skipped and the close
            // button becomes usable at once.
            val isAutoSkip = nativeConfig.autoSkip && nativeConfig.skipTs != 0

            // Count down on the close button, then either leave or let the user close
            countdownJob = GlobalScope.launch(Dispatchers.Main) {
                // Worked example: skipTs 3 shows 3, 2, 1, 0 over three seconds, then allows exit.
                var skipRemaining = nativeConfig.skipTs
                btn.text = skipRemaining.toString()
                while (skipRemaining > 0) {
                    delay(1000)
                    skipRemaining -= 1
                    btn.text = skipRemaining.toString()
                }
                canExit = true
                if (isAutoSkip) {
                    startMainActivity()
                } else {
                    btn.text = ""
                    btn.isClickable = true
                    btn.setBackgroundResource(R.drawable.close_ad_x)
                }
            }
        }
    }

    override fun onBackPressed() {
        if (!canExit) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The service is started on every create, before the intent is read.
        CompanionService.start()

        fromBackApp = intent.getBooleanExtra("back_app", false)

        if (!useFixedDelay) {
            AdPreloadManager.prefetchAds()
        }

        // Resets the guards when the activity is created.
        launched = false
        canExit = false

        if (!fromBackApp) {
            ServerApi.refreshAll()
        }
    }

    override fun onResume() {
        super.onResume()

        // adDismissed is cleared here so a single dismissal restarts the flow only once.
        if (!started || adDismissed) {
            started = true
            adDismissed = false

            findViewById<Group>(R.id.group_logo).visibility = View.VISIBLE

            if (adEnabled) {
                startSplashTimer()
            } else {
                runProgressAnimation(4000L) {
                    startMainActivity(true)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        recordShowChance()

        // Any splash created after this stop logs under hot_start.
        isHotStart = true
    }

    override fun onDestroy() {
        // Stops the countdown coroutine from touching views or opening MainActivity after the
        // activity is destroyed.
        countdownJob?.cancel()
        super.onDestroy()
    }

    /**
     * Animates from the bar's current progress to 100 over the given duration, so a second call
     * only fills the remaining gap. For example, a bar at 60 with 1000 ms goes 60 to 100 in one
     * second. Cancelling the previous animator suppresses its end action.
     */
    private fun runProgressAnimation(duration: Long, endAction: () -> Unit) {
        progressAnimator?.cancel()

        progressAnimator =
            ValueAnimator.ofInt(findViewById<ProgressBar>(R.id.progress_bar).progress, 100).apply {
                this.duration = duration
                interpolator = AccelerateInterpolator()

                addUpdateListener {
                    findViewById<ProgressBar>(R.id.progress_bar).progress = it.animatedValue as Int
                }
                addListener(AnimatorEndListener(endAction))
                start()
            }
    }

    // Runs the end action only when the animation finished without being cancelled
    private class AnimatorEndListener(private val endAction: () -> Unit) :
        AnimatorListenerAdapter() {
        /**
         * Android calls onAnimationEnd after onAnimationCancel, so this flag is what keeps a
         * cancelled animation from running its action.
         */
        private var cancelled = false

        override fun onAnimationCancel(animator: Animator?) {
            cancelled = true
        }

        override fun onAnimationEnd(animator: Animator?) {
            if (!cancelled) {
                endAction()
            }
        }
    }
}
