package com.mivorio.dev497885.app843407;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * A class that handles navigating between and accessing information about Activities
 */

final class ActivityNavigator {
    /**
     * Builds an intent for the activity named in activity_launcher_name. An empty name, a missing
     * class or a non-Activity class all yield a plain Intent with no component, so callers must
     * not assume it targets anything.
     */
    static Intent createLauncherIntent(@NonNull Context aContext) {
        Intent result = new Intent();
        final String packageName = aContext.getPackageName();

        Resources res = aContext.getResources();
        // Use the configured activity launcher name, if any. If it is not set
        // an empty intent is returned.
        String activityLauncherName = res.getString(R.string.activity_launcher_name);
        if (!activityLauncherName.equals(""))
        {
            final Class<?> activityLauncherClass;
            try {
                // The resource holds a name relative to the app package, e.g. "Main" becomes
                // packageName + ".Main".
                String activityClass = packageName + "." + activityLauncherName;
                activityLauncherClass = Class.forName(activityClass);
                // Make sure the class is actually an activity, otherwise keep
                // the empty intent
                if (Activity.class.isAssignableFrom(activityLauncherClass)) {
                    result = new Intent(aContext, activityLauncherClass);
                }
            }
            catch (ClassNotFoundException e) {
                // A missing class is only logged; the empty intent is still returned.
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Creates an intent for returning to the given activity class
     * @param aContext The context used to build the intent
     * @param aClass The activity class to return to
     * @return A pre-formed intent to be launched to return to the activity
     */
    static Intent createUpIntent(@NonNull Context aContext, @NonNull Class<?> aClass) {
        Intent result = new Intent(aContext,aClass);
        // CLEAR_TOP finishes activities above an existing instance of the target. NEW_TASK lets a
        // non-activity context start it.
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks this launch as up navigation through the boolean "HomeAsUp" extra.
        result.putExtra("HomeAsUp",true);

        return result;
    }

    /**
     * Retrieves the title of the activity at the given index in the title list
     */
    static String getActivityTitle(@NonNull Context aContext, final int anActivityIndex) {
        String result = "";
        Resources res = aContext.getResources();
        String[] activityList = res.getStringArray(R.array.activity_000_titles);
        // Make sure we didn't get nothing
        if (activityList != null && anActivityIndex >= 0 && anActivityIndex < activityList.length) {
            result = activityList[anActivityIndex];
        }
        return result;
    }

    /**
     * Matches case-insensitively but returns the entry as spelled in resources, prefixed with the
     * package. Returns "" when nothing matches, including for a null name.
     */
    static String getActivityClassName(@NonNull Context aContext, String anActivity) {
        String result = "";
        // Lists are searched in order. The break leaves only the inner loop, so a match in a later
        // list would overwrite an earlier one.
        int[] resourceList = {R.array.activity_000_classes};

        // Look for a matching class name in each class list
        for (int aResourceId : resourceList) {
            String[] activityList = aContext.getResources().getStringArray(aResourceId);
            for (String anActivityClass : activityList) {
                if (anActivityClass.equalsIgnoreCase(anActivity)) {
                    result = aContext.getPackageName() + "." + anActivityClass;
                    break;
            }
        }
        }

        return result;
    }

    /**
     * Helper method to consolidate menu processing in all the action bar activities
     * @param anItem The item selected from the menu
     * @return True if the item has been handled, false if the item isn't handled so the message
     * is passed on.
     */
    static boolean onMenuItemSelected(AppCompatActivity anActivity, MenuItem anItem) {
        // Starts as true so the preferences case reports the item as handled.
        boolean result = true;

        @SuppressLint("NonConstantResourceId") final int itemId = anItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                result = ActivityLauncher.navigateUp(anActivity);
                break;
            case R.id.about:
                result = ActivityLauncher.showAbout(anActivity);
                break;
            case R.id.preferences: {
                Intent intent = new Intent(anActivity, MivorioPreferencesActivity.class);
                // Clear any activities above an existing preferences screen
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                anActivity.startActivity(intent);
                break;
            }
            default:
                // Unhandled items return false so the caller can pass them on.
                result = false;
        }

        return result;
    }

}
