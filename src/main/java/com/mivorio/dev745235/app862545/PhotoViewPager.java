package com.mivorio.dev745235.app862545;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Both constructors are kept so the pager can be made in code and also inflated from a layout.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The page being interacted with; cleared whenever another page is selected.
     */
    View activePage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
