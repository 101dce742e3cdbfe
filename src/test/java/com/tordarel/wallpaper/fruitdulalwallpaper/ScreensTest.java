/*
 * Tests the screens around compilers. It covers the delay screen width closing itself with
 * RESULT_OK, and the set, save and share buttons with their storage permission round trips, files,
 * counters in the reach preferences and the subhan message each one opens. The last test checks
 * that destroying compilers drops AdManager's interstitial and cancels an image load that is still
 * queued. Permission answers are delivered by calling onRequestPermissionsResult directly, after
 * granting through the shadow application when the answer is a grant.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.idle;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.launch;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.reach;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.settings;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.slot;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.storeConfig;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Must match the array the activity requests exactly, including order and the repeated write
     * permission, because answerStorageRequest compares the two with assertArrayEquals.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Takes the next started activity, checks that it is subhan, and builds it from that intent.
     * Its only view is the TextView it set as content, which holds the message from the interior
     * preference.
     */
    private static String resultMessage(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(subhan.class.getName(), intent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(subhan.class, intent).setup().get();
        return ((TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * Checks the request, then grants in the shadow application before the callback, so any
     * permission check the activity makes there agrees with the answer. The answer is repeated for
     * all three entries.
     */
    private static void answerStorageRequest(compilers activity, int answer) {
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {answer, answer, answer});
    }

    @Test
    public void delayScreenShowsItsTextAndClosesWithOkAfterItsTime() {
        // bern carries the wait in milliseconds and statesman carries the text to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), width.class)
                .putExtra("bern", 2000L).putExtra("statesman", "Loading ad...");
        width screen = Robolectric.buildActivity(width.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading ad...", ((TextView) layout.getChildAt(0)).getText().toString());
        // At 1900 ms the screen is still open; the last 100 ms bring it to 2000, and it finishes
        // with RESULT_OK.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1900));
        idle();
        assertFalse(screen.isFinishing());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // With no extras the screen never closes by itself, even after an hour.
        width withoutExtras = Robolectric.buildActivity(width.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        idle();
        assertFalse(withoutExtras.isFinishing());
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndShowsTheSetMessage() {
        compilers activity = launch().get();
        activity.findViewById(R.id.lars).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // The wallpaper's first pixel matches the selected first image; the share test checks the
        // same colour.
        assertEquals(0xFFC81E28, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(1, reach().getLong("investing", 0));
        assertEquals("Wallpaper set", resultMessage(activity));
    }

    @Test
    public void saveAsksForStorageThenSavesRegistersAndShowsTheSavedMessage() throws Exception {
        compilers activity = launch().get();
        // Save first asks for storage, and a denied answer writes no file.
        activity.findViewById(R.id.gaelic).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "wallpaper_wall_red.png");
        answerStorageRequest(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(saved.exists());

        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);
        // The saved file is a byte-for-byte copy of the raw drawable, not a re-encoded bitmap.
        try (InputStream original = activity.getResources().openRawResource(R.drawable.wall_red)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // The save is registered with MediaStore, with the absolute path stored as the display
        // name.
        ContentValues registered = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), registered.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", registered.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals(1, reach().getLong("yaduraj", 0));
        assertEquals("Saved to Downloads as wallpaper_wall_red.png", resultMessage(activity));

        // A copy that fails (a folder stands at the file's path) records no save and opens nothing.
        assertTrue(saved.delete() && saved.mkdir());
        // Cleared so that an earlier start cannot satisfy the null check below.
        shadowOf(activity).clearNextStartedActivities();
        // Storage is granted by now, so the click goes straight to the copy, which fails on the
        // folder.
        activity.findViewById(R.id.gaelic).performClick();
        assertEquals(1, reach().getLong("yaduraj", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareWritesThePngAndSendsItsContentUriThroughAChooser() throws Exception {
        compilers activity = launch().get();
        // Share goes through the same storage request before writing its PNG to the cache
        // directory.
        activity.findViewById(R.id.badri).performClick();
        answerStorageRequest(activity, PackageManager.PERMISSION_GRANTED);

        assertTrue(new File(activity.getCacheDir(), "shared/image.png").isFile());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose stream is a content URI under the package's
        // authority, not a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tordarel.wallpaper.fruitdulalwallpaper", stream.getAuthority());
        // Opening the URI through the content resolver proves that it resolves to the PNG just
        // written.
        try (InputStream png = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(0xFFC81E28, BitmapFactory.decodeStream(png).getPixel(0, 0));
        }
    }

    @Test
    public void exitReleasesTheAdsAndCancelsThePendingImageLoad() {
        // AsyncTasks run on this paused executor, so the image load stays queued until runAll.
        PausedExecutorService imageLoads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(imageLoads);
        storeConfig(100, settings("default", 100, "", slot("admob", "ca-app-pub-3/4", 0)));
        ActivityController<compilers> controller = launch();
        assertNotNull(AdManager.adMobInterstitial);
        assertTrue(imageLoads.hasQueuedTasks());
        ImageView preview = controller.get().findViewById(R.id.presence);

        // The load runs only after destroy, yet once the looper is idle the preview is still
        // empty, so the load was cancelled; the interstitial field is cleared as well.
        controller.pause().stop().destroy();
        imageLoads.runAll();
        idle();
        assertNull(preview.getDrawable());
        assertNull(AdManager.adMobInterstitial);
    }
}
