/*
 * Runs one ad round around a connect or disconnect: a connect_ad is loaded through
 * AdPreloadManager, the delivered ad is held in tordeVo, a Default-dispatcher coroutine polls for
 * it up to a time limit, and the round then shows the ad, returns it to the cache or reports that
 * none came. In the connect flow startTordeVo resets state, starts the load and polls,
 * beginConnect records whether to show or cache, and adConnectingADExecute acts once both have
 * happened. startDisconnectAd runs the same load and polling on its own. Outcomes go out as
 * BusMessage codes on the default EventBus.
 */
package app.tordevo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.fast.tools.nativec.vpntap.APP
import app.ads.base.AdEventBase
import com.fast.tools.nativec.vpntap.ads.NativeADActivity
import ad.config.AdConfigLoader
import ad.preload.AdPreloadManager
import app.ads.model.AdBase
import app.ads.model.FullScreenAd
import app.ads.model.ViewAd
import com.fast.tools.nativec.vpntap.main.MainActivity
import app.analytics.Tracker
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity
import framework.util.event.BusMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * mainPresenter is only used by skipToAdActivity, to sync the service state when no activity is in
 * the foreground.
 */
class ConnectFullscreenAd(private val mainPresenter: ConnectPresenter) {
    /**
     * Members here are shared by every instance: resetState clears loading for all of them, and
     * flag() hands out that same AtomicBoolean.
     */
    companion object logger {
        private val TAG = ConnectFullscreenAd::class.java.simpleName

        fun d(msg: String) {
            // The message is not written anywhere; only the tag is read.
            TAG
        }

        private fun logDefault(msg: String) {
            // The message is not written anywhere; only the tag is read.
            TAG
        }

        @JvmField
        var pendingMainBackAd = false

        /**
         * While true, resolveConnectResult returns cancelResult before it even looks at the held
         * ad.
         */
        val loading = AtomicBoolean(false)

        fun flag() = loading
    }

    /**
     * Cleared before each interstitial show and set by the impression callback; the check about 1
     * s later reads it.
     */
    private val impressed = AtomicBoolean(false)
    /**
     * connectStarted is set by beginConnect and waitingEnd when the connect polling ends;
     * resetState clears both at the start of each round.
     */
    private var connectStarted = AtomicBoolean(false)
    private var waitingEnd = AtomicBoolean(false)
    /**
     * True from the start of a connect_ad load until callback.showAd or onAdError, so at most one
     * load runs at a time.
     */
    private var connectLoading = AtomicBoolean(false)
    private var cacheAfterLoad = AtomicBoolean(false)

    /**
     * The three outcomes of resolveConnectResult; callers compare them with ==, which for Kotlin
     * strings is value equality.
     */
    private val showResult = "ad_show"

    private val cancelResult = "ad_cancel"

    private val nullResult = "ad_null"

    /**
     * Set by beginConnect and cleared by resetState; both false makes adConnectingADExecute cache
     * the ad and post 65538 without a show.
     */
    private var needShow = false
    private var needCache = false

    /**
     * Held weakly so a finished screen can be collected, in which case shows get null. A null
     * activity passed to a start method keeps the old reference.
     */
    private var activityRef: WeakReference<BaseCompatActivity>? = null
    /**
     * Marks that showTordeVo tried an interstitial, so that a later close posts 65538.
     */
    private var showing = false

    @JvmField
    var connectJob: Job? = null

    @JvmField
    var disconnectJob: Job? = null

    /**
     * The one ad held in a round. callback.showAd fills it and replaces any earlier one;
     * resetState, an interstitial show attempt and skipToAdActivity (when it starts the activity)
     * clear it, while cacheTordeVo leaves it set.
     */
    private var tordeVo: AdBase? = null
    /**
     * System.nanoTime at load start, read by callback.showAd for the cost tracking.
     */
    private var loadStartTime = 0L
    /**
     * Set by onAdError; lets canShowTordeVo end the polling before an ad arrives.
     */
    private var loadFailed = false
    private var disabled = false
    /**
     * Kept at these defaults until onHomeVisibilityChanged(false) copies the limits from APP; read
     * again at every poll step.
     */
    private var waitSecondsConnect = 8
    private var waitSecondsDisconnect = 5 // 断开广告轮询的最大秒数

