/*
 * Keeps a per-position cache of loaded ads sorted by priority, and loads new ads by working
 * through a list of source configs in turn. loadAd tries takeCachedAd first, then checks the
 * pending-request registry, the config, the show and click limits and the source list, and hands
 * off to requestSources. requestSources sends the head source, by ad type, to one of four request
 * methods. Each result comes back through one callback: the first ad for a listener goes to
 * showAd, later ones go to cacheAd, and a null result drops the head source and recurses. The
 * cache map is touched only inside the synchronized methods cacheAd, takeCachedAd and
 * hasValidCache.
 */
package ad.preload

import android.content.Context
import app.ads.base.AdConfigStore
import app.ads.base.AdEventBase
import ad.config.AdConfigLoader
import ad.config.AdSourceConfig
import ad.config.AdSpaceConfig
import app.ads.model.AdBase
import app.analytics.EventTracker
import app.cache.AccountCache
import com.fast.tools.nativec.vpntap.APP
import com.fast.tools.nativec.vpntap.main.MainActivity
import vpncore.control.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.HashMap

object AdPreloadManager {

    /**
     * Maps a position string to its ads, which cacheAd keeps sorted by descending config priority.
     * Lists are created on first use and never removed from the map, so an emptied list stays as
     * an entry.
     */
    private val cacheAds = HashMap<String, ArrayList<AdBase>>()

    /**
     * Every log call in this object ends here and does nothing, but the argument strings, such as
     * the cache dump in takeCachedAd, are still built before the call.
     */
    fun log(msg: String, isError: Boolean = false) {
        // Log output is disabled.
    }

    @Synchronized
    fun cacheAd(pos: String, ad: AdBase) {
        // Creates the list on first use for a position, so later adds and takes share the same
        // list instance.
        var adList = cacheAds[pos]
        if (adList == null) {
            adList = arrayListOf()
            cacheAds[pos] = adList
        }

        adList.add(ad)

        // Re-sorts the whole list after each add, so index 0 holds the highest priority.
        // Collections.sort is stable, so ads with equal priority keep insertion order. Example:
        // cached priorities 3 and 1, then adding 2, gives 3, 2, 1.
        Collections.sort(adList, AdPriorityComparator())
    }

    // Sorts by priority, highest first.
    private class AdPriorityComparator : Comparator<AdBase> {
        override fun compare(lhs: AdBase?, rhs: AdBase?): Int {
            // A null on either side counts as equal, which leaves that pair's order to the stable
            // sort.
            if (lhs == null || rhs == null) {
                return 0
            }

            // Multiplying by -1 reverses the natural order: for priorities 5 and 2, compareTo is
            // positive and becomes negative, so 5 sorts first. Both config and priority must be
            // non-null, since the !! throws inside the sort otherwise.
            return (lhs.config!!.priority!!).compareTo(rhs.config!!.priority!!) * -1
        }
    }

    @Synchronized
    fun takeCachedAd(pos: String): AdBase? {
        // An unknown position returns null without creating a list.
        val adList = cacheAds[pos] ?: return null
        var found: AdBase? = null
        // Pops from the head, so expired ads met on the way are dropped, not put back. The first
        // unexpired ad is removed and returned. If all are expired, the list ends empty and null
        // is returned. Example: [expired, valid, valid] returns the second element and leaves one.
        while (adList.isNotEmpty()) {
            val ad = adList.removeAt(0)
            if (!ad.isExpired) {
                found = ad
                break
            }
        }
        log("${pos} 取出广告${found} 优先级:${found?.config?.priority} 剩余:${cacheAds}")
        return found
    }

    @Synchronized
    fun hasValidCache(pos: String): Boolean {
        val adList = cacheAds[pos] ?: return false
        // Walks backward so removeAt does not shift indices still to be visited. As a side effect
        // of the check, this prunes every expired ad, not just the leading ones.
        for (i in adList.size - 1 downTo 0) {
            val obj = adList[i]
            if (obj.isExpired) {
                adList.removeAt(i)
            }
        }
        // True means at least one unexpired ad remains after pruning. Unlike takeCachedAd, no
        // valid ad is removed.
        return adList.isNotEmpty()
    }


