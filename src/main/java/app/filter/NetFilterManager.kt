/*
 * Keeps one shared list of filters built by reflection from classes and hands each request log to
 * every filter in that list on a background coroutine, starting with the last one added. Nothing
 * is delivered until registerFilters has added filters. A later registration replaces the list
 * only when asked to clear it.
 */
package app.filter

import app.net.model.RequestLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 过滤管理类
 */
object NetFilterManager {

    @Volatile
    private var filters: ArrayList<NetFilter> = arrayListOf()

    /**
     * 分发请求结果
     */
    fun dispatchResult(result: RequestLog) {

        if (filters.isEmpty()) {
            return
        }

        // The field is read once, so the coroutine walks this list even if registerFilters swaps
        // in a new one in the meantime.
        val current = filters
        GlobalScope.launch {

            // 逆序遍历
            for (i in current.size - 1 downTo 0) {
                current[i].filter(result)
            }
        }
    }

    /**
     * 注册过滤器
     * 遍历filterList数组，创建过滤器对象添加到filters数组中
     */
    fun registerFilters(
        filterList: Array<Class<*>>,
        clearExistedFilter: Boolean
    ) {

        if (filterList.isEmpty()) {
            return
        }

        if (filters.isNotEmpty()) {

            // When filters are already present and clearing is not requested, the whole call is
            // ignored.
            if (!clearExistedFilter) {
                return
            }

            // A new list, so a dispatch still walking the old one is not cut short.
            filters = arrayListOf()
        }

        for (cls in filterList) {

            try {
                // Each class needs a public no-argument constructor, and a class that fails to
                // instantiate this way is skipped without any error.
                val filter = cls.newInstance() as NetFilter
                filters.add(filter)
            } catch (e: InstantiationException) {
            } catch (e: IllegalAccessException) {
            }
        }
    }
}
