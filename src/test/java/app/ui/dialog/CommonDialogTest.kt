/*
 * Builds a CommonDialog on a Robolectric activity, clicks one of its buttons and records what its
 * DialogDismissListener hears. The test checks that confirm reports true, that cancel reports
 * false, and that either click closes the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import app.flags.DialogDismissListener
import com.free.unlimited.tapvpn.proxy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonDialogTest {
    /**
     * Builds a new activity and dialog on every call, so the two clicks in the test never share a
     * dialog or a listener. The returned list holds one entry for each onDismiss call.
     */
    private fun clickAndReport(buttonId: Int): List<Boolean> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = ArrayList<Boolean>()
        val dialog = CommonDialog.CommonDialogBuilder().setTitle("Connect failed").setContent("Try again")
            .setCancelText("Cancel").setConfirmText("Retry").build(activity)!!
        dialog.setListener(object : DialogDismissListener() {
            override fun onDismiss(dialog: Dialog?, isConfirmed: Boolean) {
                heard.add(isConfirmed)
            }
        })
        dialog.show()
        dialog.findViewById<android.view.View>(buttonId).performClick()
        assertEquals(false, dialog.isShowing)
        return heard
    }

    @Test
    fun confirmReportsConfirmedAndCancelDoesNot() {
        // Exactly one entry is expected for each click, so a listener that is called twice, or not
        // at all, fails the check.
        assertEquals(listOf(true), clickAndReport(R.id.tv_confirm))
        assertEquals(listOf(false), clickAndReport(R.id.tv_cancel))
    }
}
