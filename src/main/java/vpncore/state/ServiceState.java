/*
 * Lists five service lifecycle states; Connecting and Connected are the only ones whose enabled
 * flag is true.
 */
package vpncore.state;

public enum ServiceState {
    Idle,
    Connecting(true),
    Connected(true),
    Stopping,
    Stopped;
    /**
     * Fixed per constant by the constructor it uses and never changed afterward.
     */
    public final boolean enabled;
    
    /**
     * The no-argument form chains to false, which is what Idle, Stopping and Stopped get.
     */
    ServiceState() {
        this(false);
    }
    
    ServiceState(boolean enabled) {
        this.enabled = enabled;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }
    
}
