/*
 * Adds the same offset on all four sides of each grid cell, scaled to the display density.
 */
package buraco.araba.modifiyeleri;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves an even gap around every cell of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    // Half the gap on each side of a cell makes a full gap between two cells.
    private static final float HALF_GAP_DP = 1f;

    private final int halfGap;

    public GridSpacingDecoration(Context context) {
        // At density 1.5 this rounds to 2 px a side, so neighbouring cells sit 4 px apart and
        // cells at the edge 2 px from the border.
        halfGap = Math.round(HALF_GAP_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
