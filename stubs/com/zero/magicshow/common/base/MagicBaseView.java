// Stand-in for magicshow's GPU image view base (a renderer, not rebuilt): a plain ImageView
// that maps the GL scale type onto the ImageView one and ignores the surface z-order.
package com.zero.magicshow.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MagicBaseView extends ImageView {
    public enum c { FIT_XY }

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGLScaleType(c scaleType) {
        setScaleType(ScaleType.valueOf(scaleType.name()));
    }

    public void setZOrderOnTop(boolean onTop) {
    }
}
