/*
 * Loads ads for named placements by trying a list of configured sources one after another, and
 * keeps loaded ads in a per-placement cache. loadAd first tries popCachedAd, then checks the
 * placement config, the show and click limits and the registry, and passes the source list to
 * requestSourceList. requestSourceList asks the first source through a provider dispatcher and
 * starts a timeout; a null result or an expired timeout drops that source and recurses on the
 * rest. preloadPositions runs preloadWithCheck on a background coroutine, and its listener stores
 * each result with cacheAd. The cache map is shared by all callers and only touched inside methods
 * synchronized on this object.
 */
package ad.loader

import android.content.Context
import ads.core.AdConfig
import ads.core.AdListenerBase
import ad.config.AdConfigLoader
import ad.config.AdSourceConfig
import ad.config.AdSpaceConfig
import ads.base.model.BaseAd
import app.storage.config.AccountStore
import com.fast.tools.nativec.vpntap.APP
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds only the cache map as state; every other value lives in locals and closures of a single
 * request.
 */
object AdLoader {

    /**
     * Appends the ad to the placement's list, creating the list on first use, then sorts it by
     * type in descending order. popCachedAd takes index 0, so the highest type is served first.
     * For example, adding types 1, 3 and 2 leaves the list as 3, 2, 1. The sort is stable, so
     * equal types keep their insertion order.
     */
    @Synchronized
    fun cacheAd(pos: String, ad: BaseAd) {
        var adList: ArrayList<BaseAd>? = cacheAds[pos]
        if (adList == null) {
            adList = ArrayList<BaseAd>()
            cacheAds[pos] = adList
        }
        adList.add(ad)
        Collections.sort(adList, object : Comparator<BaseAd> {
            override fun compare(ad1: BaseAd?, ad2: BaseAd?): Int {
                if (ad1 != null && ad2 != null) {
                    return ad1.type.compareTo(ad2.type) * -1// 降序排列
                }
                return 0
            }
        })
    }

    /**
     * Keyed by placement name; an entry may exist but be empty after pops or pruning.
     */
    private val cacheAds = HashMap<String, ArrayList<BaseAd>>()

    // 检查times limit
    fun checkLimits(spaceConfig: AdSpaceConfig): Boolean {

        // Global counters are checked before the per-placement ones. For example, with
        // allShowTimeLimits 20 and a show_ad_all_times count of 20, the test 20 >= 20 fails the
        // check.
        val dataConfig = AdConfig.lazyInstance
        // total run times
        val adAllShowTimes = dataConfig.getCount("show_ad_all_times")
        val adAllClickTimes = dataConfig.getCount("click_ad_all_times")
        // check ad showtime limit
        val adAllShowTimeLimits = spaceConfig.allShowTimeLimits
        val adAllClickTimeLimits = spaceConfig.allClickTimeLimits
        if (adAllShowTimes >= adAllShowTimeLimits || adAllClickTimes >= adAllClickTimeLimits) {
            logMessage(
                "checkLimitPermission TotalTimes ALL: allShowLimit" + ": "
                    + adAllShowTimeLimits + " soFar: " + adAllShowTimes
                    + " ,allClickLimit: " + adAllClickTimeLimits + " soFar: "
                    + adAllClickTimes
            )
            return false
        }

        // The `return` inside the when exits checkLimits itself, so a placement not listed here,
        // such as "result_native_ad", passes once the global limits allow it.
        val adShowTimesKey = when (spaceConfig.space) {
            "loading_ad" -> "show_ad_loading"
            "connect_ad" -> "show_ad_connect"
            "home_native_ad" -> "show_ad_main_native"
            else -> return true
        }
        val adClickTimesKey = when (spaceConfig.space) {
            "loading_ad" -> "click_ad_loading"
            "connect_ad" -> "click_ad_connect"
            "home_native_ad" -> "click_ad_main_native"
            else -> return true
        }

        // space showtime limit
        val spaceShowTimes = dataConfig.getCount(adShowTimesKey)
        val adShowLimit = spaceConfig.showTimeLimits
        val spaceClickTimes = dataConfig.getCount(adClickTimesKey)
        val adClickLimit = spaceConfig.clickTimeLimits
        if ((spaceShowTimes >= adShowLimit) || (spaceClickTimes >= adClickLimit)) {
            logMessage(
                "checkLimitPermission SpaceTimes " + spaceConfig.space
                    + ": adShowLimit: " + adShowLimit
                    + " soFar: " + spaceShowTimes + " ,adClickLimit: "
                    + adClickLimit + " soFar: " + spaceClickTimes
            )
            return false
        }
        return true
    }

