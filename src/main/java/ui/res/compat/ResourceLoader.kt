/*
 * Looks both views up on the given activity, so its layout must contain the wallpaper image and
 * the loading view.
 */
package ui.res.compat

import android.app.Activity
import android.view.View
import android.widget.ImageView
import app.lib.core.main.base.ViewIds

object ResourceLoader {
    /** Shows the drawable resId in the wallpaper image and hides the loading view. */
    fun loadResource(activity: Activity, resId: Int) {
        activity.findViewById<ImageView>(ViewIds.wallpaperImage).setImageResource(resId)
        activity.findViewById<View>(ViewIds.layoutLoading).visibility = View.GONE
    }
}
