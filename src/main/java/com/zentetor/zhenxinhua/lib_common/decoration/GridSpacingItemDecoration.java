/*
 * Computes per-cell offsets for an evenly spaced grid and, when a nonzero color was given, paints
 * that color into the gaps. getItemOffsets splits each gap between neighbouring columns so that
 * all columns keep the same width. onDraw then fills the space between each child's decorated
 * bounds and its own edges. The column comes from the adapter position alone, which assumes every
 * item occupies one span.
 */
package com.zentetor.zhenxinhua.lib_common.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 说明：网格（或单列列表）的间距；颜色不为 0 时间距里画分隔色
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;
    private final Paint paint;

    public GridSpacingItemDecoration(int spacing, int color, int spanCount) {
        this(spacing, color, spanCount, 0);
    }

    /**
     * @param includeEdge 不为 0 时四周也留间距
     */
    public GridSpacingItemDecoration(int spacing, int color, int spanCount, int includeEdge) {
        this.spacing = spacing;
        // Clamped to at least 1 so position % spanCount and the divisions below never divide by
        // zero.
        this.spanCount = Math.max(1, spanCount);
        this.includeEdge = includeEdge != 0;
        // A color of 0 skips creating a Paint, which turns onDraw into a no-op.
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, each column's left plus right equals spacing. Spacing 30 and span 3 give
            // left/right of 30/10, 20/20 and 10/30, so outer edges and inner gaps are all 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing while every row gets bottom spacing, so rows are
            // separated by exactly one spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, spacing 30 and span 3 give left/right of 0/20, 10/10 and 20/0. Inner
            // gaps are 30 and the outer edges 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Top spacing starts from the second row, so the first row touches the top.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // The decorated bounds include offsets and margins; the four rectangles paint the
            // bands above, below, left and right of the child.
            parent.getDecoratedBoundsWithMargins(child, offsets);
            c.drawRect(offsets.left, offsets.top, offsets.right, child.getTop(), paint);
            c.drawRect(offsets.left, child.getBottom(), offsets.right, offsets.bottom, paint);
            c.drawRect(offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), offsets.right, child.getBottom(), paint);
        }
    }
}
