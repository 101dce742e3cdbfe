package com.tordarel.wallpaper.fruitdulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Steps the tests share: the device's state, a launch of compilers, its looper, the database. */
final class AppHarness {
    /** The database node that the bundled settings name (ropes + sierra). */
    static final String NODE = "apps/fruitwallpaper";

    private AppHarness() {
    }

    static SharedPreferences reach() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("reach", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<compilers> launch() {
        ActivityController<compilers> controller = Robolectric.buildActivity(compilers.class).setup();
        idle();
        return controller;
    }

    /** An ad slot string: network, key and delay, due on every call, 5 shows and 5 clicks a day. */
    static String slot(String network, String key, long delay) {
        return network + "," + key + "," + delay + ",0,1,101,5,5";
    }

    static AdSettings settings(String name, long limit, String primary, String secondary) {
        AdSettings settings = new AdSettings();
        settings.name = name;
        settings.limit = limit;
        settings.interval = 1;
        settings.secondPrimary = primary;
        settings.secondSecondary = secondary;
        return settings;
    }

    /** The config that an earlier launch stored on this device. */
    static void storeConfig(long version, AdSettings settings) {
        reach().edit().putString("ebay", new Gson().toJson(settings)).putLong("tailored", version).commit();
    }

    static void putRemote(long version, AdSettings settings) {
        ConfigResponse response = new ConfigResponse();
        response.version = version;
        response.settings = settings;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(response);
    }

    static ConfigResponse remote() {
        ConfigResponse[] read = new ConfigResponse[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(ConfigResponse.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the preview to show a bitmap other than the given one. */
    static Bitmap awaitPreview(ImageView preview, Bitmap previous) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (preview.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) preview.getDrawable()).getBitmap() != previous) {
                return ((BitmapDrawable) preview.getDrawable()).getBitmap();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the preview did not change");
    }

    /** A private field, as the ad networks' callbacks reach the objects that hold them. */
    static Object field(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
