/*
 * Shows the server list in a RecyclerView with free and VIP tabs and returns the picked ServerInfo
 * to the caller. The presenter made in createPresenter drives the data: tab taps run
 * FreeModeAction or VipModeAction through withPresenter, and a VIP status change seen in onResume
 * runs RefreshAction. The presenter answers through showServers and onResult. A picked server goes
 * back as its toString in the "data" extra with result code 513 and the activity finishes, unless
 * payment is needed, in which case PaymentActivity opens and this screen stays.
 */
package com.fast.tools.nativec.vpntap.servers

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.dialog.BaseDialog
import app.tordevo.ServerInfo
import app.serverlist.BaseListAdapter
import app.serverlist.ServerAdapter
import app.serverlist.ServerListCallback
import app.serverlist.ServerListPresenter
import app.storage.config.AccountStore
import com.fast.tools.nativec.vpntap.purchase.PaymentActivity
import com.free.unlimited.tapvpn.proxy.R
import com.bralemex.framework.lib.baseui.activity.BaseMVPActivity

class ServerListActivity : BaseMVPActivity<ServerListPresenter>(), ServerListCallback, View.OnClickListener {

    // members
    private var loadingDialog: BaseDialog? = null
    /**
     * Views are looked up on first access and then cached, so they must not be read before the
     * layout is in place.
     */
    private val tv_free_bar by lazy { findViewById<TextView>(R.id.tv_free_bar) }
    private val tv_vip_bar by lazy { findViewById<TextView>(R.id.tv_vip_bar) }
    private val view_free_indicate by lazy { findViewById<View>(R.id.view_free_indicate) }
    private val view_vip_indicate by lazy { findViewById<View>(R.id.view_vip_indicate) }
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    /**
     * Tracks which tab is shown, so a tap on the tab that is already selected does nothing.
     */
    private var vipSelected = false
    /**
     * Holds the VIP status last acted on; onResume compares against it to decide whether to
     * reload.
     */
    private var connected: Boolean = AccountStore.companion.getInstance().isVipUser
    private val adapter = ServerAdapter(this)
    private val selectionListener = object : BaseListAdapter.OnItemClickListener<ServerInfo> {
        // A server is returned when it is smart, when connected is true, or when getVersionFlag is
        // false. For example, a non-smart server with the flag set, picked while connected is
        // false, opens PaymentActivity and leaves the list open.
        override fun onItemSelected(config: ServerInfo?) {
            config ?: return
            val intent = Intent()
            intent.putExtra("data", config.toString())
            if (config.getSmart()) {
                finishWithResult(intent)
                return
            }

            if (connected) {
                finishWithResult(intent)
                return
            }

            if (!config.getVersionFlag()) {
                finishWithResult(intent)
            } else {
                startActivity(Intent(this@ServerListActivity, PaymentActivity::class.java))
            }
        }

        private fun finishWithResult(intent: Intent) {
            setResult(513, intent)
            finish()
        }
    }

    private val selectedColor = Color.parseColor("#FFFFFF")
    private val unselectedColor = Color.parseColor("#80FFFFFF")

    override fun createPresenter(): ServerListPresenter {
        return ServerListPresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_servers
    }

    /**
     * A true result shows the loading dialog and false dismisses it.
     */
    override fun onResult(success: Boolean) {
        showLoading(success)
    }

    fun showLoading(show: Boolean) {
        if (show) {
            val builder = BaseDialog.Builder(this)
            builder.setLayout(R.layout.dialog_loading)
            builder.fullScreen()
            loadingDialog = builder.create()
            loadingDialog?.show()
        } else {
            loadingDialog?.dismiss()
        }
    }

    fun updateTabIndicators(vipSelected: Boolean) {
        if (vipSelected) {
            tv_free_bar.setTextColor(unselectedColor)
            tv_vip_bar.setTextColor(selectedColor)
            view_free_indicate.visibility = View.GONE
            view_vip_indicate.visibility = View.VISIBLE
        } else {
            tv_free_bar.setTextColor(selectedColor)
            tv_vip_bar.setTextColor(unselectedColor)
            view_free_indicate.visibility = View.VISIBLE
            view_vip_indicate.visibility = View.GONE
        }
        this.vipSelected = vipSelected
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
        }
    }

    // event
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts on the free tab; vipSelected must be false here so the first VIP tap passes its
        // check.
        updateTabIndicators(false)

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.itemAnimator = DefaultItemAnimator()
        adapter.setItemClickListener(selectionListener)
        recycler_view.adapter = adapter

        tv_free_bar.setOnClickListener {
            if (!vipSelected) return@setOnClickListener
            updateTabIndicators(false)
            withPresenter(FreeModeAction)
        }
        tv_vip_bar.setOnClickListener {
            if (vipSelected) return@setOnClickListener
            updateTabIndicators(true)
            withPresenter(VipModeAction)
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter's VIP mode is refreshed on every resume, but the list reloads only on a
        // change; for example, false at creation and true now sets connected and runs
        // RefreshAction.
        val vipUser = AccountStore.companion.getInstance().isVipUser
        adapter.setVipMode(vipUser)
        if (vipUser == connected) return
        connected = vipUser
        withPresenter(RefreshAction)
    }

    override fun showServers(items: ArrayList<ServerInfo>?) {
        // The loading dialog is dismissed even when items is null, and in that case the adapter
        // keeps its old list.
        showLoading(false)
        val configs = items ?: return
        adapter.setItems(configs)
        // Posting defers the scroll until after the current message, so it applies to the list
        // just set.
        recycler_view.post {
            recycler_view.scrollToPosition(0)
        }
    }
}
