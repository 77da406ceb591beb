/*
 * Shows one full-screen native ad and holds the user on it until a countdown ends. start leaves
 * the ad in a static field and opens the page with extras. onCreate reads the field, picks a top
 * or middle layout for the ad's network, binds the ad and starts the close-button countdown.
 * onBackPressed does nothing until canClose is set. onDestroy cancels the countdown, releases the
 * ad, and posts a bus event when a "connect_ad" page closed without onBackPressed.
 */
package com.fast.tools.nativec.vpntap.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.facebook.ads.NativeAdLayout
import com.fast.tools.nativec.vpntap.main.result.ResultActivity
import com.free.unlimited.tapvpn.proxy.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity
import org.greenrobot.eventbus.EventBus
import modules.ads.core.mediation.nativead.AdLayoutIds
import ad.config.NativeAdConfig
import app.ads.model.ViewAd
import ads.provider.networks.AdmobNativeAd
import ads.provider.networks.FacebookNativeProvider
import ads.provider.networks.FeedAdRenderer
import ad.binding.AdViewBinder
import framework.util.event.BusMessage
import app.util.ContextExtKt
import vpncore.control.NetworkUtil
import java.util.HashMap
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeADActivity : BaseCompatActivity() {

    companion object {
        /**
         * Carries the ad from start to the next onCreate without putting it in the Intent; a
         * second start before that onCreate replaces the first ad.
         */
        private var nativeAd: ViewAd<*>? = null

        fun start(
            context: Context,
            nativeAd: ViewAd<*>,
            space: String,
            isConnError: Boolean = false,
            bundle: Bundle? = null
        ) {
            NativeADActivity.nativeAd = nativeAd
            Intent(context, NativeADActivity::class.java).apply {
                // These extra keys must match the ones onCreate reads; the bundle extra is only
                // added when one is given.
                putExtra("is_conn_error", isConnError)
                putExtra("key_space", space)
                bundle?.let {
                    putExtra("key_bundle", it)
                }
            }.also {
                // 非Activity的Context启动Activity需要加上NEW_TASK标志，避免Crash
                if (context is Activity) {
                    context.startActivity(it)
                } else {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(it)
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_native_ad

    // 用缓存加快广告布局的查找速度
    private val viewCache = HashMap<Int, View>()

    private var adConfig: NativeAdConfig? = null
    private var canClose = false
    private var isTordeVo = false
    private var isConnError = false
    private var isBackPressed = false
    // The close-button countdown; cancelled when the page is destroyed.
    private var countdownJob: Job? = null
    // The ad this page shows; a newer page's ad in the shared field is left to that page.
    private var shownAd: ViewAd<*>? = null

    /**
     * The first lookup of an id stores the view, so the second call in each onCreate branch comes
     * from the map.
     */
    private fun findCachedView(id:Int): View {
        return viewCache[id] ?: findViewById<View>(id).also {
            viewCache[id] = it
        }
    }

    /**
     * Does nothing if adView is null or has no btn_close. The button is sized in dp from closeSize
     * and stays unclickable while the countdown runs.
     */
    private fun bindCloseButton(adView: View?, config: NativeAdConfig) {
        val closeBtn: Button = adView?.findViewById(R.id.btn_close) ?: return
        val layoutParams = closeBtn.layoutParams
        layoutParams.width = ContextExtKt.dipToPx(this, config.closeSize)
        layoutParams.height = ContextExtKt.dipToPx(this, config.closeSize)
        closeBtn.layoutParams = layoutParams
        closeBtn.setOnClickListener { onBackPressed() }
        closeBtn.setBackgroundResource(R.drawable.close_ad_bg)
        closeBtn.isClickable = false
        // Auto-close needs a nonzero skipTs. With skipTs 0 or less the loop never runs, so
        // canClose is set at once and the X button shows instead.
        val autoSkip = config.isAutoSkip && config.skipTs != 0
        // Example: skipTs 5 shows 5, 4, 3, 2, 1, 0 a second apart, then sets canClose. The job is
        // kept so onDestroy can cancel it before it touches a finished page.
        countdownJob = GlobalScope.launch(Dispatchers.Main) {
            var i = config.skipTs
            closeBtn.text = "$i"
            while (i > 0) {
                delay(1000)
                i--
                closeBtn.text = "$i"
            }
            canClose = true
            if (autoSkip) {
                onBackPressed()
            } else {
                closeBtn.text = ""
                closeBtn.isClickable = true
                closeBtn.setBackgroundResource(R.drawable.close_ad_x)
            }
        }
    }

    override fun onBackPressed() {
        // Blocks both the system back key and the close button until the countdown or a fallback
        // path sets canClose.
        if (!canClose) {
            return
        }
        // Marks a user close so onDestroy does not also post its own event.
        isBackPressed = true
        finish()

        if (isTordeVo) {
            // 连接广告关闭后发送事件
            EventBus.getDefault().post(BusMessage(65538, 1))

            if (!isConnError) {
                // A missing current config gives empty country and region rather than null.
                val countryCode = NetworkUtil.currentConfig()?.country() ?: ""
                val region = NetworkUtil.currentConfig()?.region() ?: ""
                ResultActivity.start(this, countryCode, region, NetworkUtil.isConnected())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset so that only a later onBackPressed can stop onDestroy's event.
        isBackPressed = false

        val space = intent.getStringExtra("key_space") ?: ""
        nativeAd?.also { ad ->
            shownAd = ad
            this.isConnError = intent.getBooleanExtra("is_conn_error", false)
            // Only the "connect_ad" space posts bus events and may open the result page.
            isTordeVo = (space == "connect_ad")

            // 如果渠道配置是空的，给一个保底配置
            val config = ad.nativeConfig
                ?: NativeAdConfig(1.0f, false, 5, 30, true, true, true, true, true)
            adConfig = config

            // 按配置的比例随机决定显示偏上的还是居中的广告布局
            val isTop = Random().nextInt(100) < config.topRatio * 100

            // 根据广告源和广告配置信息
            // 展示对应的广告视图布局文件
            val adView = when (ad) {
                is AdmobNativeAd -> {
                    // Each branch makes its chosen layout visible and casts it to that network's
                    // container type; the other layout is left as inflated.
                    val id = if (isTop) AdLayoutIds.topUnified else AdLayoutIds.middleUnified
                    findCachedView(id).visibility = View.VISIBLE
                    findCachedView(id) as UnifiedNativeAdView
                }
                is FacebookNativeProvider -> {
                    val id = if (isTop) AdLayoutIds.topFb else AdLayoutIds.middleFb
                    findCachedView(id).visibility = View.VISIBLE
                    findCachedView(id) as NativeAdLayout
                }
                is FeedAdRenderer -> {
                    val id = if (isTop) AdLayoutIds.topPangle else AdLayoutIds.middlePangle
                    findCachedView(id).visibility = View.VISIBLE
                    findCachedView(id) as ViewGroup
                }
                else -> {
                    // Nothing to show, so the page closes at once.
                    canClose = true
                    // canClose is set first because onBackPressed ignores calls until then, and
                    // return skips binding and the countdown.
                    onBackPressed()
                    return
                }
            }

            // 使用工具类显示广告
            AdViewBinder.instance.bindView(ad, adView, config)
            // Runs after binding, using the same adView, so the countdown starts only once the ad
            // is on screen.
            bindCloseButton(adView, config)
        } ?: let {
            // native ad is null
            canClose = true
            // With no stored ad the page closes at once; canClose is set first for the same
            // reason.
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // The page's ad is released here however the page closed.
        countdownJob?.cancel()
        shownAd?.release()
        // The identity check keeps an ad that a newer start call stored for another page.
        if (nativeAd === shownAd) nativeAd = null

        // This runs when the page went away without onBackPressed; that event carries no second
        // argument.
        if (!isBackPressed) {
            if (isTordeVo) {
                EventBus.getDefault().post(BusMessage(65538))
            }
        }

        super.onDestroy()
    }

}
