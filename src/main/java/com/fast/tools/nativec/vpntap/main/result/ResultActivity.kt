/*
 * Shows the connect or disconnect result page: the server flag and name from the launching intent,
 * a status title and icon, an elapsed-connection timer and a native ad. onCreate reads the extras
 * written by start(), fills the header and calls loadNativeAd. Only for a connected result does it
 * begin a once-per-second Handler loop that refreshes the timer. onResume and onStop toggle
 * isPaused, so the loop keeps rescheduling but skips view updates while the page is hidden.
 * onDestroy releases the bound ad and clears the Handler.
 */
package com.fast.tools.nativec.vpntap.main.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.facebook.ads.NativeAdLayout
import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity

import app.lib.core.main.base.ViewIds
import app.ads.base.AdEventBase
import app.ads.model.AdBase
import app.ads.model.ViewAd
import ads.provider.networks.AdmobNativeAd
import ads.provider.networks.FacebookNativeProvider
import ads.provider.networks.FeedAdRenderer
import ad.preload.AdPreloadManager
import ad.binding.AdViewBinder
import app.analytics.EventTracker
import app.flags.CountryFlags
import app.cache.ConnectionCache
import app.util.AppHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResultActivity: BaseCompatActivity() {

    /**
     * The ad currently bound to the page, kept so onDestroy can release it.
     */
    private var nativeAd: AdBase? = null
    private var handler: Handler? = null
    private var startTime = 0L
    /**
     * Set in onStop and cleared in onResume; the timer runnable reads it to skip updates while the
     * page is stopped.
     */
    private var isPaused: Boolean = false
    /**
     * Becomes true once showAd accepts an ad; onStop reports it as a string.
     */
    private var adShown = false
    companion object {
        /**
         * These extra keys must match the ones read in onCreate, where a missing connect flag is
         * read as true.
         */
        fun start(activityCtx: Activity, countryCode: String, countryName: String, isConnect: Boolean) {
            val intent = Intent(activityCtx, ResultActivity::class.java)
            intent.putExtra("is_connect", isConnect)
            intent.putExtra("s_code", countryCode)
            intent.putExtra("s_name", countryName)
            activityCtx.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_result
    }

    /**
     * Polls AdPreloadManager once a second on the main thread until a callback reports an ad or an
     * error, or the page stops being active.
     */
    private fun loadNativeAd() {
        adShown = false
        val adEvent = object : AdEventBase() {
            // Cleared by both callbacks, which ends the retry loop at its next check.
            var loading = true
            override fun onAdError(error: String, code: Int) {
                loading = false
                // Only this error code collapses the ad containers; other errors still stop the
                // retries but leave the layout unchanged.
                if (code == 4097) {
                    findViewById<ImageView>(ViewIds.nativeHolder).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultAdmob).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultFb).visibility = View.GONE
                }
            }

            override fun showAd(ad: AdBase, isCache: Boolean) {
                loading = false

                // An ad that arrives after the page is finishing is handed back to
                // AdPreloadManager under the same key, rather than being bound to views that are
                // going away.
                if (isInactive()) {
                    AdPreloadManager.cacheAd("result_native_ad", ad)
                    return
                }
                nativeAd = ad
                adShown = true

                // Each branch shows only the container for the ad's network and hides the
                // placeholder image and the other containers. An ad of any other type ends here
                // without being bound.
                val viewRoot = if (ad is AdmobNativeAd) {
                    findViewById<ImageView>(ViewIds.nativeHolder).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultAdmob).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.layoutResultFb).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultPangle).visibility = View.GONE

                    findViewById<UnifiedNativeAdView>(ViewIds.layoutResultAdmob)
                } else if (ad is FacebookNativeProvider) {
                    findViewById<ImageView>(ViewIds.nativeHolder).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultAdmob).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultPangle).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultFb).visibility = View.VISIBLE

                    findViewById<NativeAdLayout>(ViewIds.layoutResultFb)
                } else if (ad is FeedAdRenderer) {
                    findViewById<ImageView>(ViewIds.nativeHolder).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultAdmob).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultFb).visibility = View.GONE
                    findViewById<View>(ViewIds.layoutResultPangle).visibility = View.VISIBLE

                    findViewById<ViewGroup>(ViewIds.layoutResultPangle)
                } else return
                AdViewBinder.instance.bindView(
                    ad as ViewAd<*>,
                    viewRoot,
                    ad.nativeConfig
                )

                // Posted so the scroll runs after the newly shown ad has been laid out, bringing
                // it into view at the bottom.
                findViewById<ScrollView>(ViewIds.scrollView).post {
                    findViewById<ScrollView>(ViewIds.scrollView).fullScroll(View.FOCUS_DOWN)
                }
            }
        }

        // Retry loading every second until an ad arrives or the page is no longer active
        GlobalScope.launch(Dispatchers.Main) {
            // Each pass starts a new load request; once a callback clears loading, the loop ends
            // at the next check, at most one second later.
            while (adEvent.loading && !isInactive()) {
                AdPreloadManager.loadAd(APP.appContext, "result_native_ad", adEvent)
                delay(1000L)
            }
        }
    }

    // The page is finishing or gone: a late ad is cached, and the load retries stop.
    private fun isInactive() = isFinishing || isDestroyed

    fun onBackClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults apply when the page is opened without start(): a connected result with an empty
        // country code and name.
        val isConnect: Boolean = intent.getBooleanExtra("is_connect", true)
        val countryCode: String = intent.getStringExtra("s_code") ?: ""
        val countryName: String = intent.getStringExtra("s_name") ?: ""

        findViewById<ImageView>(ViewIds.ivFlag).setImageResource(CountryFlags.instance.getFlagResource(countryCode))
        findViewById<TextView>(ViewIds.tvCountry).text = countryName
        findViewById<ImageView>(ViewIds.ivResultIcon).apply {
            if (isConnect) {
                this@ResultActivity.findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.connect_success)
                this@ResultActivity.findViewById<TextView>(ViewIds.tvState).text = getString(R.string.connected)
                setImageResource(R.drawable.result_connected)
            } else {
                this@ResultActivity.findViewById<TextView>(ViewIds.tvTitle).text = getString(R.string.connect_report)
                this@ResultActivity.findViewById<TextView>(ViewIds.tvState).text = getString(R.string.disconnected)
                setImageResource(R.drawable.result_disconnected)
            }
        }

        // The placeholder stays visible until showAd swaps in a network layout.
        findViewById<ImageView>(ViewIds.nativeHolder).visibility = View.VISIBLE
        findViewById<View>(ViewIds.layoutResultAdmob).visibility = View.GONE
        findViewById<View>(ViewIds.layoutResultFb).visibility = View.GONE

        loadNativeAd()

        // A cached time of zero or less falls back to now, so the timer starts at 00s.
        startTime = ConnectionCache.instance.getConnectedTime()
        if (startTime <= 0) {
            startTime = System.currentTimeMillis()
        }

        // updateTimer reuses this one StringBuilder, clearing it at the start of each call.
        val sb = StringBuilder()
        var time = 0L
        var h = 0L
        var m = 0L
        var s = 0L

        var hText = ""
        var mText = ""
        var sText = ""

        fun updateTimer() {
            sb.setLength(0)

            time =
                (System.currentTimeMillis() - startTime) / 1000L

            // Worked example: 3725 s elapsed gives h = 1, remainder 125, m = 2 and s = 5, shown as
            // 01h 02m 05s with tvZero empty. 65 s puts 00h in tvZero and 01m 05s in tvUsed. 5 s
            // puts 00h 00m in tvZero and 05s in tvUsed.
            h = time / 3600
            time = time % 3600
            m = time / 60
            s = time % 60

            // Each unit below 10 gets a leading zero; hours of 100 or more print all their digits.
            hText = if (h < 10) "0${h}h" else "${h}h"
            mText = if (m < 10) "0${m}m" else "${m}m"
            sText = if (s < 10) "0${s}s" else "${s}s"

            if (h > 0) {
                findViewById<TextView>(ViewIds.tvZero).text = ""
                findViewById<TextView>(ViewIds.tvUsed).text =
                    sb.append(hText).append(" ").append(mText).append(" ").append(sText)
            } else if (m > 0) {
                findViewById<TextView>(ViewIds.tvZero).text = "00h "
                findViewById<TextView>(ViewIds.tvUsed).text =
                    sb.append(mText).append(" ").append(sText)
            } else {
                findViewById<TextView>(ViewIds.tvZero).text = "00h 00m "
                findViewById<TextView>(ViewIds.tvUsed).text = sText
            }
        }

        // A disconnect result shows the elapsed time once and never starts the ticking loop.
        if (!isConnect) {
            updateTimer()

            return
        }

        handler = Handler()
        // The runnable reschedules itself before the pause check, so the loop survives onStop and
        // updates again after onResume without a new post. It stops only when the activity is
        // finishing or destroyed.
        handler?.post(object : Runnable {
            override fun run() {
                if (!isFinishing && !isDestroyed) {
                    handler?.postDelayed(this, 1000L)

                    if (isPaused) {
                        return
                    }
                    updateTimer()
                }
            }
        })
    }

    override fun onDestroy() {
        nativeAd?.release()
        // Removes the pending timer runnable so it cannot run against a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        super.onDestroy()
    }

    fun onRateClick(view: View?) {
        // Records the click in ConnectionCache before opening the store page for this app's own
        // package.
        ConnectionCache.instance.markClickedOnResult()

        val packageName = this.packageName
        AppHelper.openStore(packageName)
    }


    override fun onResume() {
        super.onResume()

        isPaused = false
    }

    override fun onStop() {
        super.onStop()

        isPaused = true

        // Logged on every stop, so a visit that is stopped several times produces several events.
        EventTracker.instance.logKeyValueAction("result_show_chance", "result", adShown.toString())
    }
}
