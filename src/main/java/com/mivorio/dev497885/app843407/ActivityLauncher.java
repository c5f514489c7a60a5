/*
 * Static helpers that screens call to start another screen, go up to the launcher's screen or show
 * an about dialog. navigateUp and showAbout return whether they acted.
 */
package com.mivorio.dev497885.app843407;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

final class ActivityLauncher {
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Goes back to the launcher's screen; false when there is none.
     */
    static boolean navigateUp(AppCompatActivity activity) {
        // The launcher's class is read from the component of
        // ActivityNavigator.createLauncherIntent. Without a component there is nothing to go up
        // to.
        ComponentName launcher = ActivityNavigator.createLauncherIntent(activity).getComponent();
        if (launcher == null) {
            return false;
        }
        try {
            // The class is loaded by reflection from its name. A name that does not resolve to a
            // class returns false, and this screen is not finished.
            launch(activity, ActivityNavigator.createUpIntent(activity, Class.forName(launcher.getClassName())));
        } catch (ClassNotFoundException e) {
            return false;
        }
        // This screen is finished only after the up intent has been started.
        activity.finish();
        return true;
    }

    /**
     * A dialog with the app's name and version.
     */
    static boolean showAbout(AppCompatActivity activity) {
        // Stays empty if the package lookup fails, so the dialog still shows, with a blank
        // version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
