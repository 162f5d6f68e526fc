// Stand-in for razerdp's AnimatedPieViewConfig (the pie-chart library, not served).
package com.razerdp.widget.animatedpieview;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the slices, start angle and ring width the stand-in view draws; the text and animation
 * settings are taken and not used.
 */
public class AnimatedPieViewConfig {

    private final List<SimplePieInfo> data = new ArrayList<>();
    private float startAngle;
    private int strokeWidth = 80;

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info) {
        data.add(info);
        return this;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        return this;
    }

    public AnimatedPieViewConfig duration(long duration) {
        return this;
    }

    public AnimatedPieViewConfig textSize(float textSize) {
        return this;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public AnimatedPieViewConfig animaPie(boolean animaPie) {
        return this;
    }

    public AnimatedPieViewConfig focusAlphaType(int focusAlphaType) {
        return this;
    }

    public AnimatedPieViewConfig textGravity(int textGravity) {
        return this;
    }

    List<SimplePieInfo> getData() {
        return data;
    }

    float getStartAngle() {
        return startAngle;
    }

    int getStrokeWidth() {
        return strokeWidth;
    }
}
