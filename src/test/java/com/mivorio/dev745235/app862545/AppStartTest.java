/*
 * Starts the launcher dashboard and the gallery under Robolectric and checks what a user meets
 * first: the single section label and the activity it starts, the share chooser from the options
 * menu, Up finishing a child activity, the grid's column count following its laid-out width, and a
 * few small classes. startDashboard drains the main looper after setup so that queued layout work
 * has run before views are read.
 */
package com.mivorio.dev745235.app862545;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** A dashboard that asks for its action bar to be hidden. */
    public static class HiddenBarDashboard extends MainActivity {
        /**
         * Only this flag differs from MainActivity, so a bar that is not showing can be blamed on
         * it alone.
         */
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    private static MainActivity startDashboard() {
        // visible() makes the window visible, so the recycler is measured and laid out and has
        // child rows to read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs whatever is still queued on the main looper, so later reads see the settled views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherListsSectionsAndStartsTheTappedOne() {
        MainActivity activity = startDashboard();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Exactly one row means the section array in this build names a single activity.
        assertEquals(1, recycler.getChildCount());
        // Each row's root is a FrameLayout holding the label, so the text view is its first child.
        TextView label = (TextView) ((FrameLayout) recycler.getChildAt(0)).getChildAt(0);
        assertEquals("Bus Photos", label.getText().toString());

        label.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The component comes from the array entry joined to the package name, so the class name
        // is the fully qualified Gallery175872.
        assertEquals(Gallery175872.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dashboardMenuSharesTheAppAndHidesTheBarWhenAsked() {
        MainActivity activity = startDashboard();
        RoboMenu menu = new RoboMenu(activity);
        // The menu is inflated into a RoboMenu directly, since nothing else creates an options
        // menu in this test.
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.share));
        assertTrue(activity.getActionBar().isShowing());

        // The share item must start a chooser that wraps a plain-text send intent containing the
        // package name, the shape createShareIntent builds.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // Built without visible(), since only the action bar state is read and setup alone settles
        // it.
        HiddenBarDashboard hidden = Robolectric.buildActivity(HiddenBarDashboard.class).setup().get();
        assertFalse(hidden.getActionBar().isShowing());
    }

    @Test
    public void upFinishesTheGallery() {
        Gallery175872 gallery = Robolectric.buildActivity(Gallery175872.class).setup().get();
        // For android.R.id.home, MenuActionHandler.handleOptionsItem finishes the activity, so Up
        // must leave the gallery finishing.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void columnCountFollowsTheLaidOutWidth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        FrameLayout frame = new FrameLayout(activity);
        // The recycler is made twice the screen width, so once it is laid out its column count
        // must move away from the starting 2.
        frame.addView(recycler, new FrameLayout.LayoutParams(screenWidth * 2, 100));

        // Attached before the first layout: the width is 0, so the given count stays for now.
        activity.setContentView(frame);
        assertEquals(2, layoutManager.spanCount);
        // Idling runs the first layout pass at the full width.
        shadowOf(Looper.getMainLooper()).idle();
        // Twice the screen width: columns of screen width / 2 fit four times.
        assertEquals(4, layoutManager.spanCount);

        // Attached again at a known width: counted at once, from the last count (columns of
        // screen width / 4, eight times over).
        frame.removeView(recycler);
        frame.addView(recycler);
        assertEquals(8, layoutManager.spanCount);
    }

    @Test
    public void bitFlagsAudioItemAndGlideModule() {
        // Consistent with testing the bit of value 8: 12 is 1100 in binary and has it, 4 is 0100
        // and does not.
        assertTrue(BitFlags.hasFlag8(12));
        assertFalse(BitFlags.hasFlag8(4));

        Parcel parcel = Parcel.obtain();
        // Reads an item from the empty parcel and writes it back into the same parcel; rewinding
        // to position 0 lets the second read see what was written.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        // newArray must return an array of the requested length, which parcel array reading relies
        // on.
        assertEquals(3, AudioItem.CREATOR.newArray(3).length);
        parcel.recycle();

        boolean found = false;
        // ManifestParser reads the Glide modules declared in the application's manifest metadata;
        // the test passes only if GlideConfiguration is among them.
        for (GlideModule module : new ManifestParser(RuntimeEnvironment.getApplication()).parse()) {
            found |= module instanceof GlideConfiguration;
        }
        assertTrue(found);
    }
}
