package app.ui.dialog;

import vpncore.state.ServiceState;

// ordinal-to-case lookup table for switches over ServiceState
public final class VpnStateSwitchMap {

    /**
     * Indexed by ServiceState.ordinal(). Connecting, Connected and Stopping map to 1–3; every
     * other state stays 0 and falls to the default branch.
     */
    public static final int[] CASE_BY_STATE_ORDINAL;

    static {
        int[] switchMapping = new int[ServiceState.values().length];
        switchMapping[ServiceState.Connecting.ordinal()] = 1;
        switchMapping[ServiceState.Connected.ordinal()] = 2;
        switchMapping[ServiceState.Stopping.ordinal()] = 3;

        CASE_BY_STATE_ORDINAL = switchMapping;
    }
}
