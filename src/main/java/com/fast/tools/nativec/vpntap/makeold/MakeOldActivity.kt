/*
 * Opens the system content picker for an image and, when it returns a Uri, starts the adjust
 * screen with it; this screen stays open underneath.
 */
package com.fast.tools.nativec.vpntap.makeold

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import com.fast.tools.nativec.vpntap.APP
import com.free.unlimited.tapvpn.proxy.R

/**
 * Make-old start screen: the user picks a photo, which FaceAdjustActivity then shows.
 */
class MakeOldActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_make_old

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_choose_photo).setOnClickListener {
            // The picker is outside the app: its return is no hot start.
            APP.instance.enableFilterHotResume()
            // The 1 must match the request code checked in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photo = data?.data
        // A cancelled pick or a result without a Uri starts nothing, and the user stays on this
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK && photo != null) {
            startActivity(Intent(this, FaceAdjustActivity::class.java).setData(photo))
        }
    }
}
