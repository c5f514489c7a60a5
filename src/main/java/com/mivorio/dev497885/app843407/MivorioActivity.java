/*
 * Shared start-up and menu handling for the app's screens. onCreate applies an optional theme from
 * the intent and lets the subclass set its content through the abstract hook. It then hides the
 * action bar or shows its up arrow according to the overridable flags. Menu selections go first to
 * ActivityNavigator and fall back to the default handling only when it declines.
 */
package com.mivorio.dev497885.app843407;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen with an action bar. Subclasses give their layout through the no-argument
 * setContentView() hook, which onCreate calls after applying the ThemeResourceId extra.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A parent is reachable when the screen's own class is listed in its parent class names.
     */
    public static class ParentReachabilityChecker {
        public boolean isReachable(MivorioActivity activity, String style) {
            // Simple names are compared, so a class matches regardless of its package. For
            // example, a Main screen whose array holds "Main" is reachable, while the default
            // empty array never matches.
            String className = activity.getClass().getSimpleName();
            for (String parentClassName : activity.getParentClassNamesArray()) {
                if (className.equals(parentClassName)) {
                    return true;
                }
            }
            return false;
        }
    }

    protected abstract void setContentView();

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /**
     * True when the screen colours its window itself; otherwise the theme's colours stay.
     */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        // String.valueOf gives "null" when no title is set.
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return getClass().getSimpleName();
    }

    /**
     * Called when ads may be loaded after the screen has started; subclasses load their banners.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Detail screens take the theme of the feed that opened them.
        int themeResourceId = getIntent().getIntExtra("ThemeResourceId", 0);
        // 0 is the getIntExtra default and means no theme was passed.
        if (themeResourceId != 0) {
            // setTheme must come before super.onCreate and before the content is set, or the views
            // inflate with the previous theme.
            setTheme(themeResourceId);
        }
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so a subclass that reads its views after calling super
        // in its own onCreate finds the layout already set.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar leaves this null, and both flags are then ignored.
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // A tap on the up arrow arrives at onOptionsItemSelected below.
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The || short-circuits, so the default handling runs only when ActivityNavigator returns
        // false.
        return ActivityNavigator.onMenuItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
