/*
 * Builds the startup page under the chosen qualifiers, then takes the class name from its next
 * started intent. It loads that class by reflection and sets it up with the same intent. Finally
 * it walks the tree under android.R.id.content depth first, indenting two more spaces per level.
 */
package com.telbero.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launcher, not a test: starts the app from SGStartupPage on a -Dscreen sized screen, follows the
 * intent it starts and prints that activity's views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Defaults to "normal" when the screen property is absent. -Dscreen=xlarge switches to the
        // xlarge qualifier.
        RuntimeEnvironment.setQualifiers(System.getProperty("screen", "normal"));
        Intent next = shadowOf(Robolectric.buildActivity(SGStartupPage.class).setup().get()).getNextStartedActivity();
        // Reusing the started intent lets any extras from the startup page reach the new activity.
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("running: " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private void print(View view, String indent) {
        // Views whose id isn't positive have no resource name to show, so they print "-".
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "-";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + (view.isShown() ? " shown" : " hidden"));
        // The instanceof check in the loop condition stops the recursion at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
