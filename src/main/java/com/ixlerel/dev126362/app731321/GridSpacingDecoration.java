/*
 * Converts a dp spacing to pixels once and insets every cell by half of it on all four sides.
 */
package com.ixlerel.dev126362.app731321;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells: half the spacing on each side of a cell, so neighbours are a whole
 * spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // For example, 3 dp at density 1.5 is 4.5 px; half is 2.25, stored as 2, so neighbours sit
        // 4 px apart.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every position gets the same inset, so edge cells also keep half a spacing toward the
        // border.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
