package com.tordarel.wallpaper.fruitdulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Gallery screen for bundled wallpapers. On create it loads decoded preference defaults, syncs a
 * versioned config with Firebase and applies gated AdManager calls. Its buttons set, save or share the
 * selected image.
 */
public class compilers extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Gallery gallery;
    private ImageView preview;
    private int permissionRequestCode;
    private int pendingAction;
    String defaultNumber;
    AdSettings config;
    SharedPreferences.Editor editor;
    String keyCurrently;
    String keyKeyboard;
    String keyCypress;
    String keyTony;
    String keyRevoked;
    String secondPrimaryEvent;
    String secondSecondaryEvent;
    String keyMani;
    String keyEnglish;
    String keyZiff;
    String keyAttorneys;
    String keyBrazil;
    String keyDentists;
    String databasePrefix;
    long resumeCount;
    long maxCount;
    long bonusCount;
    long switchCount;
    /** The Bitmap which we are currently showing (in the Image View) */
    private Bitmap currentBitmap;
    /** Background task used to load bitmaps */
    private BitmapLoadTask loadTask;
    private ArrayList<Integer> viewResIds;
    private ArrayList<Integer> drawableIds;
    FirebaseDatabase database;
    AdSettings newConfig;
    AdSettings localConfig;
    Long storedVersion;
    Long remoteVersion;
    ConfigResponse wrapper;
    boolean paused;
    boolean loaded;
    SharedPreferences prefs;
    long randomLimit;
    int maxRandom;
    int scrollCount=0;
    String keyPower;
    boolean recreation;
    String keyOdessa;
    String keyPool;
    String keyEligible;
    String resourceType;
    String testConfigName;
    String keyInvaluable;
    String keyExtended;
    String keyEntries;
    String fileExtension;
    String folderPrefix;
    String cacheDirName;
    String selectedResName;
    String keyFarhad;
    String chooserTitle;
    String fileBaseName;
    String pathSeparator;
    String fileSuffix;
    String fileSuffix2;
    String defaultConfigName;
    String keyMents;
    String emptyString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount=0L;
        switchCount=0L;
        prefs = getSharedPreferences("reach", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before every read below, because it writes the decoded key/value lines into
        // "reach" that those reads depend on. Its return value becomes the default for every later
        // lookup.
        emptyString=loadPreferenceDefaults();
        defaultNumber = prefs.getString("squirt", emptyString);
        keyEligible=prefs.getString("vacancy", emptyString);
        keyCurrently = prefs.getString("vocabulary", emptyString);
        keyCypress = prefs.getString("worthwhile", emptyString);
        keyRevoked = prefs.getString("clarkson", emptyString);
        keyTony = prefs.getString("paced", emptyString);
        secondPrimaryEvent = prefs.getString("distress", emptyString);
        secondSecondaryEvent = prefs.getString("soluble", emptyString);
        keyBrazil = prefs.getString("gary", emptyString);
        keyMani = prefs.getString("shreyas", emptyString);
        keyEnglish = prefs.getString("upset", emptyString);
        keyPower = prefs.getString("forte", emptyString);
        keyZiff = prefs.getString("rave", emptyString);
        keyAttorneys = prefs.getString("built", emptyString);
        databasePrefix=prefs.getString("ropes", emptyString);
        keyInvaluable=prefs.getString("crushed", emptyString);
        keyKeyboard=prefs.getString("peanuts", emptyString);
        testConfigName=prefs.getString("synonyms", emptyString);
        defaultConfigName=prefs.getString("developers", emptyString);
        keyDentists=prefs.getString("chamanlal", emptyString);
        fileBaseName=prefs.getString("thenappan", emptyString);
        cacheDirName=prefs.getString("hereford", emptyString);
        fileExtension=prefs.getString("cost", emptyString);
        folderPrefix=prefs.getString("display", emptyString);
        keyMents=prefs.getString("dyes", emptyString);
        pathSeparator=prefs.getString("figured", emptyString);
        fileSuffix2=prefs.getString("citations", emptyString);
        fileSuffix=prefs.getString("petitioner", emptyString);
        keyExtended=prefs.getString("shutdown", emptyString);
        keyPool=prefs.getString("hurditya", emptyString);
        keyOdessa=prefs.getString("females", emptyString);
        keyEntries=prefs.getString("shatrujit", emptyString);
        resourceType=prefs.getString("flavored", emptyString);
        chooserTitle=prefs.getString("events", emptyString);

        // "helps" and "bone", or defaultNumber when they are absent, must be decimal numbers.
        // Otherwise parseLong throws and onCreate fails.
        maxCount = Long.parseLong(prefs.getString("helps", defaultNumber));

        bonusCount = Long.parseLong(prefs.getString("bone", defaultNumber));
        maxRandom= Integer.parseInt(prefs.getString("helps", defaultNumber));

        int currentVersion = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);

            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        scrollCount=0;

        AdManager.init(this);
        // nextInt requires maxRandom > 0 and throws otherwise. The +1 shifts the range to
        // 1..maxRandom, e.g. 1..100 for maxRandom 100.
        randomLimit=new Random().nextInt(maxRandom)+1;
        editor = prefs.edit();
        editor.putString("kinds", keyTony);
        // "balloons" counts launches across sessions, while "abhra", "appear" and "francois"
        // restart at 0 on every onCreate.
        editor.putLong("balloons",1L+ prefs.getLong("balloons",0L));
        editor.putLong("abhra",0L);
        editor.putLong("appear",0L);
        editor.putLong("francois",0L);


        // Each key gets its own independent draw in 1..maxRandom, stored under "monitors" + key.
        int randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyCypress, randomNum);
        randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyRevoked, randomNum);
        randomNum =new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ secondPrimaryEvent, randomNum);
        randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+secondSecondaryEvent, randomNum);
        randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyMani, randomNum);
        randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyEnglish, randomNum);
        randomNum = new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyZiff, randomNum);
        randomNum =new Random().nextInt(maxRandom)+1;
        editor.putLong("monitors"+ keyAttorneys, randomNum);
        editor.putBoolean("risen", true);
        editor.putBoolean("umanantumakant", false);
        editor.putString("statesman",prefs.getString("regulator", emptyString));
        editor.apply();

        // getSharedPreferences returns the same instance for the same name. apply updates it in
        // memory at once, so the reads below see the new values.
        prefs = getSharedPreferences("reach", MODE_PRIVATE);

        setupViews();

        // Use SharedPreferences for storing config data

        String myconfig;

        Gson gson = new Gson();
        myconfig = prefs.getString("ebay", emptyString);
        wrapper=new ConfigResponse();
        storedVersion=0L;
        // A stored config is present only when "ebay" differs from the default. Its version then
        // comes from "tailored".
        if(!myconfig.equals(emptyString)) {
            wrapper.settings = gson.fromJson(myconfig, AdSettings.class);
            storedVersion = prefs.getLong("tailored", 0);
            wrapper.version = storedVersion;

        }

        // A version of 0 means no usable stored config. Defaults are written under version
        // maxCount, so the storedVersion >= maxCount checks below pass, and applyConfig finds JSON
        // under "ebay".
        if(storedVersion==0L) {
            saveDefaultConfig();
            storedVersion=maxCount;
        }

        final boolean isConn=isNetworkConnected();

        if(isConn) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    loaded=false;
                    DatabaseReference loadRef = database.getReference(databasePrefix+ prefs.getString("sierra", emptyString)).child("version");
                    // A single read of "version" under databasePrefix + "sierra". The callbacks
                    // run after onCreate has returned, so views are already set up by then.
                    loadRef.addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    loaded=true;
                                    remoteVersion = dataSnapshot.getValue(Long.class);
                                    // With no remote version node, the full default tree is
                                    // written, and the remote version is treated as maxCount.
                                    if (remoteVersion == null) {

                                        // Version data not available
                                        pushDefaultConfig();
                                        remoteVersion = maxCount;
                                    }

                                    if (remoteVersion.equals(storedVersion)) {
                                        // already updated
                                        applyConfig();
                                    } else if (remoteVersion == 999L && storedVersion>=maxCount) {
                                        applyConfig();
                                    } else {
                                        // update config data
                                        fetchRemoteConfig();
                                    }


                                }


                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                    loaded=true;
                                    boolean setting;
                                    SharedPreferences prefs=getSharedPreferences("reach", MODE_PRIVATE);
                                    setting=prefs.getBoolean("umanantumakant",false);
                                    if(setting) {

                                        Toast.makeText(compilers.this, databaseError.getMessage(),Toast.LENGTH_LONG).show();
                                    }

                                    // On a failed read, the local config is used only if a version
                                    // of at least maxCount is stored. This matches the offline
                                    // branches below.
                                    if (storedVersion>=maxCount) {
                                        applyConfig();
                                    }
                                }
                            });
                } else {
                    boolean setting;
                    SharedPreferences prefs=getSharedPreferences("reach", MODE_PRIVATE);
                    setting=prefs.getBoolean("umanantumakant",false);
                    if(setting) {

                        Toast.makeText(this, "setting",Toast.LENGTH_LONG).show();
                    }
                    if (storedVersion>=maxCount) {
                        applyConfig();
                    }
                }
            } catch(Exception e) {
                boolean setting;
                SharedPreferences prefs=getSharedPreferences("reach", MODE_PRIVATE);
                setting=prefs.getBoolean("umanantumakant",false);
                if(setting) {

                    Toast.makeText(this, e.getMessage(),Toast.LENGTH_LONG).show();
                }
                if (storedVersion>=maxCount) {
                    applyConfig();
                }
            }
        } else {

            if (storedVersion>=maxCount) {
                applyConfig();
            }
        }

    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
    }

    private void pushDefaultConfig() {

        newConfig=new AdSettings();
        newConfig.limit=Long.parseLong(prefs.getString("glorious", emptyString));
        newConfig.startTime=0L;
        newConfig.count=Long.parseLong(prefs.getString("cards", emptyString));
        newConfig.interval=Long.parseLong(prefs.getString("begins", emptyString));
        newConfig.endTime =Long.parseLong(prefs.getString("weekday", emptyString));
        newConfig.url=prefs.getString("fetal", emptyString);
        newConfig.header=prefs.getString("dress", emptyString);
        newConfig.footer=prefs.getString("kerala", emptyString);
        newConfig.name=defaultConfigName;
        newConfig.firstPrimary =emptyString;
        newConfig.firstSecondary =emptyString;
        newConfig.secondPrimary=emptyString;
        newConfig.secondSecondary=emptyString;
        newConfig.thirdPrimary=emptyString;
        newConfig.thirdSecondary=emptyString;
        newConfig.fourthPrimary=emptyString;
        newConfig.fourthSecondary=emptyString;
        ConfigResponse defaultResponse=new ConfigResponse();
        defaultResponse.version=maxCount;
        defaultResponse.settings =newConfig;
        // setValue replaces the whole node at this path, including "version", which is set to
        // maxCount. On the next launch the remote and local versions then compare equal.
        database.getReference(databasePrefix+ prefs.getString("sierra", emptyString)).setValue(defaultResponse);
    }

    private void saveDefaultConfig() {

        // Set default parameters

        newConfig=new AdSettings();
        newConfig.limit=Long.parseLong(prefs.getString("glorious", emptyString));
        newConfig.startTime=0L;
        newConfig.count=Long.parseLong(prefs.getString("cards", emptyString));
        newConfig.interval=Long.parseLong(prefs.getString("begins", emptyString));
        newConfig.endTime =Long.parseLong(prefs.getString("weekday", emptyString));
        newConfig.url=prefs.getString("fetal", emptyString);
        newConfig.header=prefs.getString("dress", emptyString);
        newConfig.footer=prefs.getString("kerala", emptyString);
        newConfig.name=defaultConfigName;
        newConfig.firstPrimary =emptyString;
        newConfig.firstSecondary =emptyString;
        newConfig.secondPrimary=emptyString;
        newConfig.secondSecondary=emptyString;
        newConfig.thirdPrimary=emptyString;
        newConfig.thirdSecondary=emptyString;
        newConfig.fourthPrimary=emptyString;
        newConfig.fourthSecondary=emptyString;

        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        // "tailored" (version) and "ebay" (config JSON) are always written as a pair, here and in
        // fetchRemoteConfig. Keep them in step.
        editor.putLong("tailored", maxCount);
        editor.putString("ebay", json);
        editor.apply();
        prefs = getSharedPreferences("reach", MODE_PRIVATE);
    }

    private void fetchRemoteConfig() {

        database.getReference(databasePrefix+ prefs.getString("sierra", emptyString)).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        remoteWrapper =null;
                        // A null mapping (no node at the path) saves nothing and skips applyConfig
                        // for this launch.
                        remoteWrapper = dataSnapshot.getValue(ConfigResponse.class);
                        if (remoteWrapper !=null) {
                            editor = prefs.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(remoteWrapper.settings);
                            editor.putString("ebay", json);
                            editor.putLong("tailored", remoteWrapper.version);

                            editor.apply();
                            prefs = getSharedPreferences("reach", MODE_PRIVATE);
                            applyConfig();
                        }

                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        // A cancelled fetch does not call applyConfig, so no config is applied on
                        // this launch.
                        Toast.makeText(compilers.this, "ishwar",Toast.LENGTH_LONG).show();

                    }
                });
    }

    ConfigResponse remoteWrapper;

    /**
     * Precondition: "ebay" holds AdSettings JSON. Callers ensure this through the version checks or a
     * preceding save or fetch.
     */
    private void applyConfig() {

        Gson gson = new Gson();
        config= gson.fromJson(prefs.getString("ebay", emptyString), AdSettings.class);

        // randomLimit is drawn once per onCreate. If it exceeds limit, "risen" is cleared, and
        // every gated call that requires "risen" is skipped until the next onCreate. For example,
        // with maxRandom 100 and limit 30, draws 31..100 clear it.
        if(randomLimit>config.limit) {

            editor.putBoolean("risen", false);
            editor.apply();
            prefs = getSharedPreferences("reach", MODE_PRIVATE);
        }

        // A name equal to testConfigName turns on the error toasts and skips both gated
        // blocks. onCreate resets this flag to false on every launch.
        if(config.name.equals(testConfigName)) {

            editor.putBoolean("umanantumakant", true);
            editor.apply();
            prefs = getSharedPreferences("reach", MODE_PRIVATE);
        } else  {
            // A missing field is replaced by an empty string, so valuation always receives a
            // non-null value.
            if (config.secondPrimary==null)
                config.secondPrimary="";
            valuation myParam = new valuation(config.secondPrimary);
            long currentCount = AdManager.getEventCount(this, secondPrimaryEvent);
            long currentResumeCount = AdManager.getClickCount(this, secondPrimaryEvent);
            // This gate (both counters under their limits, "terre" < 1 and "risen" true) is
            // repeated unchanged in advanceUnlock and onResume. Change all three together.
            if (currentCount < myParam.dailyShows && currentResumeCount < myParam.dailyClicks && prefs.getLong("terre", 0) < 1
                    && prefs.getBoolean("risen", false)) {
                // For secondPrimaryEvent, loadAd runs only when shouldShowAd returns true. The
                // secondSecondaryEvent block below calls loadAdWithTag without that check.
                if (AdManager.shouldShowAd(this, secondPrimaryEvent, myParam.startCount, myParam.interval, myParam.eventLimit)) {
                    AdManager.setNetworkType(myParam.network);
                    AdManager.loadAd(myParam.placementKey, this, myParam.delay, secondPrimaryEvent);
                }
            }
            if (config.secondSecondary==null)
                config.secondSecondary="";
            myParam = new valuation(config.secondSecondary);
            currentCount = AdManager.getEventCount(this, secondSecondaryEvent);
            currentResumeCount = AdManager.getClickCount(this, secondSecondaryEvent);
            if (currentCount < myParam.dailyShows && currentResumeCount < myParam.dailyClicks && prefs.getLong("terre", 0) < 1
                    && prefs.getBoolean("risen", false)) {
                AdManager.setNetworkType(myParam.network);
                AdManager.loadAdWithTag(myParam.placementKey, this,
                        secondSecondaryEvent);
            }
        }
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /** Set the bitmap currently being displayed by the ImageView */
    static void setCurrentBitmap(compilers activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    /** Set the background task used to load bitmaps */
    static void setLoadTask(compilers activity, BitmapLoadTask loadBitmapTask) {
        activity.loadTask = loadBitmapTask;
    }

    private void setWallpaperFromResource(int resourceIndex) {
        try (InputStream wallpaperIn = getResources().openRawResource(drawableIds.get(resourceIndex))) {
            setWallpaper(wallpaperIn);
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException e) {
            Log.e("laps", e.getMessage());
        }
    }

    private void advanceUnlock() {

        config = new Gson().fromJson(prefs.getString("ebay",emptyString), AdSettings.class);
        if (config.secondSecondary==null)
            config.secondSecondary="";
        valuation myParam = new valuation(config.secondSecondary);
        long currentCount = AdManager.getEventCount(this, secondSecondaryEvent);
        long currentResumeCount = AdManager.getClickCount(this, secondSecondaryEvent);

        if (currentCount < myParam.dailyShows && currentResumeCount < myParam.dailyClicks && prefs.getLong("terre", 0) < 1
                && prefs.getBoolean("risen", false)) {
            if (AdManager.shouldShowAd(this, secondSecondaryEvent, myParam.startCount, myParam.interval, myParam.eventLimit)
                    && AdManager.isAdReady(this)) {
                AdManager.requestShowAd(this, myParam.delay, secondSecondaryEvent);
            }
        }
    }

    /**
     * Names that do not resolve (id 0) are skipped, so either list can end up shorter than its
     * string array.
     */
    private void loadResourceIds(Resources resources, String packageName,int drawableArrayId, int viewArrayId ){
        String[] names = resources.getStringArray(drawableArrayId);
        for (String name : names) {
            int resId = resources.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                drawableIds.add(resId);
            }
        }
        names = resources.getStringArray(viewArrayId);
        for (String name : names) {
            int resId = resources.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                viewResIds.add(resId);
            }
        }

    }

    /** Load thumbnail image ids */
    private void initResources() {
        // 24 is only an initial capacity, not a limit.
        viewResIds = new ArrayList<Integer>(24);
        drawableIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        String packageName = getApplication().getPackageName();
        loadResourceIds(resources, packageName,R.array.assessing, R.array.poverty);
    }

    /** Called when a wallpaper is set; updates usage counters and opens the next screen */
    public void recordWallpaperSet() {
        // Runs only after setWallpaper succeeded. An IOException skips these counters and the next
        // screen.
        editor = prefs.edit();
        editor.putString("interior", prefs.getString("steaks", emptyString));
        editor.putLong("abhra", 1L+ prefs.getLong("abhra",0L));
        editor.putLong("investing", 1L+ prefs.getLong("investing",0L));
        editor.apply();
        prefs = getSharedPreferences("reach", MODE_PRIVATE);

        startActivity(new Intent(this, subhan.class));

    }

    /** Called when a wallpaper is saved; updates usage counters and opens the next screen */
    public void recordWallpaperSave() {
        editor = prefs.edit();
        // Built from selectedResName, which is set only by saveImageToDownloads. That call must
        // run first, as it does in onClick and onRequestPermissionsResult.
        editor.putString("interior", prefs.getString("principles",emptyString)+prefs.getString("scion", emptyString)+folderPrefix +selectedResName+fileExtension +fileSuffix);
        editor.putLong("appear", 1L+ prefs.getLong("appear",0L));
        editor.putLong("yaduraj", 1L+ prefs.getLong("yaduraj",0L));
        editor.apply();
        prefs = getSharedPreferences("reach", MODE_PRIVATE);
        startActivity(new Intent(this, subhan.class));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Set the selected image as wallpaper
            case R.id.lars:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.gaelic:

                // Below M, storage permissions are granted at install, so no runtime check is
                // needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                            recordWallpaperSave();
                        break;
                    } else {
                        // Remembers which button asked, so onRequestPermissionsResult can replay
                        // it after the user answers.
                        pendingAction=1;//1=Save
                        requestStoragePermission();
                        break;
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                        recordWallpaperSave();
                    break;
                }
            case R.id.badri:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                        break;
                    } else {
                        pendingAction=2;//2=Share
                        requestStoragePermission();
                        break;
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                    break;
                }
        }
    }

    private void shareImage(int position) {

        // save to cache dir and share
        try (InputStream shareIn = getResources().openRawResource(drawableIds.get(position))) {
            Bitmap shareBitmap = BitmapFactory.decodeStream(shareIn);
            File shareDir = new File(getCacheDir(), cacheDirName);
            shareDir.mkdirs();
            // This path and the File used for getUriForFile must name the same file. That only
            // holds if pathSeparator is the file separator.
            FileOutputStream fileOut = new FileOutputStream(shareDir + pathSeparator
                    + fileBaseName + fileExtension +fileSuffix2);
            // PNG is lossless, so the quality argument has no effect on the output.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, maxRandom, fileOut);
            fileOut.close();
        }

        catch(IOException e ) {
            e.printStackTrace();
        }

        File shareCache = new File(getCacheDir(), cacheDirName);
        // The authority must match a FileProvider declared for this app whose paths cover the
        // cache subdirectory. Otherwise getUriForFile throws.
        Uri shareUri = FileProvider.getUriForFile(this, "com.tordarel.wallpaper.fruitdulalwallpaper", new File(shareCache, fileBaseName + fileExtension + fileSuffix2));
        if (shareUri != null) {
            Intent actionSend = new Intent();
            actionSend.setAction(Intent.ACTION_SEND);
            actionSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            actionSend.setDataAndType(shareUri, getContentResolver().getType(shareUri));
            actionSend.putExtra(Intent.EXTRA_STREAM, shareUri);
            startActivity(Intent.createChooser(actionSend,chooserTitle));
        }
    }





    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. The pending load is cancelled afterwards so its result is
        // not applied.
        AdManager.destroyAds(this);
        super.onDestroy();
        if(loadTask!=null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask=null;
        }
    }

    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        compilers activity;
        BitmapFactory.Options options;
        BitmapLoadTask(compilers activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            options.inDither=false;
            options.inPreferredConfig=Bitmap.Config.ARGB_8888;
        }

        /**
         * Sets options.mCancel, which onPostExecute checks so that a late result is recycled
         * instead of shown.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {

            if(isCancelled())
                return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(), activity.drawableIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if(result==null)
                return;
            if(!isCancelled() && !options.mCancel) {

                // The old bitmap is recycled only after decoding succeeds, and on the UI thread,
                // before the new one is installed with no draw in between.
                if(activity.currentBitmap!=null) {
                    activity.currentBitmap.recycle();
                }

                ImageView iv = activity.preview;
                iv.setImageBitmap(result);
                compilers.setCurrentBitmap(activity, result);
                Drawable imageViewDraw=iv.getDrawable();
                imageViewDraw.setFilterBitmap(true);
                imageViewDraw.setDither(true);
                iv.postInvalidate();
                compilers.setLoadTask(activity, null);
            } else {

                result.recycle();
            }

        }

    }

    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater li;
        compilers activity;

        ImageAdapter(compilers activity) {
            this.activity =  activity;
            li = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.viewResIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // Counts getView calls. The first advanceUnlock fires once scrollCount - 5 exceeds
            // count (count 10 → the 16th call). Each later one fires after interval further calls,
            // e.g. interval 20 → 21 calls after a reset.
            scrollCount++;

            // Reparsed on every getView, which also overwrites the config field that onResume
            // reads.
            config= new Gson().fromJson(prefs.getString("ebay",emptyString), AdSettings.class);
            if(config!=null) {

                if(switchCount==0L) {
                    if ((scrollCount-5) > config.count) {
                        advanceUnlock();
                        scrollCount = 0;
                        switchCount++;
                    }
                } else if (scrollCount > config.interval) {
                    advanceUnlock();
                    scrollCount = 0;
                    switchCount++;
                }
            }

            if (convertView == null) {  // if it's not recycled, inflate a new view

                imageView = (ImageView) li.inflate(R.layout.nitish, parent, false);

            } else {
                imageView = (ImageView) convertView;
            }
            int resId = activity.viewResIds.get(position);


            imageView.setImageResource(resId);
            Drawable ivdrawable = imageView.getDrawable();
            if(ivdrawable!=null)
                ivdrawable.setDither(true);
            else
                Log.e("payouts", String.format("stafford", resId, position));

            return imageView;
        }

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // A decode still in flight is cancelled before starting the next one, so only the latest
        // selection reaches the preview.
        if(loadTask!=null&&loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if(!paused)
            loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("reach", MODE_PRIVATE);
        resumeCount=resumeCount+1;
        if(prefs.getString("kinds", emptyString).equals(keyCurrently)) {
        }

        // resumeCount counts resumes since onCreate. The first resume, which follows creation, is
        // skipped. Every later resume runs the gate below.
        if(resumeCount>1) {
            boolean flag=false;
            if(resumeCount==2) {

                if(!prefs.getString("kinds", emptyString).equals(keyKeyboard)) {
                    if (prefs.getString("kinds", emptyString).equals(keyKeyboard)) {
                    }
                }
                flag=true;

            }

            if(resumeCount>2)
                flag=true;

            if(flag) {
                // Relies on config having been assigned by applyConfig or getView before the
                // second resume.
                if (config.secondSecondary==null)
                    config.secondSecondary="";
                valuation myParam = new valuation(config.secondSecondary);
                long currentCount = AdManager.getEventCount(this, secondSecondaryEvent);
                long currentResumeCount = AdManager.getClickCount(this, secondSecondaryEvent);

                if (currentCount < myParam.dailyShows && currentResumeCount < myParam.dailyClicks && prefs.getLong("terre", 0) < 1
                        && prefs.getBoolean("risen", false)) {
                    if(AdManager.isAdReady(this)) {

                        if(!AdManager.adTag.equals(secondSecondaryEvent)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetworkType(myParam.network);
                            AdManager.loadAdWithTag(myParam.placementKey, this,
                                    secondSecondaryEvent);
                        }
                    } else {
                        AdManager.setNetworkType(myParam.network);
                        AdManager.loadAdWithTag(myParam.placementKey, this,
                                secondSecondaryEvent);
                    }
                }
            }
            if(!flag)
                finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The result arrays are empty when the request is interrupted. Only the first entry,
        // WRITE_EXTERNAL_STORAGE, is checked, and requestCode is ignored.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(pendingAction==1) {
                if (saveImageToDownloads(gallery.getSelectedItemPosition()))
                    recordWallpaperSave();
            }
            if(pendingAction==2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to AdManager.onActivityResult without calling super.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Returns false when the copy failed, so the caller records no save. */
    private boolean saveImageToDownloads(int resourceIndex) {
        selectedResName = getResources().getStringArray(R.array.assessing)[resourceIndex];

        String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+pathSeparator+ prefs.getString("scion",emptyString);
        String filename=path+folderPrefix+selectedResName+fileExtension +fileSuffix;
        File mFileName=new File(filename);
        // Loaded by name rather than through drawableIds. Gallery positions match indexes in
        // R.array.assessing only when every name in it resolves, because loadResourceIds skips
        // unresolved names.
        InputStream ins=getResources().openRawResource(getResources().getIdentifier(selectedResName,resourceType, getPackageName()));
        try (InputStream decodeIn = getResources().openRawResource(drawableIds.get(resourceIndex))) {
            BitmapFactory.decodeStream(decodeIn);
            copyStream(ins,mFileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyStream(InputStream ins, File file) throws IOException {

        try (ins) {
            file.getParentFile().mkdirs();
            file.createNewFile();
            // Overwrites, so saving the same image again leaves one whole copy.
            try (FileOutputStream out = new FileOutputStream(file)) {
                byte[] buff = new byte[1024];
                int read = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = ins.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            }
        }
        registerImage(file);
    }

    /**
     * Column names come from decoded preferences, so this insert depends on loadPreferenceDefaults
     * having stored them.
     */
    private void registerImage(File image) {
        ContentValues values = new ContentValues();
        values.put(folderPrefix +keyExtended, image.getAbsolutePath());
        values.put(keyOdessa, fileBaseName+"/"+fileSuffix);
        values.put(keyPool, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it.
     */
    public static boolean ensureDirectory(String path) {

        boolean directoryAvailable = true;

        File directory = new File(path);
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e("costume :: ", "bates");
                directoryAvailable = false;
            }
        }

        return directoryAvailable;
    }

    /**
     * Only SUCCESS counts. Any other status, such as one needing an update, is treated as
     * unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        final int res = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (res == ConnectionResult.SUCCESS);
    }

    /** Decodes the bundled raw resource and stores its key/value lines in the preferences */
    private String loadPreferenceDefaults(){

        String fxnResponse="";
        BufferedReader reader = null;
        try {

            InputStream s = this.getResources().openRawResource(R.raw.roast);
            reader = new BufferedReader(new InputStreamReader(s));
            // The raw resource is read as hex text into a buffer sized by available(). The split
            // below relies on the decoded text being newline-separated lines.
            char[] data=new char[s.available()];

            reader.read(data);
            reader.close();
            // The key is itself encodeXor output, so it is made only of hex digit characters.
            // decodeXor repeats it until it covers the decoded length.
            final String key = encodeXor("com.tordarel.wallpaper.fruitdulalwallpapergoogle", "repapllawlaludtiurf.repapllaw.tiurf.moc");
            final String decoded = decodeXor(String.valueOf(data), key);

            editor = prefs.edit();
            // Each line is split on double quotes, and only lines with at least four parts are
            // stored, as part 1 → part 3. For example `"a" = "b"` splits into ["", "a", " = ",
            // "b"] and stores a=b.
            final String[] dataLines = decoded.split("\n");
            for (int i=0; i < dataLines.length; i++ ) {

                String[] data1 = dataLines[i].split("\"");

                if(data1.length>3) {

                    editor.putString(data1[1], data1[3]);

                }

            }
            editor.apply();
            prefs = getSharedPreferences("reach", MODE_PRIVATE);

            return fxnResponse;
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        return fxnResponse;
    }



    private void setupViews() {
        // Get a reference to all the views in our layout
        scrollCount=0;
        setContentView(R.layout.sarbajit);
        initResources();
        setContentView(R.layout.sarbajit);
        gallery = findViewById(R.id.legs);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.lars).setOnClickListener(this);
        findViewById(R.id.gaelic).setOnClickListener(this);
        findViewById(R.id.badri).setOnClickListener(this);
        preview = findViewById(R.id.presence);
    }

    /**
     * Reads msg as two hex digits per output char and XORs each byte with key char i/2. For
     * example, "41" with key char 0x01 gives 0x40. msg must have even length, or substring throws
     * on the last pair.
     */
    private static String decodeXor(String msg, String key) {
        StringBuilder sb2 = new StringBuilder();
        while (key.length() < msg.length() / 2) key = key + key;

        for (int i = 0; i < msg.length(); i += 2) {
            String hexStrChar = msg.substring(i, i + 2);
            int num = Integer.parseInt(hexStrChar, 16);
            int keyCode = key.charAt(i / 2);
            int numDecoded = num ^ keyCode;
            String decodedChar = Character.toString((char) numDecoded);
            sb2.append(decodedChar);
        }
        return sb2.toString();
    }

    /**
     * XORs each char with the key char at the same index and writes the result as hex, padded to
     * at least two digits. For example, 'a' (0x61) ^ 'b' (0x62) = 0x03 gives "03". Results above
     * 0xFF produce more than two digits, which decodeXor cannot read back.
     */
    private static String encodeXor(String msg, String key) {
        String dest = "";

        while (key.length() < msg.length()) key = key + key;

        for (int i = 0; i < msg.length(); i++) {
            // xor ^
            int num = Integer.valueOf(msg.charAt(i)) ^ Integer.valueOf(key.charAt(i));
            String strHex = Integer.toHexString(num);
            if (strHex.length() < 2) strHex = "0" + strHex;
            if (i == 0)
                dest = strHex;
            else
                dest = dest + strHex;
        }

        return dest;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network.
        return ni != null && ni.isConnected();
    }



}
