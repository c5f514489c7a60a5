package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names; without it the
 * shadow does not load on SDK 35. Nothing uses it.
 */
public final class WallpaperDescription {
}
