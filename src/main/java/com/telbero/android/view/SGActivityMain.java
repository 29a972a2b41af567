/*
 * Base activity shared by the tablet and smartphone variants. In onCreate it installs crash and
 * error reporting, computes the tablet flag and passes the app configuration to setupApp, all
 * before the superclass onCreate runs. checkPushMessage reads the "telbero" extra from the current
 * intent and hands each new id to pushHandler once, using a static last-opened id shared by every
 * instance. onNewIntent replaces the stored intent before calling checkPushMessage so that the
 * check sees the new extras. updateAppVersion passes the installed version name to the app
 * controller and also runs through onRequestAppVersion.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app10453.R;
import com.telbero.android.listener.SGAppVersionListener;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGDialogBackListener;

public class SGActivityMain extends SGActivityAbstract implements SGAppVersionListener, SGDialogBackListener {
    /**
     * Static, so it outlives a single activity instance and is shared by both variants until the
     * process ends; it only ever holds the last id that was opened.
     */
    private static String lastNotificationId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The crash handler is installed only in non-debug builds; debug builds keep the platform
        // default.
        if (!isDebugBuild()) {
            /*
             * set the crash logger
			 */
            uncaughtExceptionHandler = SGCrashHandler.getInstance(this);
            ((SGCrashHandler) uncaughtExceptionHandler).setReportUrl("https://api.vendor.example/applog/crash");
            // Replaces the default handler for every thread in the process, not just the UI
            // thread.
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }

        /*
         * install app error logger
		 */
        errorLogger = SGErrorLogger.getInstance(this);
        errorLogger.setReportUrl("https://api.vendor.example/applog/error");
        errorLogger.setLogLevel(Log.ERROR);

        /*
         * gather information for the app start configuration
		 */
        final boolean isLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        final boolean isHoneycombVersion = isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
        final boolean hasDefinedThisAppAsTablet = this.getResources().getBoolean(R.bool.isTabletApp);

        boolean isTablet = false;
        // This must match the checks in SGStartupPage and GcmIntentService, or a notification tap
        // could open a different variant than the launcher does.
        if (isLargeScreen && isHoneycombVersion && hasDefinedThisAppAsTablet)
            isTablet = true;

        final boolean debug = getResources().getBoolean(R.bool.debug);
        final String appIdentifier = getResources().getString(R.string.appIdentifier);
        final String apiUrl = getResources().getString(R.string.apiUrl);

        // setupApp runs before super.onCreate; moving it later would change the state that the
        // superclass onCreate starts from.
        setupApp("testTesttest", SGClientContentProvider.getAuthority(), "1.1.5", debug, isTablet, appIdentifier, apiUrl);

        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true only when a new id is handed to pushHandler. For example, if the same intent is
     * seen again after the activity is recreated, the second call finds the id equal to
     * lastNotificationId and returns false.
     */
    protected final boolean checkPushMessage() {
        boolean opened = false;

        Bundle extras = getIntent().getExtras();
        String notificationId;

        // Intents without extras are ignored.
        if (extras != null) {

            // get notificationId
            notificationId = extras.getString("telbero");

            if (notificationId != null) {

                // check if notification was already opened
                if (lastNotificationId == null || !notificationId.equals(lastNotificationId)) {

                    if (isDebugBuild()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
                    }

                    Log.d(TAG, "checkPushMessage => open push notification with notificationId: " + notificationId);
                    // Recorded before openPushNotification, so the id counts as opened even if
                    // that call fails.
                    lastNotificationId = notificationId;
                    pushHandler.openPushNotification(notificationId);
                    opened = true;
                } else {
                    Log.d(TAG, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
                }
            } else {
                // Reached when the extras exist but hold no "telbero" entry, so the logged id is
                // always null here.
                Log.w(TAG, "checkPushMessage => no notification found with id: " + notificationId);
            }
        }


        return opened;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * If the package lookup fails, appVersion stays null and null is still passed on to the
     * controller.
     */
    protected final void updateAppVersion() {
        String appVersion = null;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Gets the controller on demand when pushHandler has not been set yet, so this also works
        // when the method is called before anything else assigns it.
        if(pushHandler == null)
            pushHandler = SGAppController.getInstance(this);

        if(pushHandler != null)
            pushHandler.setAppVersion(appVersion);
    }


    @Override
    public final void onRequestAppVersion() {
        updateAppVersion();
    }

    @Override
    public final void onBackRequested() {
        // A back request from a dialog is treated exactly like the hardware back button.
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "call onNewIntent with intent: " + intent);
        super.onNewIntent(intent);
        /* update the existing intent
           so that the notification has updated data
         */
        setIntent(intent);
        // checkPushMessage reads getIntent(), so it must run after setIntent; otherwise it would
        // see the intent from the first launch.
        checkPushMessage();
    }
}