    fun prefetchAds(space: String? = null) {
        // VIP users skip preloading entirely, and no coroutine is launched.
        if (AccountCache.instance.isVipUserValue) return
        // Preloading runs on the main dispatcher. When no space is given, it warms the four
        // spaces in the order listed.
        GlobalScope.launch(Dispatchers.Main) {
            if (space != null) {
                // preloadAd is a plain function, so these calls run back to back in this coroutine
                // with no suspension between them.
                preloadAd(APP.appContext, space)
            } else {
                preloadAd(APP.appContext, "connect_ad")
                preloadAd(APP.appContext, "result_native_ad")
                preloadAd(APP.appContext, "home_native_ad")
                preloadAd(APP.appContext, "recommend_ad")
            }
        }
    }

    // 限制检查
    private fun checkLimitPermission(adConfig: AdSpaceConfig): Boolean {
        // Counters are read from the store by key. The totals are checked before any per-space
        // counter is read.
        val adConfigSp = AdConfigStore.COMPANION.instance
        val allShowTimes = adConfigSp.getCount("show_ad_all_times")
        // Reaching either total limit blocks every space. A count equal to the limit already
        // blocks: limit 10 with 10 shows so far returns false.
        val allClickTimes = adConfigSp.getCount("click_ad_all_times")
        // 优先检查总次数
        if (allShowTimes >= adConfig.allShowTimeLimits || allClickTimes >= adConfig.allClickTimeLimits) {
            log("checkLimitPermission TotalTimes ALL: allShowLimit: ${adConfig.allShowTimeLimits} soFar: ${allShowTimes} ,allClickLimit: ${adConfig.allClickTimeLimits} soFar: ${allClickTimes}")
            return false
        }
        // 单个空间次数检查
        var showTimes = 0
        var clickTimes = 0
        // Each known space reads its own pair of counter keys. A space not listed here skips the
        // per-space check and is allowed once the totals pass.
        when (adConfig.space) {
            "connect_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_connect")
                clickTimes = adConfigSp.getCount("click_ad_connect")
            }

