// Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35
// android-all lacks, so WallpaperManager cannot load in the sandbox without it.
package android.app.wallpaper;

/**
 * Has no members: the sandbox only needs the class to exist.
 */
public final class WallpaperDescription {
}
