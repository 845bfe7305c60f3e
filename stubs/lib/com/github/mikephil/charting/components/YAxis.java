// Stand-in for MPAndroidChart 3.x (served only by JitPack): a y axis, with the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public enum AxisDependency { LEFT, RIGHT }

    protected YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    protected boolean drawZeroLine = false;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
