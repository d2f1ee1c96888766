/*
 * Stand-in for the host: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
 * which SDK 35 lacks. It only has to exist.
 */
package android.app.wallpaper;

/**
 * Unlike the platform class, this one has no fields or methods.
 */
public final class WallpaperDescription {
}
