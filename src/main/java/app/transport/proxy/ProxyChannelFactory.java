/*
 * Static factory that builds a ProxyChannelImpl from a context, a channel config and a proxyIssue
 * string, and returns it as a ProxyChannel.
 */
package app.transport.proxy;

import android.content.Context;

import app.data.kit.common.engine.config.ChannelConfig;

public class ProxyChannelFactory {
    public static ProxyChannel create(Context context, ChannelConfig config, String proxyIssue) {
        return new ProxyChannelImpl(context,config,proxyIssue);
    }
}
