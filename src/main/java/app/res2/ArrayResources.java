/*
 * Declares five array resource identifiers as constant ints with consecutive values, in name
 * order.
 */
package app.res2;

public final class ArrayResources {
    public static final int bypass_private_route = 2130903040;
    public static final int enc_method_entry = 2130903041;
    public static final int enc_method_value = 2130903042;
    public static final int service_mode_values = 2130903043;
    public static final int service_modes = 2130903044;
}
