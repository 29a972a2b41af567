/*
 * Tablet variant of the main activity, built the same way as the smartphone one but with tablet
 * layout and view ids. It binds the containers after the shared setup, checks for a push message
 * and registers a lifecycle callback. In debug builds it can show the server-config dialog, which
 * ends onCreate early.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app10453.R;
import com.telbero.android.lib.controller.Interface.SGContainerActivity;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivityTablet extends SGActivityMain implements SGContainerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the shared configuration and reporting exist first.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_tablet_main_layout);

        // The view ids differ from the smartphone ones; each must exist in a_tablet_main_layout,
        // or findViewById returns null.
        this.mainContentContainer = findViewById(R.id.flMainContentTablet);
        this.navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
        this.menuBarContainer = findViewById(R.id.flMenuBarTablet);
        this.navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
        this.splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        this.pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

        // check for a push message
        checkPushMessage();

        // register activity life cycle callback
        this.getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));


        /*
         * developer feature
		 */
        if (isDebugBuild()) {

            // A value of 1, the default when unset, together with no saved state, shows the
            // dialog. The early return leaves the server settings and app version untouched on
            // that start.
            if (this.getIntSetting("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
                // Instantiate a SGServerConfigDialog and display it
                SGServerConfigDialog dialog = new SGServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
                return;
            }
            // Without the dialog, the saved server URL and app identifier are restored.
            SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
            SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
        }

        // Skipped whenever the debug dialog was shown.
        updateAppVersion();
    }
}
