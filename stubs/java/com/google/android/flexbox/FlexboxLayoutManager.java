package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for flexbox's FlexboxLayoutManager (the served flexbox extends androidx RecyclerView):
 * lays items out left to right in rows, wrapping to a new row when the width runs out, each row
 * placed at the start, the end or the centre. Every item is laid out (meant for short lists);
 * the rows scroll vertically when taller than the list.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        // Any direction other than ROW throws here, and even ROW is not stored. The library also
        // accepts ROW_REVERSE, COLUMN and COLUMN_REVERSE.
        if (flexDirection != FlexDirection.ROW) {
            throw new IllegalArgumentException("only FlexDirection.ROW is supported");
        }
    }

    public void setFlexWrap(int flexWrap) {
        if (flexWrap != FlexWrap.NOWRAP && flexWrap != FlexWrap.WRAP) {
            throw new IllegalArgumentException("unsupported flexWrap " + flexWrap);
        }
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        // SPACE_BETWEEN, SPACE_AROUND and SPACE_EVENLY are rejected here, although the library
        // lays out all three.
        if (justifyContent < JustifyContent.FLEX_START || justifyContent > JustifyContent.CENTER) {
            throw new IllegalArgumentException("unsupported justifyContent " + justifyContent);
        }
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass binds and lays out every item, and nothing is recycled. Scrolling only shifts
        // these views. The library lays out only the rows in view and recycles the rest.
        detachAndScrapAttachedViews(recycler);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean wrap = flexWrap == FlexWrap.WRAP && available > 0;
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int top = getPaddingTop();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (wrap && !line.isEmpty() && lineWidth + width > available) {
                top += layoutLine(line, lineWidth, available, top);
                line.clear();
                lineWidth = 0;
            }
            line.add(child);
            lineWidth += width;
        }
        top += layoutLine(line, lineWidth, available, top);
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at this top and returns its height. */
    private int layoutLine(List<View> line, int lineWidth, int available, int top) {
        int x = getPaddingLeft();
        if (available > lineWidth && justifyContent == JustifyContent.CENTER) {
            x += (available - lineWidth) / 2;
        } else if (available > lineWidth && justifyContent == JustifyContent.FLEX_END) {
            x += available - lineWidth;
        }
        int lineHeight = 0;
        for (View child : line) {
            int width = outerWidth(child);
            int height = outerHeight(child);
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        return lineHeight;
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
