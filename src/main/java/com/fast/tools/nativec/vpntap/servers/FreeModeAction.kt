/*
 * Passes false to the presenter's filterServers; run when the free tab is chosen.
 */
package com.fast.tools.nativec.vpntap.servers

import app.serverlist.ServerListPresenter

internal object FreeModeAction : (ServerListPresenter) -> Unit {
    override fun invoke(presenter: ServerListPresenter) {
        presenter.filterServers(false)
    }
}
