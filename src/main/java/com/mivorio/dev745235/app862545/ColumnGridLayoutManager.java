/*
 * A GridLayoutManager that, once attached to a RecyclerView, may replace its span count with one
 * fitted to the view's actual width. It keeps only a weak reference to the attached view, cleared
 * on detach. If the view has no width yet, the computation waits for a one-shot global layout
 * listener that applies the result after layout. setSpanCount also records the value, so each
 * recomputation starts from the last count applied.
 */
package com.mivorio.dev745235.app862545;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Removes itself before applying the count so it fires only once; below Jelly Bean only
         * the older removal method name is available.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Falls back to the given count when no view is attached, the view has no width yet, or
     * adaptive columns are off.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return defaultSpanCount;
        }
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return defaultSpanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // Target is the width one column would have across the whole screen at the default
            // count. Example: screen 1080 px and default 3 give 360; a 1920 px view tries 3 (640,
            // off by 280), 4 (480, 120), 5 (384, 24), 6 (320, 40); 40 exceeds the previous 24, so
            // 5 is returned.
            int targetColumnWidth = ScreenUtils.getScreenWidth(context) / defaultSpanCount;
            int i = 0;
            int bestDiff = Integer.MAX_VALUE;
            int best = defaultSpanCount;
            int previousDiff = Integer.MAX_VALUE;
            // Picks the column count whose width is closest to the target column width,
            // stopping as soon as the difference starts growing again.
            while (i < 9) {
                int candidate = defaultSpanCount + i;
                int diff = Math.abs((width / candidate) - targetColumnWidth);
                if (diff < bestDiff) {
                    best = candidate;
                    bestDiff = diff;
                } else if (diff > previousDiff) {
                    return best;
                }
                i++;
                previousDiff = diff;
            }
            return best;
        }
        return defaultSpanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
