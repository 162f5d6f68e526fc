// Stand-in for razerdp's SimplePieInfo (the pie-chart library, not served).
package com.razerdp.widget.animatedpieview.data;

/**
 * One slice, its value and colour.
 */
public class SimplePieInfo {

    private double value;
    private int color;

    public SimplePieInfo setValue(double value) {
        this.value = value;
        return this;
    }

    public SimplePieInfo setColor(int color) {
        this.color = color;
        return this;
    }

    public double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
