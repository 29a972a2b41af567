/*
 * Checks that the startup page chooses its next activity by screen size and then finishes itself.
 * A normal screen starts the smartphone activity, and an xlarge screen starts the tablet one.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {
    @Test
    public void normalScreenStartsSmartphoneActivity() {
        assertStarts(SGActivitySmartphone.class);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void xlargeScreenStartsTabletActivity() {
        assertStarts(SGActivityTablet.class);
    }

    private void assertStarts(Class<?> expected) {
        SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
        // Inspects the intent the page started rather than a running activity, so only the target
        // class is checked.
        assertEquals(expected.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
