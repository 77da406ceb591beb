/*
 * Passes true to the presenter's filterServers; run when the VIP tab is chosen.
 */
package com.fast.tools.nativec.vpntap.servers

import app.serverlist.ServerListPresenter

internal object VipModeAction : (ServerListPresenter) -> Unit {
    override fun invoke(presenter: ServerListPresenter) {
        presenter.filterServers(true)
    }

}
