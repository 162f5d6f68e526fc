// Stand-in for razerdp's AnimatedPieView (the pie-chart library, not served).
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

/**
 * A View that draws the slices of the config it is given as a ring, each slice's sweep in
 * proportion to its value, from the config's start angle. No animation.
 */
public class AnimatedPieView extends View {

    private AnimatedPieViewConfig config;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
    }

    public void start() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config == null) {
            return;
        }
        double total = 0;
        for (SimplePieInfo info : config.getData()) {
            total += info.getValue();
        }
        if (total <= 0) {
            return;
        }
        float stroke = config.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2 + stroke / 2, (getHeight() - size) / 2 + stroke / 2,
                (getWidth() + size) / 2 - stroke / 2, (getHeight() + size) / 2 - stroke / 2);
        float angle = config.getStartAngle();
        for (SimplePieInfo info : config.getData()) {
            float sweep = (float) (360 * info.getValue() / total);
            paint.setColor(info.getColor());
            canvas.drawArc(bounds, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}
