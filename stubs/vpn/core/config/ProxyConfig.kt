package vpn.core.config

/** Stand-in for the VPN core's proxy profile: the server the tunnel runs through and its local proxy port. */
class ProxyConfig {
    var serverName = ""
    var countryCode = ""
    var countryName = ""
    var cityName = ""
    var ip = ""
    var port = 0
    var mode = ""
    var encodeMethod = ""
    var password = ""
    var modeCPath = ""
    var localPort = 0

    fun country() = countryCode
    fun region() = countryName
}
