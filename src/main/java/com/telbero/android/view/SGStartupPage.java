/*
 * Entry activity that picks the tablet or smartphone main activity with the same three-condition
 * check used elsewhere, starts it, and finishes itself at once. It holds no state of its own.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app10453.R;

public class SGStartupPage extends Activity {

    /**
     * Function is called on startup
     * Checks if the detected device is tablet or not
     * must be equivalent to the tablet check in SGActivityMain.onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final boolean isLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        final boolean isHoneycombVersion = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
        final boolean hasDefinedThisAppAsTablet = this.getResources().getBoolean(R.bool.isTabletApp);

        // For example, a large screen on Honeycomb or later with isTabletApp true opens the tablet
        // activity; any false condition opens the smartphone one.
        if (isLargeScreen && isHoneycombVersion && hasDefinedThisAppAsTablet) {
            launchActivity(new Intent(getBaseContext(), SGActivityTablet.class), null);
        } else {
            launchActivity(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
        }
    }

    /**
     * The extras argument is not applied to the intent, and a null intent does nothing, leaving
     * this page open.
     */
    private void launchActivity(Intent i, Bundle extras) {
        if (i != null) {
            startActivityForResult(i, 0);
            // Finishing here takes the startup page off the back stack, so pressing back from the
            // main activity does not return to it.
            finish();
        }
    }
}
