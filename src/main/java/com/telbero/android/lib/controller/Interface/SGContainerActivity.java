/*
 * Lets controller code reach the push overlay of the activity that hosts it.
 */
package com.telbero.android.lib.controller.Interface;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

public interface SGContainerActivity {
    SGPushOverlayContainer getPushOverlayContainer();
}
