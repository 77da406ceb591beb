/*
 * Holds one integer identifier, assigned once in a static initializer.
 */
package app.resources;

public final class IdResources {
    public static final int tt_video_progress_max;

    static {
        tt_video_progress_max   = 0x7f0a0016;
    }
}