    /**
     * While disabled, startTordeVo, startDisconnectAd and skipToAdActivity return at once, so no
     * new round starts.
     */
    fun onHomeVisibilityChanged(disabled: Boolean) {
        this.disabled = disabled
        // Re-enabling reloads the wait limits from APP, runs a pending back ad and drops the
        // parsed ad config.
        if (!disabled) {
            this.waitSecondsConnect = APP.connectWaitTime
            this.waitSecondsDisconnect = APP.disconnectWaitTime
            loadMainBackAd()
            AdConfigLoader.clearCache()
        }
    }

    /**
     * Leaves impressed, activityRef, both jobs and the wait limits untouched; only the per-round
     * ad state is cleared.
     */
    fun resetState() {
        tordeVo = null
        needShow = false
        needCache = false
        loading.set(false)
        connectStarted.set(false)
        waitingEnd.set(false)
        connectLoading.set(false)
        cacheAfterLoad.set(false)
        showing = false
        loadFailed = false
    }

    private fun canShowTordeVo(): Boolean {
        // A failed load also counts as ready, so polling stops early and the result resolves to
        // nullResult rather than waiting out the timeout.
        return tordeVo != null || loadFailed
    }

    // connect 要准备的广告
    private fun loadConnectFullscreenAd() {
        d("loadConnectFullscreenAd ${connectLoading.get()} ${tordeVo != null}")
        // Guard against duplicate loads: at most one request runs, and none starts while an ad is
        // already held.
        if (!connectLoading.get() && tordeVo == null) {
            connectLoading.set(true)
            loadStartTime = System.nanoTime()
            AdPreloadManager.loadAd(APP.appContext, "connect_ad", callback)
        }
    }

    /**
     * A ViewAd opens NativeADActivity at once; a FullScreenAd is shown only when ready, on the
     * weakly held activity, which may already be null.
     */
    fun loadMainBackAd() {
        if (pendingMainBackAd) {
            // Cleared before loading, so repeated calls start at most one main_back_ad load per
            // request.
            pendingMainBackAd = false
            AdPreloadManager.loadAd(APP.appContext, "main_back_ad", object : AdEventBase() {
                override fun showAd(ad: AdBase, cached: Boolean) {
                    if (ad is ViewAd<*>) {
                        NativeADActivity.start(APP.appContext, ad, "main_back_ad")
                    } else if (ad is FullScreenAd) {
                        if (ad.isReady()) {
                            ad.showAd(activityRef?.get())
                        }
                    }
                }
            }, true)
        }
    }

    /**
     * foradLoaded gets (ad, false) when an ad is delivered and (null, true) for the one error code
     * reported.
     */
    fun loadMainNativeAd(adPosition: String, foradLoaded: (AdBase?, Boolean) -> Unit) {
        logDefault("loadMainNativeAd isMainNativeAdShowing: ${MainActivity.isNativeAdShown} back2Home-10S:${MainActivity.back2Home} mainNativeAdClicked:${MainActivity.mainNativeAdClicked}")
        // A new ad is loaded only when none is showing, after a return home, or after the shown
        // one was clicked.
        if (!MainActivity.isNativeAdShown || MainActivity.back2Home || MainActivity.mainNativeAdClicked) {
            MainActivity.isNativeAdShown = false
            MainActivity.mainNativeAdClicked = false

            d("loadMainNativeAd loadNewAD...")
            AdPreloadManager.loadAd(APP.appContext, adPosition, object : AdEventBase() {
                // Setting mainNativeAdClicked lets the next loadMainNativeAd call load again even
                // while isNativeAdShown is true.
                override fun onAdLoaded() {
                    MainActivity.mainNativeAdClicked = true
                }

                override fun onAdError(log: String, code: Int) {
                    // Only error code 4097 is reported to the caller; other errors produce no
                    // callback.
                    if (code == 4097) {
                        foradLoaded(null, true)
                    }
                }

                override fun showAd(ad: AdBase, fromCache: Boolean) {
                    foradLoaded(ad, false)
                }
            })
        }
    }

    /**
     * Hands the held ad back to the preload cache under connect_ad; tordeVo stays set, and a null
     * ad does nothing.
     */
    private fun cacheTordeVo() {
        tordeVo?.run {
            AdPreloadManager.cacheAd("connect_ad", this)
        }
    }

