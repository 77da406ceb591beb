/*
 * Asks the presenter to load servers again; run when VIP status changes on resume.
 */
package com.fast.tools.nativec.vpntap.servers

import app.serverlist.ServerListPresenter

internal object RefreshAction : (ServerListPresenter) -> Unit {
    override fun invoke(presenter: ServerListPresenter) {
        presenter.loadServers()
    }
}
