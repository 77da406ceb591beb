package base.net.proxy

/**
 * Made before each proxy test client; it holds nothing.
 */
class ProxyInitializer
