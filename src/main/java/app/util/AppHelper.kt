/*
 * Opens the store page of a package or a mail composer with a feedback body; when no app can take
 * the intent, start swallows the failure and nothing happens.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bralemex.framework.lib.BaseApp

/** Store page and feedback mail. */
object AppHelper {
    private fun storeIntent(packageName: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Resolves the same intent openStore uses, so callers can check first instead of failing
     * silently.
     */
    fun canOpenStore(context: Context) =
        storeIntent(context.packageName).resolveActivity(context.packageManager) != null

    /**
     * The application context can start it because storeIntent adds FLAG_ACTIVITY_NEW_TASK.
     */
    fun openStore(packageName: String) = start(BaseApp.getInstance(), storeIntent(packageName))

    fun sendFeedback(context: Context, email: String, body: String) =
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).putExtra(Intent.EXTRA_TEXT, body))

    // Without an app that takes the intent nothing opens.
    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
