/*
 * Middle step of the make-old flow: the photo Uri arrives as intent data, is shown, and on confirm
 * is passed on unchanged as the next screen's data.
 */
package com.fast.tools.nativec.vpntap.makeold

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import com.free.unlimited.tapvpn.proxy.R

/**
 * Shows the chosen photo (the intent's data); confirming goes on to ResultScreenActivity.
 */
class FaceAdjustActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_face_adjust

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.img_face).setImageURI(intent.data)
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            startActivity(Intent(this, ResultScreenActivity::class.java).setData(intent.data))
            // Finishing here means back from the result screen returns to the start screen, which
            // stays open.
            finish()
        }
    }
}
