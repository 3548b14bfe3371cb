/*
 * Launcher entry: it passes the start URL to a new TabActivity, then closes itself.
 */
package com.zendanix.togel55;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(MainActivity.this, TabActivity.class);
        i.putExtra("url", BuildConfig.START_URL);
        startActivity(i);
        // Finishing keeps this screen off the back stack behind the tab.
        finish();
    }

}
