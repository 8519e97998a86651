package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the
 * SDK 35 framework jar lacks; without it any use of WallpaperManager fails to link.
 */
public final class WallpaperDescription {
}
