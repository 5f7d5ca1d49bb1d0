/*
 * Sets RecyclerView item offsets from the orientations chosen at construction. VERTICAL adds a gap
 * above every row but the first, and HORIZONTAL splits a column gap evenly across the columns.
 * edgeSpace always pads the outer columns. The span count comes from a GridLayoutManager when one
 * is present and is 1 otherwise.
 */
package com.zentetor.zhenxinhua.lib_common.decoration;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * 说明：列表项之间的空隙，按给出的方向：VERTICAL 为行间距，HORIZONTAL 为列间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final int verticalSpace;
    private final int horizontalSpace;
    private final int edgeSpace;
    private final List<Orientation> orientations;

    /**
     * @param edgeSpace 列表两侧的空隙
     */
    public SpaceItemDecoration(int verticalSpace, int horizontalSpace, int edgeSpace, Orientation... orientations) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        this.edgeSpace = edgeSpace;
        // Arrays.asList wraps the varargs array. Passing no orientations gives an empty list,
        // which leaves only the edge padding.
        this.orientations = Arrays.asList(orientations);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // Any other layout manager, including a linear one, is treated as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        // position >= spanCount skips the first row: with span 2, items 0 and 1 get no top gap.
        if (orientations.contains(Orientation.VERTICAL) && position >= spanCount) {
            outRect.top = verticalSpace;
        }
        if (orientations.contains(Orientation.HORIZONTAL)) {
            // horizontalSpace 30 and span 3 give left/right of 0/20, 10/10 and 20/0, so each inner
            // gap is 30 and all columns stay equally wide.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        }
        // Added after the split, so edgeSpace stacks on it. With span 1 the only column is both
        // first and last and gets edgeSpace on both sides.
        if (column == 0) {
            outRect.left += edgeSpace;
        }
        if (column == spanCount - 1) {
            outRect.right += edgeSpace;
        }
    }
}
