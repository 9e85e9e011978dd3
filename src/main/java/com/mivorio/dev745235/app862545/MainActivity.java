package com.mivorio.dev745235.app862545;

/**
 * The launcher: the dashboard at the root, with its action bar and ad layout shown.
 */
public class MainActivity extends DashboardActivity {
    /**
     * As root it gets no Up arrow, since Up would finish it.
     */
    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }
}
