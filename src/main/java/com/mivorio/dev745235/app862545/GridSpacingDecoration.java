package com.mivorio.dev745235.app862545;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the spacing on each side of every item, so neighbouring items stand the whole spacing
 * apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // The result is truncated to whole pixels. For 5dp at 3x density (15px), each side gets 7,
        // and neighbours stand 14 apart.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // Items at the edge of the list also get half the spacing against its border.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