    fun preloadTordeVo() {
        AdPreloadManager.prefetchAds("connect_ad")
    }

    /**
     * One message, 65538, serves the null, failed-show, missing-impression, closed and
     * nothing-requested outcomes alike.
     */
    private fun postAdEvent() {
        EventBus.getDefault().post(BusMessage(65538))
    }

    /**
     * Caches rather than drops the ad, and tordeVo is kept.
     */
    fun discardAd() {
        cacheTordeVo()
    }

    /**
     * connect & disconnect完成后，获取广告
     */
    private fun resolveConnectResult(): String {
        // 广告到达Activity界面时，取消主页面广告校验循环
        connectJob?.cancel()
        // When called from inside connectJob or disconnectJob, this cancels the running coroutine
        // itself; the rest of that coroutine has no suspension point, so it still runs to the end.
        // It also stops the other flow's polling if that is still running.
        disconnectJob?.cancel()

        // connecting 或 disconnected 后,
        // 接收到广告为空， 要继续接收广告
        // 接收到广告时，cache, 然后等待机会去显示
        if (connectLoading.get()) {
            // If a load is still running, the ad it delivers later is cached in showAd instead
            // of being shown.
            cacheAfterLoad.set(true)
        }

        if (loading.get()) { // 正在加载
            return cancelResult
        }

        // A failed load ends here too, as onAdError leaves tordeVo null.
        if (tordeVo == null) {
            return nullResult
        }

        // With the activity paused the ad is not shown; callers cache it for a later chance.
        if (activityRef?.get()?.isPaused() == true) {
            return cancelResult
        } else {
            // The ad is always shown on the main thread. When posted, showResult is returned
            // before the show has actually run.
            if (Looper.getMainLooper() === Looper.myLooper()) {
                showTordeVo()
            } else {
                Handler(Looper.getMainLooper()).post {
                    showTordeVo()
                }
            }

            return showResult
        }
    }

    private fun showTordeVo() {
        tordeVo?.run {
            // A ViewAd goes to NativeADActivity; any other AdBase type is left in tordeVo with
            // nothing shown.
            if (this is ViewAd<*>) {
                skipToAdActivity()
            } else if (this is FullScreenAd) {
                impressed.set(false)
                showing = true
                var doLogicCheck = true
                if (isReady()) {
                    val ret = showAd(activityRef?.get())
                    if (!ret) {
                        postAdEvent()
                        doLogicCheck = false
                    }
                } else {
                    logDefault("InterstitialAd show(), ad.isNotLoaded()!!!! Skip ")
                    postAdEvent()
                    doLogicCheck = false
                }
                // Cleared after any interstitial show attempt, so a later cache or resolve cannot
                // reuse the same ad.
                tordeVo = null

                if (doLogicCheck) {
                    GlobalScope.launch {
                        // If no impression callback has set impressed within about 1 s, 65538 is
                        // posted so the flow does not stall.
                        delay(1001)

                        logDefault("InterstitialAd show(), OnImpression:${impressed.get()}!!!!")
                        if (!impressed.get()) {
                            postAdEvent()
                        }
                    }
                }
            }
        }
    }


    // connect广告,提前准备显示
    fun startTordeVo(activity: BaseCompatActivity?) {
        if (disabled) return

        activity?.run {
            activityRef = WeakReference(this)
        }
        logDefault("<------ConnectFullscreenAd------>")
        // Clears flags and any held ad from the previous round before a new load starts.
        resetState()
        // Runs once when polling ends; if beginConnect has not been called yet,
        // adConnectingADExecute does nothing now and beginConnect's own call does the work later.
        fun adLogic2Next() {
            d("ConnectFullscreenAd waitingEnd adLogic2Next")
            waitingEnd.set(true)
            adConnectingADExecute()
        }

        // The load always starts on the main thread; when posted, the polling below may begin
        // before the load has.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            loadConnectFullscreenAd()
        } else {
            Handler(Looper.getMainLooper()).post {
                loadConnectFullscreenAd()
            }
        }

