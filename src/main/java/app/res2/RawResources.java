/*
 * Declares the identifier of a single raw resource as a compile-time int constant.
 */
package app.res2;

public final class RawResources {
    public static final int china_ip_list = 2131689472;
}
