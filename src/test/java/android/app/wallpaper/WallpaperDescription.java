package android.app.wallpaper;

/**
 * Test-classpath stand-in: Robolectric 4.18.1's WallpaperManager shadow names this class, which
 * SDK 35 lacks; with this empty class present the shadow loads.
 */
public final class WallpaperDescription {
}