    /**
     * A non-null pos preloads only that placement; null preloads the four fixed placements in
     * order.
     */
    fun preloadPositions(pos: String? = null) {
        if (AccountStore.lazyInstance.isVipUser())
            return
        // loadAd for preloads therefore starts on a Default dispatcher thread, not on the caller's
        // thread.
        GlobalScope.launch(Dispatchers.Default) {
            pos?.let {
                preloadWithCheck(APP.appContext, it)
                return@launch
            }
            preloadWithCheck(APP.appContext, "connect_ad")
            preloadWithCheck(APP.appContext, "loading_ad")
            preloadWithCheck(APP.appContext, "result_native_ad")
            preloadWithCheck(APP.appContext, "home_native_ad")
        }
    }

    /**
     * Removes ads from the front until it finds one that has not expired; expired ones are dropped
     * for good. For example, [expired, fresh] returns fresh and leaves the list empty. Returns
     * null when the placement has no list or the list runs out.
     */
    @Synchronized
    fun popCachedAd(pos: String): BaseAd? {
        val cachedAds = cacheAds[pos] ?: return null
        while (true) {
            if (cachedAds.isEmpty()) return null
            val ad = cachedAds.removeAt(0)
            if (!ad.isExpired()) {
                logMessage("$pos 取出广告${ad} 优先级:${ad.type} 剩余:${cacheAds}")
                return ad
            }
        }
    }

    /**
     * Also prunes expired ads as a side effect, so the list it leaves holds only ads that were
     * live at the time of the check.
     */
    @Synchronized
    fun hasCachedAds(pos: String): Boolean {
        val cachedAds = cacheAds[pos] ?: return false
        // Walks backwards so that removeAt does not shift indices that are still to be visited.
        for (i in cachedAds.size - 1 downTo 0) {
            if (cachedAds[i].isExpired()) cachedAds.removeAt(i)
        }
        if (cachedAds.isEmpty()) return false
        return true
    }

    // step1: 检查有无缓存,有的话直接返回缓存广告
    // step2: 事例化Config
    // step3: 检查广告配置是否合法
    // step4: 检查广告配置次数是否达到上限
    // step5: 检查广告配置里面有没有广告源
    // step6: 开始请求广告
    fun loadAd(
        context: Context,
        position: String,
        adListener: AdListenerBase,
        requestFromCache: Boolean = false,
        onlyCache: Boolean = true
    ) {
        // VIP users get no callback at all, neither result nor error.
        if (AccountStore.lazyInstance.isVipUser())
            return
        // onlyCache is true by default, so normal calls serve from the cache first;
        // preloadWithCheck passes false and always goes to the network.
        if (onlyCache) {
            val cachedAd = popCachedAd(position)
            if (cachedAd != null) {
                cachedAd.clickCallback = { adListener.onAdStarted() }
                cachedAd.closeCallback = { adListener.onAdCompleted() }
                cachedAd.showCallback = { adListener.onAdClosed() }
                logMessage("$position 有有效缓存,直接返回")
                // The true flag marks a result served from the cache; fresh results in
                // requestSourceList pass false.
                adListener.onAdResult(cachedAd, true)
                return
            }
            // requestFromCache makes a cache miss end with an error instead of starting a network
            // request.
            if (requestFromCache) {
                adListener.onAdError("no cached ad")
                return
            }
        }

        val adConfig = AdConfigLoader.loadSpaceConfig(position)
        if (adConfig == null) {
            "ad:${position} config is null".also {
                adListener.onAdError(it)
            }
            return
        }

        if (!checkLimits(adConfig)) {
            // The 4097 code separates a limit rejection from the other errors, which use the
            // listener's default code.
            adListener.onAdError("ad:${position} counts is null", 4097)
            return
        }

        if (adConfig.sourceList.isEmpty()) {
            "ad:${position} sources is empty".also {
                adListener.onAdError(it)
            }
            return
        }

        // A non-null registry entry for the position ends the call without notifying the listener.
        if (AdConfigRegistry.getConfig(position) != null) {
            logMessage("$position 正在请求,不重复请求")
            return
        }
        requestSourceList(context, position, adConfig.sourceList, adListener)
    }

