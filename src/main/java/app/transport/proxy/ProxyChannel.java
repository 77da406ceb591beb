/*
 * Contract for a proxy channel that starts, switches activity on or off and reports readiness.
 */
package app.transport.proxy;

public interface ProxyChannel {
    public void start();

    public void setActive(boolean active);

    public boolean isActive();

    public boolean isReady();
}
