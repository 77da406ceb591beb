/*
 * Collects the resource ids that screens look up, so they can use ViewIds fields rather than R.id
 * entries. Each val is set when the object is first touched and holds exactly the int of the R.id
 * entry beside it, so renaming an id in a layout means changing it here too.
 */
package app.lib.core.main.base

import com.free.unlimited.tapvpn.proxy.R

/** View ids the screens look up, by their names in the layouts. */
object ViewIds {
    val layoutMainContainer = R.id.layout_main_container
    val navigationLeft = R.id.navigation_left
    val navigationRight = R.id.navigation_right
    val layoutMainFb = R.id.layout_main_fb
    val layoutMainPangle = R.id.layout_main_pangle
    val layoutMainAdmob = R.id.layout_main_admob
    val layoutLoading = R.id.layout_loading
    val tvBelowNSet = R.id.tv_below_n_set
    val groupAboveN = R.id.group_above_n
    val wallpaperImage = R.id.wallpaper_image
    val nativeHolder = R.id.native_holder
    val layoutResultAdmob = R.id.layout_result_admob
    val layoutResultFb = R.id.layout_result_fb
    val layoutResultPangle = R.id.layout_result_pangle
    val scrollView = R.id.scroll_view
    val ivFlag = R.id.iv_flag
    val tvCountry = R.id.tv_country
    val ivResultIcon = R.id.iv_result_icon
    val tvTitle = R.id.tv_title
    val tvState = R.id.tv_state
    val tvZero = R.id.tv_zero
    val tvUsed = R.id.tv_used
}
