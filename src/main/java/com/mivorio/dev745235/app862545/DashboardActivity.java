/*
 * Abstract base activity for dashboard screens: subclasses decide whether the action bar is hidden
 * and whether a content banner is shown. When the bar stays visible, onCreate records the
 * activity's position in the list from getActivityClasses() by matching its own class name. Every
 * screen gets a share action in the options menu, and other items go to MenuActionHandler before
 * the default handling.
 */
package com.mivorio.dev745235.app862545;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * Position of this activity in getActivityClasses(), or -1 while not yet looked up or when the
     * class is not listed.
     */
    int currentIndex = -1;

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.currentIndex == -1) {
            // Entries are names relative to the package, so each is prefixed with the package name
            // and a dot before comparing; e.g. names {"A", "B"} and a class named <package>.B give
            // index 1.
            String[] names = getActivityClasses();
            String name = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            int length = names.length;
            int i = 0;
            while (i < length) {
                if (name.equals(prefix + names[i])) {
                    index = i;
                    break;
                }
                i++;
            }
            this.currentIndex = index;
        }
        if (shouldShowAd()) {
            AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
        }
        // Called on every creation, whether or not a banner was requested.
        AdLoader.onActivityCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item always sits in the action bar with its icon; its id is the one
        // onOptionsItemSelected checks first.
        MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (add != null) {
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            add.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else if (MenuActionHandler.handleOptionsItem(this, menuItem)) {
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();
}
