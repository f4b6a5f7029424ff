/*
 * Multiplies every startScroll duration by a factor that can be set, so the owning pager can slow
 * page animations down or speed them up.
 */
package com.hd.wallpaper.backgrounds.version.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 定制的Scroller，当滚动切换时，切换需要的时间可以通过一个因子进行缩放
 */
public class ScaledScroller extends Scroller {
        private double factor = 1.0;

        public ScaledScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * 设置缩放因子
         * 值越大，持续的时间越长
         */
        public void setFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // Example: 250 ms with factor 1.5 gives 375; the int cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
