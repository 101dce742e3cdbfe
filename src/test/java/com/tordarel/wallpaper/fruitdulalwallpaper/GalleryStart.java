/*
 * Prints, without assertions, the launcher screen's name, its gallery items and selection, whether
 * the preview holds an image, and the three button labels.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: opens the launcher activity that the manifest names, lets its looper and
 * image load run, and prints what the screen shows. Run with: mvn test -Dtest=GalleryStart
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryStart {

    @Test
    public void start() throws Exception {
        // The launcher class is taken from the manifest's launch intent rather than named, so this
        // follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageView preview = screen.findViewById(R.id.presence);
        // The image loads off the main thread and posts back, so the looper is idled and the
        // thread sleeps 10 ms, for up to 500 rounds, until a drawable appears.
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Gallery gallery = screen.findViewById(R.id.legs);
        String[] names = screen.getResources().getStringArray(R.array.assessing);
        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("Gallery items: " + gallery.getCount() + " " + String.join(", ", names));
        // The selected position indexes the assessing array, so the array must list the gallery's
        // items in the same order.
        System.out.println("Selected: " + names[gallery.getSelectedItemPosition()]);
        System.out.println("Preview holds an image: " + (preview.getDrawable() != null));
        for (int id : new int[] {R.id.lars, R.id.gaelic, R.id.badri}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
    }
}
