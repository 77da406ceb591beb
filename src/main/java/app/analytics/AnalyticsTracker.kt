/*
 * Wraps the Firebase Analytics instance taken from the application object, so callers can log
 * events with no parameter or one string parameter and can set user properties. Event names pass
 * through truncateName before logging, while property names and values are passed on unchanged.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.bralemex.framework.lib.BaseApp

class AnalyticsTracker {
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance((BaseApp.getInstance()))

    fun trackEvent(action: String) {
        firebaseAnalytics.logEvent(truncateName(action), null)

    }

    fun trackEventWithParam(action: String, key: String, value: String) {
        val bundle = Bundle()
        bundle.putString(key, value)
        firebaseAnalytics.logEvent(truncateName(action), bundle)

    }

    fun setUserProperty(property: String, value: String) {
        firebaseAnalytics.setUserProperty(property, value)
    }

    // Event names are cut to at most 40 characters.
    private fun truncateName(rawName: String): String {
        // A 45-character name keeps characters 0 to 39, and a name of exactly 40 characters is
        // returned as is.
        return if (rawName.length > 40) {
            rawName.substring(0, 40)
        } else rawName
    }
}