        connectJob = GlobalScope.launch(Dispatchers.Default) {

            delay(2000)

            // An ad or a failure at the 2 s check ends the polling there, about 2 s after launch.
            if(canShowTordeVo()) {
                adLogic2Next()
                return@launch
            }

            // Starts at 2 because the first 2000 ms delay has already passed. With
            // waitSecondsConnect 8 the loop checks once a second and ends about 8 s after launch.
            var second = 2
            while (true) {
                if (second >= waitSecondsConnect) {
                    adLogic2Next()
                    return@launch
                } else {
                    delay(1000)
                    if(canShowTordeVo()) {
                        // Pushing past the limit makes the next pass hit the >= branch, so
                        // adLogic2Next still runs exactly once.
                        second = waitSecondsConnect+1 // 跳出循环
                    } else {
                        d("ConnectFullscreenAd waiting${++second}Seconds")
                    }
                }
            }
        }
    }


    /**
     * Runs on its own, without beginConnect: it loads under the same connect_ad position, waits up
     * to waitSecondsDisconnect, then resolves and acts on the result itself.
     */
    fun startDisconnectAd(activity: BaseCompatActivity?) {
        if (disabled) return

        activity?.run {
            activityRef = WeakReference(this)
        }
        logDefault("<------DisconnectFullscreenAd------>")
        resetState()

        if (Looper.getMainLooper() === Looper.myLooper()) {
            loadConnectFullscreenAd()
        } else {
            Handler(Looper.getMainLooper()).post {
                loadConnectFullscreenAd()
            }
        }

        disconnectJob = GlobalScope.launch(Dispatchers.Default) {
            // With waitSecondsDisconnect 5 the checks fall at about 2, 3, 4, 5 and 6 s. The last
            // failed check skips the extra delay, and 65539 is posted whether or not an ad
            // arrived.
            var disconnectSecond = 0
            while (disconnectSecond < waitSecondsDisconnect) {
                if (disconnectSecond == 0) {
                    delay(2000)
                }
                if (canShowTordeVo()) {
                    disconnectSecond = waitSecondsDisconnect + 1
                } else {
                    disconnectSecond += 1
                    d("DisconnectFullscreenAd waiting ${disconnectSecond}Seconds")
                    if (disconnectSecond < waitSecondsDisconnect) {
                        delay(1000)
                    }
                }
            }

            EventBus.getDefault().post(BusMessage(65539))

            if(tordeVo == null) { // 发送通知后, 如果还有广告, 要主动获取, 并做显示机会的操作
                // A popped cached ad is wired to this loader's callback. showAd then stores it
                // in tordeVo exactly as a fresh load would.
                AdPreloadManager.takeCachedAd("connect_ad")?.run {
                    clickAction = {
                        callback.onAdLoaded()
                    }
                    impressionAction = {
                        callback.onAdImpression()
                    }
                    dismissAction = {
                        callback.onAdClosed()
                    }
                    callback.showAd(this, true)
                }
            }
            // Only showResult is tracked as true; cancel and null both count as a missed chance.
            var result = resolveConnectResult()
            Tracker.getInstance().trackWithKey("disconnect_show_chance", "result", if (result == showResult) "true" else "false")
            if (result == nullResult) {
                postAdEvent()
            } else if (result == cancelResult) {
                cacheTordeVo()
            }
        }
    }

    // ConnectFullscreenAd、ConnectingAd
    private fun adConnectingADExecute() {
        logDefault("adConnectingADExecute ${this.connectStarted.get()}, ${waitingEnd.get()}  $needShow $needCache")
        // Runs only after both beginConnect and the connect polling have finished, so
        // whichever of the two comes second does the work.
        if (this.connectStarted.get() && waitingEnd.get()) {
            // With neither show nor cache requested, the ad goes back to the cache and is never
            // shown in this round.
            if (!needShow && !needCache) {
                logDefault("ConnectingAd LogicDone, NeedToCache!!!!")
                cacheTordeVo()
                postAdEvent()
                return
            }

            // 要显示或者要cache，时间轮询的逻辑，获取的广告为空， 就重新获取广告，
            if (tordeVo == null) {
                // Same cached-ad pickup as the disconnect path. It only happens when a show or
                // cache was requested and nothing was loaded.
                AdPreloadManager.takeCachedAd("connect_ad")?.run {
                    clickAction = {
                        callback.onAdLoaded()
                    }
                    impressionAction = {
                        callback.onAdImpression()
                    }
                    dismissAction = {
                        callback.onAdClosed()
                    }
                    callback.showAd(this, true)
                }
            }

            // Example: needShow true with no loaded or cached ad gives nullResult, so 65542 is
            // posted, the chance is tracked false, and then 65538 follows.
            val result = resolveConnectResult()

            // Posted for both a shown ad and a null ad when showing was requested; a cancel posts
            // 65541 instead.
            if (needShow && result != cancelResult) {
                EventBus.getDefault().post(BusMessage(65542))
            }

            Tracker.getInstance().trackWithKey("connect_show_chance", "result", if (result == showResult) "true" else "false")

            when (result) {
                this.showResult -> { // 什么都不干, 广告显示时，有回调来通知

                }
                this.cancelResult -> {
                    cacheTordeVo()
                    EventBus.getDefault().post(BusMessage(65541))
                }
                this.nullResult -> { //广告为空
                    postAdEvent()
                }
            }
        }
    }

    /**
     * Must follow startTordeVo within a round: its resetState clears connectStarted, needShow and
     * needCache, so an earlier call here would be lost.
     */
    fun beginConnect(needShow: Boolean, needCache: Boolean) {
        connectStarted.set(true)
        this.needShow = needShow
        this.needCache = needCache
        adConnectingADExecute()

        // Preloading runs after the execute step, so any current ad is cached first.
        if (needCache) {
            preloadTordeVo()
        }
    }

    /**
     * skipHome only decides the service sync when no activity is in the foreground.
     */
    fun skipToAdActivity(skipHome: Boolean = true) {
        if (disabled) return

        d("skip2AdActivity ${APP.instance.hasForegroundActivity()} $skipHome")
        // With no foreground activity the ad stays in tordeVo, and only the service state is
        // checked.
        if (!APP.instance.hasForegroundActivity()) {
            if (skipHome) mainPresenter.syncServiceState()
            return
        }

        var bundle = Bundle()
        // Requires tordeVo to hold a ViewAd; the cast throws otherwise. showTordeVo only
        // calls this after checking the type.
        NativeADActivity.start(APP.appContext,  tordeVo as ViewAd<*>, "connect_ad", bundle = bundle)
        tordeVo = null
    }

    /**
     * One listener for every connect_ad load and for the cached ads popped in both flows, whose
     * click, impression and dismiss actions are routed here.
     */
    private val callback = object : AdEventBase() {
        // For popped cached ads clickAction calls this, which matches its onAdClicked log.
        override fun onAdLoaded() {
            logDefault("TordeVo onAdClicked")
        }

        override fun onAdClosed() {
            logDefault("TordeVo onAdClosed")

            // showing is set only by showTordeVo, so a close posts 65538 only for an ad shown
            // through this flow.
            if (showing) {
                postAdEvent()
            }
        }

        // Ends the load without an ad; loadFailed lets the next poll check stop waiting instead of
        // running to the limit.
        override fun onAdError(error: String, code: Int) {
            connectLoading.set(false)

            loadFailed = true
            logDefault("TordeVo onError $error")
        }

        override fun onAdImpression() {
            logDefault("TordeVo onImpression")

            impressed.set(true)
        }

        // Every delivered ad, fresh or popped from the cache, lands here and replaces whatever
        // tordeVo held.
        override fun showAd(ad: AdBase, fromCache: Boolean) {
            connectLoading.set(false)

            tordeVo = ad
            logDefault("TordeVo onAdLoaded $ad isCache:$fromCache")
            // 有广告后,如果缓存需求存在,强制执行
            if (cacheAfterLoad.get()) {
                logDefault("TordeVo LogicDone, NeedToCache!!!!")
                cacheTordeVo()
            }

            // Nanoseconds to whole seconds, truncated: 2_500_000_000 ns gives 2. Only fresh loads
            // are tracked, because popped cached ads arrive with fromCache true.
            val time = (System.nanoTime() - loadStartTime) / 1000 / 1000 / 1000
            // 加载时间就采集一次,看多久,
            if (!fromCache) Tracker.getInstance().trackWithKey("tordevo_cost_time", "second", time.toString())
        }
    }


}
