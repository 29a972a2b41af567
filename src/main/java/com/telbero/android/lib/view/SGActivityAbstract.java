/*
 * Base for the app's main activities. Its fields hold the layout containers a subclass fills in,
 * plus the shared controller and the error logger. setupApp passes the authority, identifier and
 * API URL to the shared SGAppController, and the settings helpers read through that controller's
 * provider, so setupApp must run before getStringSetting or getIntSetting. getPushOverlayContainer
 * exposes the overlay so the controller can load push pages into it.
 */
package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGAppController;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

public abstract class SGActivityAbstract extends FragmentActivity {
    /**
     * Uses the runtime subclass name, so each concrete activity logs under its own tag.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    protected SGErrorLogger errorLogger;
    /**
     * Assigned only by setupApp and null before it runs.
     */
    protected SGAppController pushHandler;

    protected FrameLayout mainContentContainer;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout menuBarContainer;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGPushOverlayContainer pushOverlayContainer;

    /**
     * Reads the build's debuggable flag, so it can be asked before setupApp.
     */
    protected final boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    protected final boolean isSdkAtLeast(int version) {
        // Compares against the running device's API level: isSdkAtLeast(21) is true on API 21 and
        // later.
        return Build.VERSION.SDK_INT >= version;
    }

    protected final void setupApp(String appName, String authority, String libVersion, boolean debug, boolean isTablet, String appIdentifier, String apiUrl) {
        pushHandler = SGAppController.getInstance(this);
        pushHandler.setup(authority, appIdentifier, apiUrl);
    }

    protected final int getIntSetting(String key, int defaultValue) {
        String value = getStringSetting(key);
        // A missing key gives the default. A stored "0" gives 0, and a non-numeric stored value
        // makes parseInt throw NumberFormatException.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    protected final String getStringSetting(String key) {
        // Passes this activity as the context for the content resolver query.
        return pushHandler.getSetting(this, key);
    }

    public SGPushOverlayContainer getPushOverlayContainer() {
        return pushOverlayContainer;
    }
}
