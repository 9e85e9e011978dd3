package com.mivorio.dev745235.app862545;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every activity: applies the theme, sets the content layout and title, shows Up on
 * activities below the root and passes options items to the shared menu handler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether to prompt the user when an activity starts.
     */
    public static class StateHelper {
        /**
         * The "none" mode, the only one the activities use, asks the user nothing.
         */
        public boolean check(Activity activity, String mode) {
            return false;
        }
    }

    /**
     * Simple class names relative to the package name; the dashboard resolves each one to an
     * activity.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeId() {
        return MenuActionHandler.getThemeId(this);
    }

    /**
     * Runs the start-up prompt check; true when the user was prompted.
     */
    protected boolean checkState() {
        return false;
    }

    /**
     * The ad stand-in shows no ad, so there is nothing to reload here; subclasses reload their
     * banners.
     */
    public void reloadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and before any view is inflated, or it
        // does not apply to them.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the content layout, so subclasses can look their views up right after this call.
     */
    protected final void initialize() {
        setContentLayout();
        setTitle(getActivityTitle());
        // Root activities get no Up arrow because Up finishes the activity.
        if (!isRootActivity()) {
            ActionBar actionBar = getSupportActionBar();
            // Null when the theme has no action bar.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // The result is not used here.
        checkState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shared handler goes first, so Up finishes the activity before the superclass sees
        // the item.
        return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}
