/*
 * Chooses a view's measured size from a MeasureSpec and a preferred size.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.view.View;

/**
 * 说明：自定义控件的测量
 */
public class MeasureUtils {

    /**
     * @param defaultSize 没有限制时的尺寸
     * @return 按测量规格得出的尺寸
     */
    public static int measureSize(int defaultSize, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                // AT_MOST caps the preferred size: a default of 200 with a limit of 150 gives 150.
                return Math.min(defaultSize, size);
            default:
                // UNSPECIFIED falls through to here and returns the preferred size.
                return defaultSize;
        }
    }
}
