/*
 * Shows the Uri from its intent data in the result image; with no data, setImageURI gets null and
 * no image is shown.
 */
package com.fast.tools.nativec.vpntap.makeold

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import com.free.unlimited.tapvpn.proxy.R

/**
 * Last make-old screen: shows the photo handed on by FaceAdjustActivity.
 */
class ResultScreenActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_result_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.img_result).setImageURI(intent.data)
        // Back only finishes this screen.
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
    }
}
