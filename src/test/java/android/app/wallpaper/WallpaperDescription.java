// Stand-in for Android 16's class that Robolectric 4.18.1's wallpaper shadow names in its methods: SDK 35 lacks it, and without it WallpaperManager can't load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
