package com.lormevio.lottery.user.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives a view a rounded background with a soft shadow around it, in one colour when idle and
 * another while pressed. The background is drawn inside the shadow's size on each side, so the
 * shadow, cast at its offset, shows around it.
 */
public class ShadowViewHelper {

    public static class ShadowBuilder {

        private View view;
        private int shadowColor;
        private int bgColor;
        private int bgPressedColor;
        private float shadowRadius;
        private float cornerRadius;
        private int shadowSize;
        private int shadowDx;
        private int shadowDy;

        public ShadowBuilder(View view) {
            this.view = view;
        }

        public ShadowBuilder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public ShadowBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public ShadowBuilder setBgPressedColor(int bgPressedColor) {
            this.bgPressedColor = bgPressedColor;
            return this;
        }

        public ShadowBuilder setShadowRadius(float shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public ShadowBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ShadowBuilder setShadowSize(int shadowSize) {
            this.shadowSize = shadowSize;
            return this;
        }

        public ShadowBuilder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public ShadowBuilder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        /** Sets the shadowed background on the view. */
        public void build() {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] { android.R.attr.state_pressed }, new ShadowDrawable(this, bgPressedColor));
            background.addState(new int[] {}, new ShadowDrawable(this, bgColor));
            // A shadow layer on shapes is drawn in software only.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackgroundDrawable(background);
        }
    }

    private static class ShadowDrawable extends Drawable {

        private final ShadowBuilder builder;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShadowDrawable(ShadowBuilder builder, int color) {
            this.builder = builder;
            paint.setColor(color);
            paint.setShadowLayer(builder.shadowRadius, builder.shadowDx, builder.shadowDy, builder.shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            rect.inset(builder.shadowSize, builder.shadowSize);
            canvas.drawRoundRect(rect, builder.cornerRadius, builder.cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
