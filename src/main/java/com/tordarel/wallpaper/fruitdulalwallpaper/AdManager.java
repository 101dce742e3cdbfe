/*
 * Wraps interstitial ads from the Google Mobile Ads, Facebook Audience Network and Unity Ads SDKs
 * behind static methods. It picks a network by comparing networkType with network names that init
 * reads from the "reach" preferences. loadAd fills the "Alt" slots and the primary Unity ids, and
 * shows the ad as soon as it loads. loadAdWithTag fills the other slots and waits for
 * requestShowAd. Both show requests bump daily "east" counters, then either call showLoadedAd at
 * once or start the width activity, whose RESULT_OK reaches showLoadedAd through onActivityResult.
 * Clicks and finished Unity views bump daily "contract" counters. Call init and setNetworkType
 * before any load.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
	private static String defaultNumber;
	private static String emptyString ;
	private static String unityNetwork ;
	private static String admobNetwork;
	private static String facebookNetwork;
	private static String dateSeparator ;
	public static String eventKey;
	public static String lastEventKey;
	public static String adTag;
	private static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt;
	public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	private static InterstitialAd facebookInterstitialAlt;
	private static InterstitialAd facebookInterstitial;
	/**
	 * Parsed in init from "exile" (defaulting to the "squirt" string). Used as the request code
	 * for the width activity and matched again in onActivityResult.
	 */
	private static int requestCode;
	private static String errorSuffix;
	private static AdRequest adRequest;
	/**
	 * Each load method increments this, and only init's first run resets it. isAdReady reports
	 * false while it is zero.
	 */
	private static int loadCount;
	private static Context activityContext;
	public static String unityGameId = "";
	public static String unityPlacementId = "";
	public static String unityGameIdFallback = "";
	public static String unityPlacementIdFallback = "";
	private static Activity lastActivity;
	private static Activity currentActivity;
	public static String lastEventName;
	private static Context appContext;
	/**
	 * requestShowOmittedAd sets this to true and requestShowAd sets it to false. showLoadedAd
	 * reads it to choose between the "Alt"/primary slot and the tagged/fallback slot.
	 */
	private static boolean omitted;
	/**
	 * Most methods reassign this to the "reach" file of the latest activity. Listeners and
	 * showLoadedAd use whatever instance was assigned last.
	 */
	private static SharedPreferences prefs ;

	/**
	 * Compared with equals, which is case-sensitive, so the network names stored in preferences
	 * match only if they are lowercase. While this is null, the load methods throw a
	 * NullPointerException that their catch blocks report.
	 */
	private static String networkType;
	public static void setNetworkType(String val){
		networkType=val.toLowerCase();
	}
	/**
	 * The body runs only while facebookNetwork is null. A missing "anton" key yields an empty
	 * string, not null, so settings load once and later calls do nothing.
	 */
	public static void init(Activity activity){
		if(facebookNetwork==null){
			prefs = activity.getSharedPreferences(
					"reach", Context.MODE_PRIVATE);
			loadCount=0;
			emptyString="";
			errorSuffix= prefs.getString("chamanlal", emptyString);
			defaultNumber= prefs.getString("squirt", emptyString);

			facebookNetwork= prefs.getString("anton", emptyString);
			admobNetwork= prefs.getString("chellapan", emptyString);
			unityNetwork =prefs.getString("barr", emptyString);
			// Throws NumberFormatException when the stored or default value is not a decimal
			// integer. The exception propagates out of init because nothing here catches it.
			requestCode = Integer.parseInt(prefs.getString("exile", defaultNumber));
			dateSeparator = "-";
		}
	}

	public static long getEventCount(Activity activity, String event){
		// java.sql.Date prints yyyy-mm-dd, so removing dashes gives a per-day key such as "east" +
		// yyyymmdd + event. This needs init to have set dateSeparator and emptyString first.
		// Returns 0 for a day with no recorded show requests.
		String txt = "east" + new Date(System.currentTimeMillis()).toString()
				.replace(dateSeparator, emptyString) + event;
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		return prefs.getLong(txt, 0);
	}
	public static long getClickCount(Activity activity, String event){
		// Reads the per-day "contract" counters that the click and Unity finish listeners write.
		// The key is built the same way as in getEventCount.
		String txt = "contract" + new Date(System.currentTimeMillis()).toString()
				.replace(dateSeparator, emptyString) + event;
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		return prefs.getLong(txt, 0);
	}

	// Counts the event and tells whether an ad is due: after startCount events, every interval-th one, while under the limit.
	public static Boolean shouldShowAd(Activity activity, String eventName, Long startCount, Long interval, Long eventLimit) {
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		String eventCountKey = "evolving"+ eventName;
		// The "evolving" counter grows on every call, whether or not an ad is due.
		Long nextValue = prefs.getLong(eventCountKey, 0) + 1;
		editor.putLong(eventCountKey, nextValue);
		editor.apply();
		prefs = activity
				.getSharedPreferences("reach", Context.MODE_PRIVATE);
		// This method only reads the "monitors" draw and never changes it.
		Long eventDraw = prefs.getLong("monitors" + eventName, 0);
		// Example: with startCount 3 and interval 2, values 4, 5 and 6 give currentNumber 0, 1 and
		// 2, so only 4 and 6 pass. An interval of 0 throws ArithmeticException, and a null
		// argument throws NullPointerException on unboxing.
		Long currentNumber = nextValue - startCount - 1 ;
		if ((nextValue > startCount)
				&& (((currentNumber)% interval) == 0)
				&& (eventDraw < eventLimit)) {
			return true;
		}
		return false;
	}

	/**
	 * Stores the activity and event in the shared static fields, builds a new "Alt" ad (or the
	 * primary Unity ids) for the current network and starts loading. Each listener then shows the
	 * ad without further calls.
	 */
	public static void loadAd(String placementKey, Activity activity, Long admobVal, String event) {
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		try {
			currentActivity = activity;
			activityContext = activity;
			eventKey=event;
			lastEventKey=event;
			loadCount ++;
		// Branches are tested in a fixed order, so if two stored network names are equal, the
		// first matching network wins.
		if (networkType.equals(admobNetwork)){
				adMobInterstitialAlt =new com.google.android.gms.ads.InterstitialAd(
							activity);
					adMobInterstitialAlt.setAdUnitId(placementKey );
					adRequest = new AdRequest.Builder().build();
					adMobInterstitialAlt.setAdListener(new AdListener() {

						@Override
						public void onAdLoaded() {
							// destroyAds may have nulled the slot before this callback arrives.
							// The check then skips the show.
							if (adMobInterstitialAlt != null) {
								// admobVal is the delay: nonzero goes through the width activity,
								// zero shows immediately.
								AdManager.requestShowOmittedAd(
										currentActivity, admobVal, event);
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							System.out.println(errorCode + errorSuffix);
							// Every toast in this class appears only when "umanantumakant" is
							// true; otherwise failures just print.
							if (prefs.getBoolean("umanantumakant", false))
								Toast.makeText(activityContext,
										errorCode + errorSuffix, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onAdOpened() {
						}

						@Override
						public void onAdLeftApplication() {
							// Bumps two daily "contract" counters: one under the static eventKey
							// and one under the key stored in "indoors". A later loadAd with
							// another event changes which counter this ad's click bumps.
							Editor editor = prefs.edit();
							String date = new Date(System.currentTimeMillis())
									.toString();
							String dateCount = "contract" + date.replace(dateSeparator, emptyString) + eventKey;
							editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
							dateCount = "contract"
									+ date.replace(dateSeparator, emptyString)
									+ prefs.getString("indoors", emptyString);
							editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
							editor.apply();
							prefs = currentActivity.getSharedPreferences("reach",
									Context.MODE_PRIVATE);
						}

						@Override
						public void onAdClosed() {
						}

					});
					adMobInterstitialAlt.loadAd(adRequest);

		}else if (networkType.equals(facebookNetwork)){
				facebookInterstitialAlt = new InterstitialAd(activity, placementKey);
					facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {

						@Override
						public void onError(Ad ad, AdError adError) {
							System.out.println(adError.getErrorMessage());

							if (prefs.getBoolean("umanantumakant", false))
								Toast.makeText(activityContext,
										adError.getErrorMessage(), Toast.LENGTH_LONG).show();

						}

						@Override
						public void onAdLoaded(Ad ad) {
							if (facebookInterstitialAlt != null) {
								// Shows directly without requestShowOmittedAd, so Facebook
								// auto-shows add no "east" count.
								facebookInterstitialAlt.show();
							}

						}

						@Override
						public void onAdClicked(Ad ad) {
							Editor editor = prefs.edit();
							String today = new Date(System.currentTimeMillis()).toString();
							String k = "contract" + today.replace(dateSeparator, emptyString) + eventKey;
							long v = prefs.getLong(k, 0) + 1 ;
							editor.putLong(k, v);
							k = "contract" + today.replace(dateSeparator, emptyString) + prefs.getString("indoors", emptyString);
							v = prefs.getLong(k, 0) + 1 ;
							editor.putLong(k, v);
							editor.apply();
							prefs=currentActivity.getSharedPreferences("reach",Context.MODE_PRIVATE);
						}

						@Override
						public void onLoggingImpression(Ad ad) {
						}

						@Override
						public void onInterstitialDisplayed(Ad ad) {
						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
						}
					});

					facebookInterstitialAlt.loadAd();

			}else if (networkType.equals(unityNetwork)){
				// placement key is "gameId#placementId"
				String[] keys = placementKey.split("#");
				unityGameId = "";
				unityPlacementId = "";

				// Any other piece count, such as no '#' or more than one, leaves both ids empty
				// and only shows the "clicks" toast.
				if (keys.length == 2) {
					unityGameId = keys[0];
					unityPlacementId = keys[1];

					// When the placement is already ready, no listener is registered and nothing
					// is shown by this call.
					if (!UnityAds.isReady(unityPlacementId)) {
						IUnityAdsListener unityListener = new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String s) {
								// Readiness callbacks for other placements are ignored.
								if (s.equals(unityPlacementId)) {
									UnityAds.show(currentActivity, unityPlacementId);
								}
							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError,
														String s) {
								System.out.println(s);
								if (prefs.getBoolean("umanantumakant", false))
									Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();

							}

							@Override
							public void onUnityAdsStart(String s) {

							}

							@Override
							public void onUnityAdsFinish(String s,
									UnityAds.FinishState finishState) {
								// Completed and errored views bump the same counters; other finish
								// states, such as skipped, count nothing.
								if (finishState == UnityAds.FinishState.COMPLETED) {
									Editor editor = prefs.edit();
									String date = new Date(System.currentTimeMillis())
											.toString();
									String dateCount = "contract"
											+ date.replace(dateSeparator, emptyString) + eventKey;
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									dateCount = "contract"
											+ date.replace(dateSeparator, emptyString)
											+ prefs.getString("indoors", emptyString);
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("reach",
											Context.MODE_PRIVATE);
								} else if (finishState == UnityAds.FinishState.ERROR) {
									Editor editor = prefs.edit();
									String date = new Date(System.currentTimeMillis())
											.toString();
									String dateCount = "contract"
											+ date.replace(dateSeparator, emptyString) + eventKey;
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									dateCount = "contract"
											+ date.replace(dateSeparator, emptyString)
											+ prefs.getString("indoors", emptyString);
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("reach",
											Context.MODE_PRIVATE);
								}

							}
						};
						// The "umanantumakant" flag is passed as Unity's test-mode argument.
						UnityAds.initialize(currentActivity, unityGameId,
								unityListener, prefs.getBoolean("umanantumakant",
										false));
					}
				}else {
					if (prefs.getBoolean("umanantumakant", false))
						Toast.makeText(activityContext,
								prefs.getString("clicks", emptyString),
								Toast.LENGTH_LONG).show();
				}

		}
		} catch (Exception e) {
			// Catches failures from the whole method, including a null networkType or a null
			// activity context.
			System.out.println(e.getMessage());
			if(prefs.getBoolean("umanantumakant", false))Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Mirrors loadAd but fills the tagged slots and never shows on load. Showing waits for
	 * requestShowAd, and isAdReady reports readiness. The event goes to adTag, which the click
	 * listeners count under.
	 */
	public static void loadAdWithTag(String placementKey, Activity activity, String event) {
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		try {
			currentActivity = activity;
			activityContext = activity;
			adTag = event;
			lastEventKey = event;

			loadCount++;

			if (networkType.equals(admobNetwork)){
				adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(
							activity);
					adMobInterstitial.setAdUnitId(placementKey);
					adRequest = new AdRequest.Builder().build();

					adMobInterstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							Log.e("said", errorCode + errorSuffix);
							if (prefs.getBoolean("umanantumakant", false))
								Toast.makeText(activityContext, errorCode
										+ errorSuffix, Toast.LENGTH_LONG).show();

						}

						@Override
						public void onAdLeftApplication() {

							Editor editor = prefs.edit();
							String date = new Date(System.currentTimeMillis())
									.toString();
							String dateCount = "contract"
									+ date.replace(dateSeparator, emptyString) + adTag;
							editor.putLong(dateCount,
									prefs.getLong(dateCount, 0) + 1);

							dateCount = "contract"
									+ date.replace(dateSeparator, emptyString)
									+ prefs.getString("indoors", emptyString);
							editor.putLong(dateCount,
									prefs.getLong(dateCount, 0) + 1);
							editor.apply();

							prefs = currentActivity.getSharedPreferences(
									"reach", Context.MODE_PRIVATE);

						}
						public void onAdLoaded() {

						}

						@Override
						public void onAdOpened() {

						}
					});
					adMobInterstitial.loadAd(adRequest);
			}else if (networkType.equals(facebookNetwork)){
				facebookInterstitial = new InterstitialAd(activity,
							placementKey);
					facebookInterstitial
							.setAdListener(new InterstitialAdListener() {

								@Override
								public void onError(Ad ad, AdError error) {
									Log.e("said", error.getErrorMessage()
											+ errorSuffix);
									if (prefs.getBoolean("umanantumakant", false))
										Toast.makeText(activityContext,
												error.getErrorMessage(), Toast.LENGTH_LONG)
												.show();

								}

								@Override
								public void onAdLoaded(Ad ad) {

								}

								@Override
								public void onAdClicked(Ad ad) {

									Editor editor = prefs.edit();
									String date = new Date(System
											.currentTimeMillis()).toString();
									String dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString) + adTag;
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString)
											+ prefs.getString("indoors",
													emptyString);
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									editor.apply();
									prefs = currentActivity.getSharedPreferences(
											"reach", Context.MODE_PRIVATE);

								}

								@Override
								public void onLoggingImpression(Ad ad) {

								}

								@Override
								public void onInterstitialDisplayed(Ad ad) {

								}

								@Override
								public void onInterstitialDismissed(Ad ad) {
								}
							});
					facebookInterstitial.loadAd();
			}else if (networkType.equals(unityNetwork)){
				String[] keys = placementKey.split("#");
				unityGameIdFallback = "";
				unityPlacementIdFallback = "";

				// With a malformed key, this branch does nothing, with no toast.
				if (keys.length == 2) {
					unityGameIdFallback = keys[0];
					unityPlacementIdFallback = keys[1];

					if (!UnityAds.isReady(unityPlacementIdFallback)) {
						// onUnityAdsReady is empty, so readiness here is only observed through
						// isAdReady.
						IUnityAdsListener unityListener = new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String s) {

							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError,
														String s) {
								System.out.println(s);
								if (prefs.getBoolean("umanantumakant", false))
									Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();

							}

							@Override
							public void onUnityAdsStart(String s) {

							}

							@Override
							public void onUnityAdsFinish(String s,
									UnityAds.FinishState finishState) {
								// Counts under eventKey, the event of the latest loadAd, not
								// adTag.
								if (finishState == UnityAds.FinishState.COMPLETED) {
									Editor editor = prefs.edit();
									String date = new Date(System
											.currentTimeMillis()).toString();
									String dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString) + eventKey;
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString)
											+ prefs.getString("indoors",
													emptyString);
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									editor.apply();
									prefs = currentActivity
											.getSharedPreferences("reach",
													Context.MODE_PRIVATE);
								} else if (finishState == UnityAds.FinishState.ERROR) {
									Editor editor = prefs.edit();
									String date = new Date(System
											.currentTimeMillis()).toString();
									String dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString) + eventKey;
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									dateCount = "contract"
											+ date.replace(dateSeparator,
													emptyString)
											+ prefs.getString("indoors",
													emptyString);
									editor.putLong(dateCount,
											prefs.getLong(dateCount, 0) + 1);
									editor.apply();
									prefs = currentActivity
											.getSharedPreferences("reach",
													Context.MODE_PRIVATE);
								}

							}
						};
						UnityAds.initialize(currentActivity,
								unityGameIdFallback, unityListener,
								prefs.getBoolean("umanantumakant", false));
					}
				}
			} else {
				// A local prefs shadows the static field here, read through activityContext.
				SharedPreferences prefs = activityContext.getSharedPreferences(
						"reach", Context.MODE_PRIVATE);
				if (prefs.getBoolean("umanantumakant", false))
					Toast.makeText(activityContext,
							prefs.getString("clicks", emptyString),
							Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("said", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(activityContext, e.getMessage(),
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true only when the asking activity has the same class name as the one that last
	 * loaded, at least one load happened, and the tagged slot of the current network reports
	 * loaded. Any exception yields false.
	 */
	public static boolean isAdReady(Activity activity) {
		if (currentActivity == null) {
			return false;
		}
		if (activity == null) {
			return false;
		}
		prefs = activity.getSharedPreferences("reach",
				Context.MODE_PRIVATE);
		if (!currentActivity.getLocalClassName().equals(
				activity.getLocalClassName())) {
			return false;
		}
		try {
			// loadCount includes loadAd calls, so this can pass while the tagged slot is still
			// null. The null checks below handle that.
			if (loadCount == 0) {
				return false;
			}
			if (networkType.equals(admobNetwork)){
				if (adMobInterstitial == null) {
					return false;
				}
				return adMobInterstitial.isLoaded();

		}else if (networkType.equals(facebookNetwork)){
			if (facebookInterstitial == null) {
				return false;
			}
			return facebookInterstitial.isAdLoaded();

	}else if (networkType.equals(unityNetwork)){
			// Clears the primary Unity ids that loadAd set. Only the fallback placement is
			// checked.
			unityGameId = "";
			unityPlacementId = "";

			return UnityAds.isReady(unityPlacementIdFallback);

	} else {
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(activity,
						prefs.getString("clicks", emptyString),
						Toast.LENGTH_LONG).show();
			return false;
		}
			} catch (Exception e) {
		Log.e("said", e.getMessage() + errorSuffix);
		if (prefs.getBoolean("umanantumakant", false))
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG)
					.show();
	}

	return false;

}

	/**
	 * Counts a show request and then shows the tagged ad, either directly or after the width
	 * activity returns RESULT_OK. A request from an activity class other than the one that last
	 * loaded only toasts "death" and returns. A null currentActivity throws into the catch.
	 */
	public static void requestShowAd(Activity activity, long useCount, String event) {
		prefs = activity.getSharedPreferences(
				"reach", Context.MODE_PRIVATE);
		// Set before the try, so even an early return leaves showLoadedAd on the tagged slot.
		omitted = false;

		try {

			lastActivity = activity;
			appContext = activity.getApplicationContext();
			if (!currentActivity.getLocalClassName().equals(
					lastActivity.getLocalClassName())) {
				if (prefs.getBoolean("umanantumakant", false))
					Toast.makeText(appContext,
							prefs.getString("death", emptyString),
							Toast.LENGTH_LONG).show();

				return;
			}
			lastEventName = event;
			Editor editor = prefs.edit();

			String date = new Date(System.currentTimeMillis()).toString();
			// Two daily "east" counters: one for this event and one for the key stored in
			// "indoors".
			String dateCount = "east" + date.replace(dateSeparator, emptyString) + event;
			editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
			dateCount = "east" + date.replace(dateSeparator, emptyString)
					+ prefs.getString("indoors", emptyString);
			editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
			editor.apply();

			prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);

			// A nonzero useCount goes to width as "bern", with the "statesman" string. The ad
			// shows later from onActivityResult.
			if (useCount != 0) {
				Intent intent = new Intent(appContext, width.class);
				intent.putExtra("bern", useCount);
				intent.putExtra("statesman", prefs.getString("statesman", emptyString));
				lastActivity.startActivityForResult(intent, requestCode);

			} else {
				showLoadedAd();
			}
		} catch (Exception e) {
			Log.e("said", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG)
						.show();
		}
	}

	/**
	 * Like requestShowAd but marks the "Alt"/primary slot. It skips the activity-class check and
	 * launches from currentActivity rather than the passed activity.
	 */
	public static void requestShowOmittedAd(Activity activity, long delay,
                                            String event) {
		prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);
		omitted = true;

		try {
			lastEventName = event;
			Editor editor = prefs.edit();
			String date = new Date(System.currentTimeMillis()).toString();
			String dateCount = "east" + date.replace(dateSeparator, emptyString) + event;
			editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
			dateCount = "east" + date.replace(dateSeparator, emptyString)
					+ prefs.getString("indoors", emptyString);
			editor.putLong(dateCount, prefs.getLong(dateCount, 0) + 1);
			editor.apply();

			prefs = activity.getSharedPreferences("reach", Context.MODE_PRIVATE);

			if (delay != 0) {
				// "kinds" holds the "peanuts" value while width runs; showLoadedAd later
				// overwrites it with "crushed".
				prefs.edit()
						.putString("kinds", prefs.getString("peanuts", emptyString))
						.apply();
				Intent intent = new Intent(activityContext, width.class);
				intent.putExtra("bern", delay);
				intent.putExtra("statesman", prefs.getString("statesman", emptyString));

				currentActivity.startActivityForResult(intent, requestCode);
			} else {

				showLoadedAd();

			}
		} catch (Exception e) {
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(activityContext, e.getMessage(),
						Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Facebook ads get destroy(), but their fields stay set; AdMob ads are only dropped by
	 * nulling. Unity has nothing to release, and a null networkType skips everything.
	 */
	public static void destroyAds(Activity activity) {
		try {
			if(networkType !=null){
			if (networkType.equals(admobNetwork)){
					if (adMobInterstitial != null)
						adMobInterstitial = null;

					if (adMobInterstitialAlt != null)
						adMobInterstitialAlt = null;

			}else if (networkType.equals(facebookNetwork)){
					if (facebookInterstitial != null)
						facebookInterstitial.destroy();

					if (facebookInterstitialAlt != null)
						facebookInterstitialAlt.destroy();

			}else if (networkType.equals(unityNetwork)){

			}
			else{
				if (prefs.getBoolean("umanantumakant", false))
					Toast.makeText(activity,
							prefs.getString("clicks", emptyString),
							Toast.LENGTH_LONG).show();
			}
			}

		} catch (Exception e) {
			Log.e("said", e.getMessage());
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG)
						.show();
		}
	}

	static void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a matching request code with RESULT_OK shows the ad; a cancelled or other result
		// drops it. Activities must forward their results here.
		if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK)
			showLoadedAd();
	}

	/**
	 * Writes the "crushed" value into "kinds" right before each show, then shows the slot chosen
	 * by omitted. For AdMob and Facebook, a null slot shows nothing; the Unity branches call show
	 * even when the placement id is empty.
	 */
	static void showLoadedAd() {
		try {
			 String kinds = prefs.getString("crushed", emptyString);
			if (networkType.equals(admobNetwork)){
					if (omitted) {
						if (adMobInterstitialAlt != null){
							prefs.edit().putString("kinds", kinds).apply();
							adMobInterstitialAlt.show();
						}
					} else {
						if (adMobInterstitial != null){
							prefs.edit().putString("kinds", kinds).apply();
							adMobInterstitial.show();
						}
					}

			} else if (networkType.equals(facebookNetwork)){
					if (omitted) {
						if (facebookInterstitialAlt != null){
							prefs.edit().putString("kinds", kinds).apply();
							facebookInterstitialAlt.show();
						}
					} else {
						if (facebookInterstitial != null){
							prefs.edit().putString("kinds", kinds).apply();
							facebookInterstitial.show();
						}
					}

			}else if (networkType.equals(unityNetwork)){
				if (omitted) {
					prefs.edit().putString("kinds", kinds).apply();
					UnityAds.show(currentActivity, unityPlacementId);
				} else {
					prefs.edit().putString("kinds", kinds).apply();
					UnityAds.show(currentActivity, unityPlacementIdFallback);
				}

			} else {
				if (prefs.getBoolean("umanantumakant", false))
					Toast.makeText(appContext,
							prefs.getString("clicks", emptyString),
							Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Log.e("said", e.getMessage());
			if (prefs.getBoolean("umanantumakant", false))
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG)
						.show();
		}

	}
}
