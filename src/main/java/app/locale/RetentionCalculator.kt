/*
 * Integer division truncates, so 47 hours after first use counts as 1 day.
 */
package app.locale

object RetentionCalculator {

    /**
     * Whole days from the first use to now: 0 on the first day.
     */
    @JvmStatic
    fun calculate(firstUseMs: Long, nowMs: Long): Long = (nowMs - firstUseMs) / (24 * 60 * 60 * 1000L)
}