    /**
     * Removes entries from the list it was given as sources fail, and each recursion gets its own
     * timeout job and advanced flag.
     */
    private fun requestSourceList(
        context: Context, pos: String,
        sourceList: ArrayList<AdSourceConfig>,
        originListener: AdListenerBase
    ) {
        if (sourceList.isEmpty()) {
            originListener.onAdError("sourceList:$pos is empty")
            return
        }
        var timeoutJob: Job? = null
        // The timeout and the source's own failure may both end this level; only the first moves on.
        val advanced = AtomicBoolean(false)
        val adSource: AdSourceConfig = sourceList[0]

        // isPreOrFinal is false for a provider's answer and true for the timeout; only a provider
        // answer cancels the timer.
        fun onAdResult(ad: BaseAd?, isPreOrFinal: Boolean) {
            if (!isPreOrFinal) {
                timeoutJob?.cancel()
                logMessage("$pos 有结果返回了,所以把超时任务取消")
            }
            if (ad != null) {
                logMessage("AD:$pos return: " + ad + " " + ad.adSource, true)
                originListener.onAdResult(ad, false)
            } else {
                // A non-null ad is always forwarded, but a failure advances only if the cache is
                // empty and this level has not advanced yet. For example, if the timeout fires
                // first and moves on, a late null from the provider fails compareAndSet and is
                // ignored.
                if (hasCachedAds(pos) || !advanced.compareAndSet(false, true))
                    return
                if (sourceList.isEmpty()) {
                    originListener.onAdError("sourceList:$pos is empty")
                    return
                }
                // Drops the failed head so the next level reads its source from index 0. For
                // example, [A, B] becomes [B], and a failure of B leaves the list empty and
                // reports the final error.
                sourceList.removeAt(0)
                if (sourceList.isEmpty()) {
                    originListener.onAdError("all sources have been requested!: $pos")
                    return
                }
                requestSourceList(context, pos, sourceList, originListener)
            }
        }

        // A disabled source advances at once, without scheduling a timeout.
        if (!adSource.enable) {
            logMessage("AD:$pos-${adSource.source} disable")
            onAdResult(null, false)
            return
        }

        timeoutJob?.cancel()
        // If ads reached the cache while waiting, the timeout does not advance to the next level.
        timeoutJob = GlobalScope.launch(Dispatchers.Default) {
            delay(adSource.timeoutTms)
            if (!hasCachedAds(pos)) {
                logMessage("$pos 当前这一层超时自动进入下一层,当前ID: ${adSource.adId}")
                onAdResult(null, true)
            }
        }

        // An adType other than these three starts no request; only the timeout then moves the list
        // on.
        when (adSource.adType) {
            "open" -> {
                logMessage("Requesting appOpenAd: $pos")
                requestAppOpenAd(context, pos, adSource, originListener) { ad ->
                    onAdResult(ad, false)
                }
            }

            "interstitial" -> {
                logMessage("Requesting Interstitial: $pos")
                requestInterstitialAd(context, pos, adSource, originListener) { ad ->
                    onAdResult(ad, false)
                }
            }

            "native" -> {
                logMessage("Requesting Native: $pos")
                requestNativeAd(context, pos, adSource, originListener) { ad ->
                    onAdResult(ad, false)
                }
            }
        }
    }

