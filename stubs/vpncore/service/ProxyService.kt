package vpncore.service

import vpncore.control.NetworkUtil

/** Stand-in for the bound VPN service's interface: its state (a ServiceState ordinal) and the query it was sent. */
class ProxyService {
    val state: Int get() = NetworkUtil.currentState().ordinal
    var query = ""
}
