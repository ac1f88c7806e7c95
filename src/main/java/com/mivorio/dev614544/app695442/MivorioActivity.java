/*
 * Base activity that subclasses configure through abstract hooks. onCreate applies the detail
 * overrides to the theme before super.onCreate. It then lets the subclass set its layout, and only
 * afterwards adjusts the support action bar. Both the Up arrow's target and its handling rest on
 * getParentClass, which walks the subclass's list of class names. ThemeReachabilityChecker
 * combines that lookup with a match on the app theme's name.
 */
package com.mivorio.dev614544.app695442;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view, shows or hides the
 * action bar and handles Up by starting the first parent class that loads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Up is offered when a parent other than the activity itself loads and the app theme belongs
     * to the given family (its name holds the family name, case ignored).
     */
    public static class ThemeReachabilityChecker {
        public boolean isReachable(MivorioActivity activity, String family) {
            // getResourceEntryName gives the bare resource name without package or type, so a
            // family of "light" matches any theme whose name contains "Light".
            String themeName = activity.getResources()
                    .getResourceEntryName(MivorioTheme.getThemeId(activity));
            return activity.getParentClass() != null
                    && themeName.toLowerCase().contains(family.toLowerCase());
        }
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected int getDetailOverridesResId() {
        // Default overrides for detail screens; a subclass may return a different style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called by the ad service when a delayed ad may be loaded.
     */
    public void onDelayedAdLoad() {}

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * The first class of getParentClassNamesArray() that loads and is not this activity's own.
     */
    Class<?> getParentClass() {
        // Order matters: the first entry that is not this class and loads wins. Entries naming
        // this class are skipped so that Up never restarts the same screen.
        for (String className : getParentClassNamesArray()) {
            if (!className.equals(getClass().getName())) {
                try {
                    // Passing false loads the class without running its static initializers. A
                    // name that fails to load falls through to the next entry.
                    return Class.forName(className, false, getClassLoader());
                } catch (ClassNotFoundException e) {
                    // try the next one
                }
            }
        }
        // Null when the array is empty, or when every entry is this class or fails to load.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must reach the theme before super.onCreate creates any views; force=true
            // lets it replace attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // The action bar is read after the subclass's setContentView, so a toolbar installed there
        // is the one adjusted here.
        ActionBar actionBar = getSupportActionBar();
        // Null when neither the theme nor the layout provides an action bar; then neither hiding
        // nor the Up arrow applies.
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The Up arrow follows isParentReachable even when the bar has just been hidden.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parentClass = getParentClass();
            if (parentClass != null) {
                // CLEAR_TOP brings an existing parent instance in the task forward and finishes
                // the activities above it; finish() also closes this screen.
                startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                return true;
            }
        }
        // Other items, and home when no parent loads, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
