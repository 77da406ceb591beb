package app.ui.dialog;

import vpn.core.ConnectionState;

// ordinal-to-case lookup table for switches over ConnectionState
public final class VpnStateSwitchMap {

    /**
     * Indexed by ConnectionState.ordinal(). Connecting, Connected and Stopping map to 1–3; every
     * other state stays 0 and falls to the default branch.
     */
    public static final int[] $SwitchMap$vpn$core$ConnectionState;

    static {
        int[] switchMapping = new int[ConnectionState.values().length];
        switchMapping[ConnectionState.Connecting.ordinal()] = 1;
        switchMapping[ConnectionState.Connected.ordinal()] = 2;
        switchMapping[ConnectionState.Stopping.ordinal()] = 3;

        $SwitchMap$vpn$core$ConnectionState = switchMapping;
    }
}
