/*
 * Looks up the app's own package with no flags and returns its versionName, never null.
 */
package framework.util

import android.content.Context

object AppVersionInfo {
    /** The app's version name from its package info ("" if it has none). */
    fun versionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
