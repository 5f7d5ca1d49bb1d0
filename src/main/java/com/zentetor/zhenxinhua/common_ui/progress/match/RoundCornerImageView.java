/*
 * Clips the image to a rounded rectangle that covers the whole view, so the drawing inherited from
 * AppCompatImageView comes out with rounded corners; setRadius changes the corner size and
 * requests a redraw.
 */
package com.zentetor.zhenxinhua.common_ui.progress.match;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.fansonlib.utils.DensityUtils;

public class RoundCornerImageView extends AppCompatImageView {

    /**
     * Radius in pixels, as addRoundRect takes it; the starting 18 is used as pixels with no dp
     * conversion, unlike values passed through setRadius.
     */
    private float mRadius = 18;//圆角
    private RectF mRect = new RectF();
    private Path mClipPath = new Path();

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        // Converts the dp argument to pixels, so the same value gives the same visual size on any
        // density; postInvalidate also allows calls from outside the UI thread.
        mRadius = DensityUtils.dp2px(getContext(), radius);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置圆角路径
        mRect.set(0, 0, getWidth(), getHeight());
        // The path object is reused on every draw, so it must be cleared; otherwise each frame
        // would add another rounded rect to it.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        //裁剪路径
        canvas.clipPath(mClipPath);
        // The clip is set before the parent draws, so the image is cut to the rounded shape.
        super.onDraw(canvas);
    }
}