            "home_native_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_main_native")
                clickTimes = adConfigSp.getCount("click_ad_main_native")
            }

            "back_home_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_main_back")
                clickTimes = adConfigSp.getCount("click_ad_main_back")
            }

            "browse_native" -> {
                showTimes = adConfigSp.getCount("show_ad_browser_native")
                clickTimes = adConfigSp.getCount("click_ad_browser_native")
            }

            "loading_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_loading")
                clickTimes = adConfigSp.getCount("click_ad_loading")
            }

            "result_native_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_result")
                clickTimes = adConfigSp.getCount("click_ad_result")
            }

            "recommend_ad" -> {
                showTimes = adConfigSp.getCount("show_ad_recommend")
                clickTimes = adConfigSp.getCount("click_ad_recommend")
            }

            else -> return true
        }
        val adShowLimit = adConfig.showTimeLimits
        val adClickLimit = adConfig.clickTimeLimits

        // Same >= rule as the totals: with showTimeLimits 3 and 3 shows recorded, the space is
        // blocked even if no clicks were made.
        if (showTimes >= adShowLimit || clickTimes >= adClickLimit) {
            log("checkLimitPermission SpaceTimes ${adConfig.space}: adShowLimit: ${adShowLimit} soFar: ${showTimes} ,adClickLimit: ${adClickLimit} soFar: ${clickTimes}")
            return false
        }
        return true
    }

    /**
     * The flags choose the route. showCache tries the cache first, fromCacheOnly turns a cache
     * miss into onAdError, and forceRefresh bypasses the pending-request registry. Every path that
     * goes on past the checks resets loadedFlag and starts requestSources.
     */
    fun loadAd(
        context: Context,
        position: String,
        adListener: AdEventBase,
        fromCacheOnly: Boolean = false,
        showCache: Boolean = true,
        forceRefresh: Boolean = false
    ) {
        // VIP users get no callback at all, neither showAd nor onAdError.
        if (AccountCache.instance.isVipUserValue) return
        if (showCache) {
            val cachedAd = takeCachedAd(position)
            if (cachedAd != null) {
                // A cached ad may have been loaded through another listener, such as the preload
                // one, so its actions are replaced to report to the current listener before showAd
                // is called with fromCache true.
                cachedAd.clickAction = {
                    adListener.onAdLoaded()
                }
                cachedAd.dismissAction = {
                    adListener.onAdClosed()
                }
                cachedAd.impressionAction = {
                    adListener.onAdImpression()
                }
                log("${position} 有有效缓存,直接返回")
                adListener.showAd(cachedAd, true)
                return
            } else if (fromCacheOnly) {
                // Only reached when showCache is true. With showCache false, fromCacheOnly has no
                // effect and a network load follows.
                adListener.onAdError("no cached ad", -1)
                return
            }
        }

        // 防重复请求
        if (!forceRefresh && PendingRequestRegistry.instance.getConfig(position) != null) {
            // Without forceRefresh, a non-null registry entry for the position makes the call
            // return with no callback to the listener.
            log("${position} 正在请求,不重复请求")
            return
        }

        val adConfig = AdConfigLoader.getAdConfig(position)
        if (adConfig == null) {
            log("ad:$position config is null")
            adListener.onAdError("ad:$position config is null", -1)
            return
        }
        // 广告位总展示次数检查
        if (!checkLimitPermission(adConfig)) {
            // A limit denial reports code 4097. Every other error in this file uses -1, so a
            // listener can tell this case apart.
            adListener.onAdError("ad:$position counts is null", 4097)
            log("ad:$position times limited")
            return
        }
        // Catching an empty list here means requestSources starts with at least one source on this
        // path.
        if (adConfig.sourceList.isEmpty()) {
            adListener.onAdError("ad:$position sources is empty", -1)
            log("ad:$position sources is empty")
            return
        }
        // The geo report gets the current country and region only when connected, and is called
        // with no arguments otherwise.
        if (NetworkUtil.isConnected()) {
            EventTracker.instance.reportRequestGeo(MainActivity.currentCountry, MainActivity.currentRegion)
        } else {
            EventTracker.instance.reportRequestGeo()
        }
        // Resetting the flag before requesting lets the first returned ad reach showAd. A listener
        // reused from an earlier load would otherwise send every new ad to the cache.
        adListener.loadedFlag.set(false)
        // requestSources removes failed entries from the list it receives, which here is the
        // sourceList object held by the config.
        requestSources(context, position, adConfig.sourceList, adListener)
    }

    /**
     * Tries list[0] and, on a null result, removes it and recurses with the shortened list.
     */
    private fun requestSources(
        context: Context,
        position: String,
        list: ArrayList<AdSourceConfig>,
        listener: AdEventBase
    ) {
        if (list.isEmpty()) {
            listener.onAdError("sourceList:$position is empty", -1)
            return
        }
        val sourceConfig = list[0]
        // A non-null ad is shown if the listener has not yet received one, since getAndSet reads
        // and sets loadedFlag in one atomic step. Otherwise the ad goes to the position's cache.
        val onResult: (AdBase?, Boolean) -> Unit = callback@{ it, _ ->
            if (it != null) {
                log("AD:${position} return: ${it} ${it.adType}", true)
                if (!listener.loadedFlag.getAndSet(true)) {
                    listener.showAd(it, false)
                } else {
                    cacheAd(position, it)
                }
            } else {
                // A failed source ends the chain with no error to the listener when the cache
                // already holds a valid ad for the position.
                if (hasValidCache(position)) {
                    return@callback
                }
                // 当前层级请求失败，继续请求下一层级，直到最后一层
                if (list.isEmpty()) {
                    listener.onAdError("sourceList:$position is empty", -1)
                } else {
                    // Removes the failed head source, and sends the all-sources error when none
                    // remain. Example with [A, B]: A fails, so the list becomes [B] and B is
                    // requested. B fails, so the list is empty and the error is sent.
                    list.removeAt(0)
                    if (list.isEmpty()) {
                        listener.onAdError("all sources have been requested!: $position", -1)
                    } else {
                        requestSources(context, position, list, listener)
                    }
                }
            }
        }

        // A disabled source counts as a failed result, so the chain moves on to the next source at
        // once.
        if (!sourceConfig.isEnable) {
            onResult(null, false)
            log("AD:$position-${sourceConfig.source} disable")
            return
        }

        // An ad type not listed here matches no branch, so onResult is never called and the
        // listener gets no callback.
        when (sourceConfig.adType) {
            "banner" -> {
                log("Requesting Banner: $position")
                requestBannerAd(context, position, sourceConfig, listener) { ad -> onResult(ad, false) }
            }

            "native" -> {
                log("Requesting Native: $position")
                requestNativeAd(context, position, sourceConfig, listener) { ad -> onResult(ad, false) }
            }

            "interstitial" -> {
                log("Requesting Interstitial: $position")
                requestInterstitialAd(context, position, sourceConfig, listener) { ad -> onResult(ad, false) }
            }

            "open" -> {
                log("Requesting appOpenAd: $position")
                requestAppOpenAd(context, position, sourceConfig, listener) { ad -> onResult(ad, false) }
            }
        }
    }

    /**
     * Picks the native loader by source string. An unknown source sends onAdError directly and
     * never calls onResult, so later sources in the list are not tried.
     */
    private fun requestNativeAd(
        context: Context,
        position: String,
        sourceConfig: AdSourceConfig,
        listener: AdEventBase,
        onResult: (AdBase?) -> Unit
    ) {
        when (sourceConfig.source) {
            "admob" -> {
                log("Requesting Native admob: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                AdmobLoader.INSTANCE.loadNative(context, position, sourceConfig, listener, onResult)
            }

            "pangle" -> {
                log("Requesting Native Pangle: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                FullScreenAndFeedAdLoader.INSTANCE.loadNative(context, position, sourceConfig, listener, onResult)
            }

            "fb" -> {
                log("Requesting Native fb: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                FacebookAdLoader.INSTANCE.loadNative(context, position, sourceConfig, listener, onResult)
            }

            else -> {
                log("No matching Native source: ${sourceConfig.source}")
                listener.onAdError("No matching Native source: ${sourceConfig.source}", -1)
            }
        }
    }

    /**
     * Uses the same three source strings as requestNativeAd. An unknown source likewise reports
     * the error without calling onResult.
     */
    private fun requestInterstitialAd(context: Context, position: String, sourceConfig: AdSourceConfig, listener: AdEventBase, onResult: (AdBase?) -> Unit) {
        when (sourceConfig.source) {
            "admob" -> {
                log("Requesting Interstitial admob: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                AdmobLoader.INSTANCE.loadInterstitial(context, position, sourceConfig, listener, onResult)
            }
            "pangle" -> {
                log("Requesting Interstitial Pangle: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                FullScreenAndFeedAdLoader.INSTANCE.loadInterstitial(context, position, sourceConfig, listener, onResult)
            }
            "fb" -> {
                log("Requesting Interstitial fb: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                FacebookAdLoader.INSTANCE.loadInterstitial(context, position, sourceConfig, listener, onResult)
            }
            else -> {
                log("No matching Interstitial source: ${sourceConfig.source}")
                listener.onAdError("No matching Interstitial source: ${sourceConfig.source}", -1)
            }
        }
    }


    /**
     * Banner accepts only two source strings. Any other, including the one native and interstitial
     * send to FullScreenAndFeedAdLoader, ends in onAdError.
     */
    private fun requestBannerAd(context: Context, position: String, sourceConfig: AdSourceConfig, listener: AdEventBase, onResult: (AdBase?) -> Unit) {
        when (sourceConfig.source) {
            "admob" -> {
                log("Requesting Banner admob: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                AdmobLoader.INSTANCE.loadBanner(context, position, sourceConfig, listener, onResult)
            }
            "fb" -> {
                log("Requesting Banner fb: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                FacebookAdLoader.INSTANCE.loadBanner(context, position, sourceConfig, listener, onResult)
            }
            else -> {
                log("No matching Banner source: ${sourceConfig.source}")
                listener.onAdError("No matching Banner source: ${sourceConfig.source}", -1)
            }
        }
    }

    /**
     * App-open ads accept a single source string. Every other source reports an error without
     * calling onResult.
     */
    private fun requestAppOpenAd(context: Context, position: String, sourceConfig: AdSourceConfig, listener: AdEventBase, onResult: (AdBase?) -> Unit) {
        when (sourceConfig.source) {
            "admob" -> {
                log("Requesting appOpenAd admob: ${position} Priority:${sourceConfig.priority} ID:${sourceConfig.id}")
                AdmobLoader.INSTANCE.loadAppOpen(context, position, sourceConfig, listener, onResult)
            }
            else -> {
                log("No matching appOpenAd source: ${sourceConfig.source}")
                listener.onAdError("No matching appOpenAd source: ${sourceConfig.source}", -1)
            }
        }
    }


    private fun preloadAd(context: Context, position: String) {
        // Skips positions that already hold a valid cached ad. The check also prunes expired ads
        // from that position.
        if (hasValidCache(position)) {
            log("${position} 预加载但是存在缓存了")
            return
        }
        log("${position} 预加载广告")
        // The anonymous listener turns showAd into cacheAd, so whatever loadAd delivers is stored,
        // and errors are only logged. showCache false keeps the preload from taking an ad out of
        // the cache.
        loadAd(context, position, object : AdEventBase() {
            override fun onAdError(error: String, code: Int) {
                log("preload $position but:$error")
            }

            override fun showAd(ad: AdBase, fromCache: Boolean) {
                log("preloadToCache AD:${position} $ad")
                cacheAd(position, ad)
            }

        }, showCache = false, fromCacheOnly = false, forceRefresh = false)
    }

}
