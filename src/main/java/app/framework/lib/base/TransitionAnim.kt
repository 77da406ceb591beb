/*
 * Holds the two animation resource ids, read from R when the object is first used.
 */
package app.framework.lib.base

import com.free.unlimited.tapvpn.proxy.R

/** Activity transition animations: enter for the screen opening, exit for the one leaving. */
object TransitionAnim {
    val enterAnim = R.anim.activity_enter
    val exitAnim = R.anim.activity_exit
}
