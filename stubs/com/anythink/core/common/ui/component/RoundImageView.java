// Stand-in for the ad SDK's rounded image view (the real SDK is not served); clips its corners to the set radius.
package com.anythink.core.common.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private final Path path = new Path();
    private boolean needRadius;
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedRadiu(boolean need) {
        needRadius = need;
        invalidate();
    }

    public void setRadiusInDip(int dip) {
        radius = dip * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needRadius && radius > 0) {
            path.reset();
            path.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
