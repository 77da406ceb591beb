/*
 * Sends named events to Firebase Analytics, optionally with one string parameter, and cuts each
 * event name to 40 characters before it is logged.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.bralemex.framework.lib.BaseApp

class AnalyticsLogger {

    val analytics: FirebaseAnalytics

    init {
        analytics = FirebaseAnalytics.getInstance(BaseApp.getInstance())
    }

    fun trackEvent(action: String) {
        analytics.logEvent(truncateName(action), null)
    }

    fun trackEventWithParam(action: String, key: String, value: String) {
        val bundle = Bundle()
        bundle.putString(key, value)
        analytics.logEvent(truncateName(action), bundle)
    }

    // Firebase event names are limited to 40 characters
    fun truncateName(name: String): String {

        // For example, a 50-character name keeps its first 40 characters, while a name of 40 or
        // fewer characters is returned unchanged.
        if(name.length > 40) {
            return name.substring(0, 40)
        }
        return name
    }
}
