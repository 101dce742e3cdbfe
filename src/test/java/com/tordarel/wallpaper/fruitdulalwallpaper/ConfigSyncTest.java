/*
 * Checks how a launch of compilers settles its config between the stored copy in the reach
 * preferences (JSON in ebay, version in tailored) and the Firebase node. Equal versions keep the
 * stored copy. Remote version 999, no network, or no Play Services each apply the stored copy, and
 * any other remote version is fetched, stored and applied. Settings named debug switch error
 * toasts on, so the tests read that flag to see which config was applied.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.installPlayServices;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.launch;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.putRemote;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.reach;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.remote;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.settings;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.slot;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.storeConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    @Before
    public void emptyDatabase() {
        // Clears the node so each test starts from an empty remote.
        FirebaseDatabase.getInstance().getReference(AppHarness.NODE).setValue(null);
    }

    private static String storedName() {
        return new Gson().fromJson(reach().getString("ebay", ""), AdSettings.class).name;
    }

    private static boolean errorToasts() {
        // In these tests this is true only after debug settings are applied, so it shows which
        // config won.
        return reach().getBoolean("umanantumakant", false);
    }

    @Test
    public void firstLaunchWritesDefaultsAndNextLaunchKeepsThemWhenVersionsAgree() {
        // Play Services must appear installed for the remote sync to run; the test without it
        // leaves this call out.
        installPlayServices();
        launch();
        // With nothing stored, the bundled defaults (version 100, named default) are stored and
        // also written to the node.
        assertEquals(100L, reach().getLong("tailored", 0));
        assertEquals("default", storedName());
        ConfigResponse written = remote();
        assertEquals(100L, written.version);
        assertEquals("default", written.settings.name);

        // Same version, other settings: the stored config stays and the remote one is not written over.
        putRemote(100, settings("debug", 100, "", ""));
        // The versions are equal, so nothing is fetched or written: the default copy stays applied
        // and the remote still reads debug.
        launch();
        assertEquals("default", storedName());
        assertFalse(errorToasts());
        assertEquals("debug", remote().settings.name);
    }

    @Test
    public void remoteVersion999AppliesStoredConfig() {
        installPlayServices();
        storeConfig(100, settings("debug", 100, "", ""));
        putRemote(999, settings("remote", 100, "", ""));
        // Version 999 is not fetched; the stored debug config is applied and tailored stays at
        // 100.
        launch();
        assertTrue(errorToasts());
        assertEquals(100L, reach().getLong("tailored", 0));
    }

    @Test
    public void otherRemoteVersionIsFetchedStoredAndApplied() {
        installPlayServices();
        storeConfig(100, settings("default", 100, "", ""));
        putRemote(7, settings("debug", 100, "", ""));
        launch();
        assertEquals(7L, reach().getLong("tailored", 0));
        assertEquals("debug", storedName());
        assertTrue(errorToasts());
    }

    @Test
    public void offlineAppliesStoredConfig() {
        installPlayServices();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network, so the remote version 7 is never read.
        shadowOf(cm).setActiveNetworkInfo(null);
        storeConfig(100, settings("debug", 100, "", ""));
        putRemote(7, settings("remote", 100, "", ""));
        launch();
        assertTrue(errorToasts());
        assertEquals(100L, reach().getLong("tailored", 0));
    }

    @Test
    public void withoutPlayServicesStoredConfigIsApplied() {
        storeConfig(100, settings("debug", 100, "", ""));
        putRemote(7, settings("remote", 100, "", ""));
        // Without Play Services the node is not written, so it still holds the remote settings.
        launch();
        assertTrue(errorToasts());
        assertEquals("remote", remote().settings.name);
    }

    @Test
    public void drawAboveLimitClearsRisenAndLoadsNoAd() {
        // A limit of 0 puts every draw above it, so risen is cleared and no ad loads even though
        // the slot is due.
        storeConfig(100, settings("default", 0, slot("admob", "ca-app-pub-1/2", 3000), ""));
        compilers activity = launch().get();
        assertFalse(reach().getBoolean("risen", true));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void synonymsNameTurnsOnErrorToastsAndSkipsTheGates() {
        // debug keeps risen set but skips the ad gates, so the due slot still opens no delay
        // screen.
        storeConfig(100, settings("debug", 100, slot("admob", "ca-app-pub-1/2", 3000), ""));
        compilers activity = launch().get();
        assertTrue(errorToasts());
        assertTrue(reach().getBoolean("risen", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
