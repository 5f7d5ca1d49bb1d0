package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for BackgroundLibrary's DrawableCreator (not served): builds a rectangle
 * GradientDrawable from code.
 */
public class DrawableCreator {

    public static class Builder {

        private float cornersRadius;
        private Integer solidColor;
        private int strokeColor;
        private float strokeWidth;
        private int gradientAngle;
        private int[] gradientColors;

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        /** Degrees as in a shape's gradient: 0 runs left to right, 90 bottom to top. */
        public Builder setGradientAngle(int gradientAngle) {
            this.gradientAngle = gradientAngle;
            return this;
        }

        /** A gradient takes the place of the solid colour. */
        public Builder setGradientColor(int startColor, int endColor) {
            this.gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            // Always a rectangle in this stub, which has no shape setter, unlike
            // BackgroundLibrary's DrawableCreator.Builder, which also offers setShape for ovals,
            // lines and rings.
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornersRadius);
            if (gradientColors != null) {
                drawable.setOrientation(orientation(gradientAngle));
                drawable.setColors(gradientColors);
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(Math.max(1, Math.round(strokeWidth)), strokeColor);
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            int step = Math.round((((angle % 360) + 360) % 360) / 45f) % 8;
            switch (step) {
                case 1:
                    return GradientDrawable.Orientation.BL_TR;
                case 2:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 3:
                    return GradientDrawable.Orientation.BR_TL;
                case 4:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 5:
                    return GradientDrawable.Orientation.TR_BL;
                case 6:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 7:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
