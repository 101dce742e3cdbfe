package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric's wallpaper shadow refers to and that
 * android-all 15 lacks; without it Context.setWallpaper throws NoClassDefFoundError in tests.
 */
public class WallpaperDescription {
}
