/*
 * Launches compilers from the manifest's launch intent and checks three things: the preferences
 * decoded from the bundled settings, the three-item gallery, and that changing the selection
 * changes the preview.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.awaitPreview;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.reach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherDecodesSettingsAndShowsGalleryAndPreview() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(compilers.class.getName(), launch.getComponent().getClassName());

        // The launch intent is passed in so the activity receives what the system would send it.
        compilers activity = Robolectric.buildActivity(compilers.class, launch).setup().get();

        assertEquals("100", reach().getString("helps", null));
        assertEquals("admob", reach().getString("chellapan", null));
        // Two stored parts that must read _display_name when joined.
        assertEquals("_display_name", reach().getString("display", null) + reach().getString("shutdown", null));
        Gallery gallery = activity.findViewById(R.id.legs);
        assertEquals(3, gallery.getCount());
        ImageView preview = activity.findViewById(R.id.presence);
        // Waits for a first bitmap, then for a different one after item 1 is selected. Their
        // top-left pixels must differ, which shows a new image was decoded rather than the old one
        // reused.
        Bitmap first = awaitPreview(preview, null);
        gallery.setSelection(1);
        Bitmap second = awaitPreview(preview, first);
        assertNotEquals(first.getPixel(0, 0), second.getPixel(0, 0));
    }
}
