/*
 * Shows a full-screen screen with one centered line of white text taken from the launching intent,
 * and can close itself after a set delay. onCreate reads the delay and text from the intent extras
 * and reads a result key from private preferences. It then builds the layout in code and starts a
 * one-shot timer. When the timer finishes, the activity returns RESULT_OK with an empty extra
 * under that key, and onDestroy cancels a timer that is still pending.
 */
package com.tordarel.wallpaper.fruitdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class width extends Activity {
    long durationMillis;
    String message;
    Bundle extras;
    String resultKey;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = this.getIntent().getExtras();
        // With no extras the delay is zero, so no timer is created.
        if (extras == null) {
            this.durationMillis = 0;
            this.message = "";
        } else {
            // getLong gives 0 when the key is absent, which also leaves the timer off.
            this.durationMillis = extras.getLong("bern");
            this.message = extras.getString("statesman");
        }

        prefs = this.getSharedPreferences("reach", MODE_PRIVATE);
        resultKey = prefs.getString("royale", ""); // to be used in the finish callback


        // copy the stored "peanuts" value over to "kinds"
        prefs.edit().putString("kinds", prefs.getString("peanuts", "")).apply();

        // requestWindowFeature must run before setContentView, so the window is set up before the
        // layout is built.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rl = new RelativeLayout(this);
        TextView TV = new TextView(this);

        rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TV.setText(message);
        TV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TV.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        rl.addView(TV, tvlp);

        this.setContentView(rl);

        // setup display timer
        if (durationMillis > 0) {
            // Using the whole duration as the tick interval turns the timer into a single delay:
            // with 3000 the activity finishes after about three seconds.
            timer = new CountDownTimer(durationMillis, durationMillis) {

                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {
                    Intent returnIntent = new Intent();
                    // If the preference was missing, resultKey is the empty string, and the extra
                    // is stored under that key.
                    returnIntent.putExtra(resultKey, "");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }.start();
        }

    }

    @Override
    protected void onDestroy() {
        // A screen left before its time gets no late setResult or finish.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    /**
     * Adds nothing beyond the default resume behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
