/*
 * Shows one wallpaper named by the "paper_url" extra and applies it through WallpaperManager.
 * onCreate treats an all-digit extra as an Int handed to ResourceLoader and anything else as a
 * Glide model drawn into wallpaperImage, and keeps the chosen value in wallpaperSource. The
 * buttons pass WallpaperManager flags to setWallpaper, which loads wallpaperSource again as a
 * Bitmap and writes it from the Glide callback. After that the screen closes, with a toast only on
 * success. Which button set is shown depends on whether the device runs API 24 or later.
 */
package com.fast.tools.nativec.vpntap.`fun`.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import app.lib.core.main.base.ViewIds
import ui.res.compat.ResourceLoader

class WallPaperDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds either an Int or the URL string. setWallpaper passes it to Glide unchanged, so an Int
     * reaches Glide as a resource-id model.
     */
    private var wallpaperSource: Any? = null
    /**
     * N is API 24, the first level whose setBitmap accepts a which-screens flag.
     */
    private val isApi24Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Wrapped in runOnUiThread, so hiding the overlay, the toast and finish run on the main thread
     * whatever thread the caller is on.
     */
    private fun showSuccessAndFinish() {
        runOnUiThread {
            findViewById<RelativeLayout>(ViewIds.layoutLoading).visibility = View.GONE
            Toast.makeText(
                APP.instance,
                getString(R.string.set_success),
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }

    /**
     * screens is a set of WallpaperManager flags. For example, the both button passes FLAG_SYSTEM
     * or FLAG_LOCK, which is 1 or 2, giving 3. Both button sets are hidden while the loading
     * overlay shows.
     */
    fun setWallpaper(screens: Int) {
        findViewById<RelativeLayout>(ViewIds.layoutLoading).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tvBelowNSet).visibility = View.GONE
        findViewById<Group>(ViewIds.groupAboveN).visibility = View.GONE

        val wallpaperManager = WallpaperManager.getInstance(this)

        // The bitmap is loaded again from wallpaperSource rather than taken from the drawable
        // already displayed.
        Glide.with(this)
            .asBitmap()
            .load(wallpaperSource)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // On N and later the flags go straight to setBitmap, with no crop rect and
                    // allowBackup true; any exception counts as failure.
                    val success = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            wallpaperManager.setBitmap(resource, null, true, screens)
                            true
                        } catch (e: Exception) {
                            false
                        }
                    } else {
                        // FLAG_SYSTEM and every other value, including the combined 3, go through
                        // the one-argument setBitmap, which only sets the home wallpaper.
                        when (screens) {
                            WallpaperManager.FLAG_SYSTEM -> {
                                try {
                                    wallpaperManager.setBitmap(resource)
                                    true
                                } catch (e: Exception) {
                                    false
                                }
                            }
                            WallpaperManager.FLAG_LOCK -> {
                                // lock screen alone cannot be set below N
                                false
                            }
                            else -> {
                                try {
                                    wallpaperManager.setBitmap(resource)
                                    true
                                } catch (e: Exception) {
                                    false
                                }
                            }
                        }
                    }

                    // On failure the screen closes without a toast and without hiding the overlay
                    // first.
                    if (success) {
                        showSuccessAndFinish()
                    } else {
                        finish()
                    }
                }

                // Nothing needs clearing, because the bitmap is used only inside onResourceReady
                // and is not kept.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /**
     * FLAG_LOCK and FLAG_SYSTEM are API 24 constants inlined as ints; below N, setWallpaper only
     * compares them.
     */
    @SuppressLint("InlinedApi")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.screen_lock -> setWallpaper(WallpaperManager.FLAG_LOCK)
            R.id.screen_home -> setWallpaper(WallpaperManager.FLAG_SYSTEM)
            R.id.screen_both -> setWallpaper(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
            // tv_below_n_set, shown only below API 24, passes FLAG_SYSTEM, the same as
            // screen_home.
            R.id.tv_below_n_set -> {
                setWallpaper(WallpaperManager.FLAG_SYSTEM)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, and the empty check then finishes the activity.
        val url = intent.getStringExtra("paper_url") ?: ""
        if (url.isEmpty()) finish()

        // Exactly one choice set is shown: the grouped buttons on API 24 and later, or the single
        // tv_below_n_set below that.
        if (isApi24Plus) {
            findViewById<TextView>(ViewIds.tvBelowNSet).visibility = View.GONE
            findViewById<Group>(ViewIds.groupAboveN).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.tvBelowNSet).visibility = View.VISIBLE
            findViewById<Group>(ViewIds.groupAboveN).visibility = View.GONE
        }

        findViewById<RelativeLayout>(ViewIds.layoutLoading).visibility = View.VISIBLE


        // isDigitsOnly picks the branch: "12345" goes to toInt, while a path such as "img/a.jpg"
        // goes to Glide. A digit string too long for Int, such as "99999999999", makes toInt
        // throw, so the activity finishes.
        if (TextUtils.isDigitsOnly(url)) {
            try {
                wallpaperSource = url.toInt()
                ResourceLoader.loadResource(this, url.toInt())
            } catch (e: Exception) {
                finish()
            }
        } else {
            wallpaperSource = url
            Glide.with(this)
                .load(wallpaperSource)
                .listener(object : RequestListener<Drawable> {
                    // Both callbacks return false, so Glide carries on with its normal handling
                    // and, on success, still sets the drawable into wallpaperImage. A failed load
                    // hides the overlay and closes the screen.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<RelativeLayout>(ViewIds.layoutLoading).visibility = View.GONE
                        finish()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        findViewById<RelativeLayout>(ViewIds.layoutLoading).visibility = View.GONE
                        return false
                    }
                })
                .into(findViewById<ImageView>(ViewIds.wallpaperImage))
        }
    }

    override fun getLayoutResId() = R.layout.activity_wallpaper_detail
}
