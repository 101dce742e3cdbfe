package com.tordarel.wallpaper.fruitdulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Result screen opened after a wallpaper is set or saved; shows the "interior" message that the
 * caller stored just before starting it.
 */
public class subhan extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView TV = new TextView(this);
        TV.setText(this.getSharedPreferences("reach", MODE_PRIVATE).getString("interior", ""));
        this.setContentView(TV);
    }

}
