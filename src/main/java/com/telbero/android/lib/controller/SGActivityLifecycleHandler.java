/*
 * Binds one container activity to the shared SGAppController while that activity is in the
 * foreground. On resume it becomes the controller's container, so any pending push page opens. On
 * pause it is cleared, and on destroy the handler unregisters itself from the application.
 * Callbacks for all other activities do nothing.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGContainerActivity;

public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private final SGContainerActivity containerActivity;

    public SGActivityLifecycleHandler(SGContainerActivity containerActivity) {
        this.containerActivity = containerActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This is a reference comparison, so it matches only when the container given to the
        // constructor is this very activity object.
        if (activity == containerActivity)
            SGAppController.getInstance(activity).setContainerActivity(containerActivity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == containerActivity)
            SGAppController.getInstance(activity).setContainerActivity(null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregistering drops the application's reference to this handler, and through it to the
        // destroyed activity.
        if (activity == containerActivity)
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
