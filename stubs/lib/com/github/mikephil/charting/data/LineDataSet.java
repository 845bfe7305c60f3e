// Stand-in for MPAndroidChart 3.x (served only by JitPack): a line's points and looks, with the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    final List<Entry> entries;
    final String label;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    int color = Color.rgb(140, 234, 255);
    int circleColor = Color.rgb(140, 234, 255);
    float lineWidth = 1f;
    float circleRadius = 4f;
    boolean drawValues = true;
    boolean drawCircleHole = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Only stored: this stub's LineChart scales every set to one shared range with the left axis's
     * settings, whereas MPAndroidChart plots a RIGHT set against the right axis.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** In dp, between 0.2 and 10 as MPAndroidChart keeps it. */
    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** In dp, at least 1. */
    public void setCircleRadius(float radius) {
        circleRadius = Math.max(1f, radius);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }
}
