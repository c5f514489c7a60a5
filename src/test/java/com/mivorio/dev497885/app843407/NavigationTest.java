/*
 * Robolectric checks of moving between screens: the launcher's list of 33 feeds, the about dialog
 * and the preferences menu item, the up button on a feed screen, and ActivityNavigator's lookup of
 * class names. No feed server runs in these tests; they assert only on intents, dialogs, action
 * bar options and finishing.
 */
package com.mivorio.dev497885.app843407;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launcherListsTheFeedsAndATapOpensOne() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The launcher's list is found as the first child of the content frame, not by an id.
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(33, list.getAdapter().getCount());
        assertEquals("Photo Feed 91708", list.getAdapter().getItem(0));

        // Item 2 of the list must start Rss91710, so the list order matches the feed classes in
        // sequence.
        shadowOf(list).performItemClick(2);
        assertEquals(Rss91710.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheAppsNameAndPreferencesOpen() {
        Rss91708 feed = Robolectric.buildActivity(Rss91708.class).setup().get();

        shadowOf(feed).clickMenuItem(R.id.about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("Photo Feeds", ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        shadowOf(feed).clickMenuItem(R.id.preferences);
        Intent preferences = shadowOf(feed).getNextStartedActivity();
        assertEquals(MivorioPreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        // Building the preferences screen from the recorded intent checks that it can be created
        // and set up without throwing.
        Robolectric.buildActivity(MivorioPreferencesActivity.class, preferences).setup();
    }

    @Test
    public void upFromAFeedStartsTheLauncher() {
        Rss91708 feed = Robolectric.buildActivity(Rss91708.class).setup().get();
        // Feed screens show the up arrow. Pressing home must start Main with the HomeAsUp extra
        // set and finish the feed screen.
        assertTrue((feed.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        shadowOf(feed).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(feed).getNextStartedActivity();
        assertEquals(Main.class.getName(), up.getComponent().getClassName());
        assertTrue(up.getBooleanExtra("HomeAsUp", false));
        assertTrue(feed.isFinishing());
    }

    @Test
    public void onlyListedScreensReachTheirParent() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Main is not reachable under the name "material", and its action bar has no up option,
        // which matches that result.
        assertFalse(new MivorioActivity.ParentReachabilityChecker().isReachable(main, "material"));
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == 0);
    }

    @Test
    public void activityClassNamesAreLookedUpInTheList() {
        // The lower-case name "rss91708" resolves to the fully qualified class. "Main", which is
        // not in the list, gives the empty string rather than null.
        assertEquals("com.mivorio.dev497885.app843407.Rss91708",
                ActivityNavigator.getActivityClassName(RuntimeEnvironment.getApplication(), "rss91708"));
        assertEquals("", ActivityNavigator.getActivityClassName(RuntimeEnvironment.getApplication(), "Main"));
    }
}
