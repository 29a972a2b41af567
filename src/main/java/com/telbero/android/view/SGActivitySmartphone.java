/*
 * Smartphone variant of the main activity. After the shared setup in SGActivityMain.onCreate, it
 * loads the smartphone layout, binds the container views, checks for a push message and registers
 * a lifecycle callback. In debug builds it may show the server-config dialog, and doing so skips
 * the app-version update.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app10453.R;
import com.telbero.android.lib.controller.Interface.SGContainerActivity;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivitySmartphone extends SGActivityMain implements SGContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the crash handler, error logger and setupApp are in place before the
        // layout is loaded.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_smartphone_main_layout);

        // These lookups work only after setContentView; called earlier they would return null.
        this.mainContentContainer = findViewById(R.id.flMainContentSmartphone);
        this.navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
        this.menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
        this.navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
        this.splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
        this.pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);

        // check for a push message
        checkPushMessage();

        // register activity life cycle callback
        this.getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));


        /*
         * developer feature
		 */
        if (isDebugBuild()) {

            // The dialog appears only on a fresh start (no saved state) when the setting is 1,
            // which is also the value if it is unset. The return then skips both the stored-server
            // settings and updateAppVersion.
            if (this.getIntSetting("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
                // Instantiate a SGServerConfigDialog and display it
                SGServerConfigDialog dialog = new SGServerConfigDialog();
                dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
                return;
            }
            // When the dialog is not shown, the previously stored API URL and app identifier are
            // applied instead.
            SGServerConfigDialog.setApiServerUrl(this, getStringSetting("sg_api_server_url"));
            SGServerConfigDialog.setAppIdentifier(getStringSetting("sg_app_identifier"));
        }

        // Reached only when the debug dialog was not shown.
        updateAppVersion();
    }
}