    /**
     * Both "open" placements and admob sources use AdmobLoader.loadInterstitial here. An unmatched
     * source reports an error to the original listener without calling adResult, so in every
     * dispatcher here the list only moves on when the timeout fires.
     */
    fun requestAppOpenAd(
        context: Context, pos: String, ac: AdSourceConfig,
        originListener: AdListenerBase,
        adResult: (BaseAd?) -> Unit
    ) {
        when (ac.source) {
            "admob" -> {
                logMessage("Requesting appOpenAd admob: $pos Priority:${ac.priority} ID:${ac.adId}")
                AdmobLoader.loadInterstitial(context, pos, ac, originListener, adResult)
            }

            else -> originListener.onAdError("No matching appOpenAd source: ${ac.source}")
        }
    }

    fun requestInterstitialAd(
        context: Context, pos: String, ac: AdSourceConfig,
        originListener: AdListenerBase,
        adResult: (BaseAd?) -> Unit
    ) {
        when (ac.source) {
            "admob" -> {
                logMessage("Requesting Interstitial admob: $pos Priority:${ac.priority} ID:${ac.adId}")
                AdmobLoader.loadFullScreen(context, pos, ac, originListener, adResult)
            }

            "fb" -> {
                logMessage("Requesting Interstitial fb: $pos Priority:${ac.priority} ID:${ac.adId}")
                FacebookLoader.loadFullScreen(
                    context,
                    pos,
                    ac,
                    originListener,
                    adResult
                )
            }

            "pangle" -> {
                logMessage("Requesting Interstitial Pangle: $pos Priority:${ac.priority} ID:${ac.adId}")
                PangleAdProvider.loadFullScreen(
                    context,
                    pos,
                    ac,
                    originListener,
                    adResult
                )
            }

            else -> originListener.onAdError("No matching Interstitial source: ${ac.source}")
        }
    }

    fun requestNativeAd(
        context: Context, pos: String, ac: AdSourceConfig,
        originListener: AdListenerBase,
        adResult: (BaseAd?) -> Unit
    ) {
        when (ac.source) {
            "admob" -> {
                logMessage("Requesting Native admob: $pos Priority:${ac.priority} ID:${ac.adId}")
                AdmobLoader.loadFeed(
                    context,
                    pos,
                    ac,
                    originListener,
                    adResult
                )
            }

            "fb" -> {
                logMessage("Requesting Native fb: $pos Priority:${ac.priority} ID:${ac.adId}")
                FacebookLoader.loadFeed(
                    context,
                    pos,
                    ac,
                    originListener,
                    adResult
                )
            }

            "pangle" -> {
                logMessage("Requesting Native Pangle: $pos Priority:${ac.priority} ID:${ac.adId}")
                PangleAdProvider.loadFeed(
                    context,
                    pos,
                    ac,
                    originListener,
                    adResult
                )
            }

            else -> originListener.onAdError("No matching Native source: ${ac.source}")
        }
    }

    /**
     * Skips the request while unexpired ads are cached; otherwise every ad the listener receives
     * is stored with cacheAd, and errors are only logged.
     */
    private fun preloadWithCheck(context: Context, pos: String) {
        if (hasCachedAds(pos)) {
            logMessage("$pos 预加载但是存在缓存了")
            return
        }
        logMessage("$pos 预加载广告")
        val listener = object : AdListenerBase() {
            override fun onAdError(error: String, code: Int) {
                logMessage("preload $pos but:$error")
            }

            override fun onAdResult(ad: BaseAd, isPreOrFinal: Boolean) {
                logMessage("preloadToCache AD:$pos $ad")
                cacheAd(pos, ad)
            }
        }
        loadAd(context, pos, listener, onlyCache = false)
    }

    fun logMessage(msg: String, isResult: Boolean = false) {
    }

}
