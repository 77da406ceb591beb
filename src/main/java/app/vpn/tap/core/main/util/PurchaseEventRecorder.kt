/*
 * Holds one pending event name in process-wide state; a later set replaces one not yet logged.
 */
package app.vpn.tap.core.main.util

import app.analytics.EventTracker

/**
 * Keeps the success event of the plan last tapped; it is logged once, when verification starts.
 */
object PurchaseEventRecorder {

    private var pendingEvent: String? = null

    fun setPendingEvent(event: String) {
        pendingEvent = event
    }

    fun reportPendingEvent() {
        pendingEvent?.let { EventTracker.companion.getInstance().logAction(it) }
        // Cleared even when nothing was pending, so a second report logs nothing.
        pendingEvent = null
    }
}
