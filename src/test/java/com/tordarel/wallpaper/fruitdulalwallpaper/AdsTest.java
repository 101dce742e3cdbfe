/*
 * Drives AdManager's ad flow through launches of compilers under Robolectric. Each test stores a
 * config with AppHarness, whose first slot string serves the start tag and whose second serves the
 * unlock tag, then launches. It then checks the delay screen intent, the per-tag event and click
 * counts, the interstitials held in AdManager's static fields, and the kinds preference as it
 * moves from waiting to shown. Clicks are simulated by calling each ad object's own listener, read
 * from its private listener field.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.field;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.idle;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.launch;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.reach;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.settings;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.slot;
import static com.tordarel.wallpaper.fruitdulalwallpaper.AppHarness.storeConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Reads an AdManager field by name; the null target works only because the field is static.
     */
    private static Object ad(String name) throws ReflectiveOperationException {
        return field(AdManager.class, null, name);
    }

    /**
     * Pops the next started activity, so each call uses up one start. It checks that the start is
     * width, with the slot delay in bern and the loading text in statesman, and returns the intent
     * so the test can hand a result back for it.
     */
    private static Intent delayScreen(Activity activity, long millis) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(width.class.getName(), intent.getComponent().getClassName());
        assertEquals(millis, intent.getLongExtra("bern", 0));
        assertEquals("Loading ad...", intent.getStringExtra("statesman"));
        return intent;
    }

    @Test
    public void admobImmediateAdShowsAfterTheDelayScreenAndIsCounted() throws Exception {
        // The slot's start 0 and interval 1 make the first launch due, so the delay screen opens
        // with the slot's 3000 ms.
        storeConfig(100, settings("default", 100, slot("admob", "ca-app-pub-1/2", 3000), ""));
        compilers activity = launch().get();
        Intent intent = delayScreen(activity, 3000);
        assertEquals(1, AdManager.getEventCount(activity, "start"));
        assertEquals(1, AdManager.getEventCount(activity, "all"));

        // Handing RESULT_OK back from the delay screen shows the AdMob ad: kinds reads shown and
        // the held interstitial is spent.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals("shown", reach().getString("kinds", ""));
        assertFalse(((InterstitialAd) ad("adMobInterstitialAlt")).isLoaded());
    }

    @Test
    public void delayScreenResultShowsOnlyOnItsRequestCodeWithOk() throws Exception {
        storeConfig(100, settings("default", 100, slot("admob", "ca-app-pub-1/2", 3000), ""));
        compilers activity = launch().get();
        Intent intent = delayScreen(activity, 3000);
        // A cancelled result and an OK on request code 1000 both leave the ad loaded and kinds at
        // waiting; only code 1001 with OK shows it.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, new Intent());
        AdManager.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        assertEquals("waiting", reach().getString("kinds", ""));
        assertTrue(((InterstitialAd) ad("adMobInterstitialAlt")).isLoaded());
        AdManager.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertEquals("shown", reach().getString("kinds", ""));
    }

    @Test
    public void facebookImmediateAdIsShownOnLoadAndItsClickCounted() throws Exception {
        Object before = ad("facebookInterstitialAlt");
        storeConfig(100, settings("default", 100, slot("facebook", "fb-1", 0), ""));
        compilers activity = launch().get();
        com.facebook.ads.InterstitialAd shown = (com.facebook.ads.InterstitialAd) ad("facebookInterstitialAlt");
        // The launch built a new ad, and that ad is no longer loaded because it was shown as soon
        // as it loaded.
        assertNotSame(before, shown);
        assertFalse(shown.isAdLoaded());

        ((com.facebook.ads.InterstitialAdListener) field(shown.getClass(), shown, "listener")).onAdClicked(shown);
        // The click, sent through the ad's private listener, counts once for start and once for
        // all.
        assertEquals(1, AdManager.getClickCount(activity, "start"));
        assertEquals(1, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void unityImmediateAdIsShownWhenReadyAndItsPlayCounted() {
        // The Unity key joins a game id and a placement with #; a key without # is refused, as the
        // error test shows. Here the play itself is counted as the click.
        storeConfig(100, settings("default", 100, slot("unity", "game#start-video", 0), ""));
        compilers activity = launch().get();
        assertEquals(1, AdManager.getClickCount(activity, "start"));
        assertEquals(1, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void browsingReachesTheTaggedAdAndResumeReloadsIt() throws Exception {
        // The first slot is empty, so only the unlock tag gets an ad, with a 2000 ms delay.
        storeConfig(100, settings("default", 100, "", slot("admob", "ca-app-pub-3/4", 2000)));
        ActivityController<compilers> controller = launch();
        compilers activity = controller.get();
        assertTrue(AdManager.isAdReady(activity));
        Gallery gallery = activity.findViewById(R.id.legs);
        // Each getView call counts as browsing one item. peek leaves the start in place for
        // delayScreen, and the loop stops at the first start or after 20 calls.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        Intent intent = delayScreen(activity, 2000);
        assertEquals(1, AdManager.getEventCount(activity, "unlock"));
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals("shown", reach().getString("kinds", ""));
        InterstitialAd shown = AdManager.adMobInterstitial;
        assertFalse(shown.isLoaded());

        // Pausing and resuming, then running the posted work, replaces the spent interstitial with
        // a new one that is loaded.
        controller.pause().resume();
        idle();
        assertNotSame(shown, AdManager.adMobInterstitial);
        assertTrue(AdManager.adMobInterstitial.isLoaded());

        ((AdListener) field(InterstitialAd.class, AdManager.adMobInterstitial, "listener")).onAdLeftApplication();
        // Leaving the app from the new ad counts as an unlock click.
        assertEquals(1, AdManager.getClickCount(activity, "unlock"));
        assertEquals(1, AdManager.getClickCount(activity, "all"));
    }

    @Test
    public void requestFromAnotherActivityClassIsRefused() {
        storeConfig(100, settings("default", 100, "", slot("admob", "ca-app-pub-3/4", 0)));
        compilers activity = launch().get();
        assertTrue(AdManager.isAdReady(activity));
        // For another Activity class, isAdReady answers false and requestShowAd does nothing: no
        // unlock event is counted and the ad stays loaded.
        Activity other = Robolectric.buildActivity(subhan.class).setup().get();
        assertFalse(AdManager.isAdReady(other));
        AdManager.requestShowAd(other, 0, "unlock");
        assertEquals(0, AdManager.getEventCount(activity, "unlock"));
        assertTrue(AdManager.adMobInterstitial.isLoaded());
    }

    @Test
    public void dayCountsCloseTheGatesAtTheSlotLimits() throws Exception {
        // One show a day: the second launch loads no ad.
        storeConfig(100, settings("default", 100, "admob,ca-app-pub-1/2,0,0,1,101,1,5", ""));
        // The slot fields after the key are delay 0, start 0, interval 1, event limit 101, 1 show
        // a day and 5 clicks a day. One show uses up the day, so the next launch leaves the same
        // object in the field.
        compilers activity = launch().get();
        Object first = ad("adMobInterstitialAlt");
        assertEquals(1, AdManager.getEventCount(activity, "start"));
        launch();
        assertSame(first, ad("adMobInterstitialAlt"));

        // One click a day: after a click the next launch loads no ad.
        storeConfig(100, settings("default", 100, "admob,ca-app-pub-1/2,0,0,1,101,5,1", ""));
        // Now the slot allows 5 shows and 1 click; the single show already counted is below 5, so
        // a new ad loads.
        launch();
        Object clicked = ad("adMobInterstitialAlt");
        assertNotSame(first, clicked);
        ((AdListener) field(InterstitialAd.class, clicked, "listener")).onAdLeftApplication();
        launch();
        assertSame(clicked, ad("adMobInterstitialAlt"));
        // Two start events come from the two launches that passed the gates; the launches a gate
        // stopped count none.
        assertEquals(2, AdManager.getEventCount(activity, "start"));
    }

    @Test
    public void networkErrorsAreToastedWhenErrorToastsAreOn() throws Exception {
        // The name debug turns error toasts on, and its empty slots load nothing at launch.
        storeConfig(100, settings("debug", 100, "", ""));
        compilers activity = launch().get();

        AdManager.setNetworkType("other");
        AdManager.loadAdWithTag("key", activity, "unlock");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // As in a new process, where no requestShowAd has set appContext yet.
        Field appContext = AdManager.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        // Even with appContext cleared, isAdReady answers false and still toasts the unknown type.
        assertFalse(AdManager.isAdReady(activity));
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AdManager.setNetworkType("unity");
        // A Unity key without # gets the same toast.
        AdManager.loadAd("no-separator", activity, 0L, "start");
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        AdManager.setNetworkType("admob");
        // An empty AdMob key fails to load, and the failure toast appears only after idle.
        AdManager.loadAd("", activity, 0L, "start");
        idle();
        assertEquals("1 (ad error)", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        reach().edit().putBoolean("umanantumakant", false).commit();
        AdManager.loadAd("", activity, 0L, "start");
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shouldShowAdCountsEveryCallAndFollowsStartIntervalAndLimit() {
        Activity activity = Robolectric.buildActivity(subhan.class).setup().get();
        reach().edit().putLong("monitorsrule", 5).commit();
        StringBuilder due = new StringBuilder();
        // Read as start 2, interval 3 and limit 6, the calls are due at zero-based counts 2, 5 and
        // 8, which gives --T--T--T. The preset 5 in monitorsrule stays under the limit of 6.
        for (int i = 0; i < 9; i++) {
            due.append(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 6L) ? 'T' : '-');
        }
        assertEquals("--T--T--T", due.toString());
        // Start 0 and interval 1 would make any count due, but a limit of 5 meets the preset 5, so
        // the call is refused.
        assertFalse(AdManager.shouldShowAd(activity, "rule", 0L, 1L, 5L));
        // evolvingrule counts every call, due or not: 9 in the loop plus this one makes 10.
        assertEquals(10, reach().getLong("evolvingrule", 0));
    }

    @Test
    public void incompleteSlotLoadsNoAd() {
        // With only three fields, valuation keeps its zeros, so no delay screen opens and no event
        // is counted.
        storeConfig(100, settings("default", 100, "admob,ca-app-pub-1/2,3000", ""));
        compilers activity = launch().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AdManager.getEventCount(activity, "start"));
    }
}
