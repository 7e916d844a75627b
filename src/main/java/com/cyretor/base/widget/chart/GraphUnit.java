/*
 * Immutable holder for one chart point. LineGraph scales getValue() against the axis max and draws
 * getLabel() under the x axis only when the label is non-null and non-empty.
 */
package com.cyretor.base.widget.chart;

/**
 * 折线图上的一个点：数值与横轴标签（标签可为空）
 */
public class GraphUnit {

    private final float value;
    private final String label;

    public GraphUnit(float value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Widens the int to float, so callers with integer data need no cast.
     */
    public GraphUnit(int value, String label) {
        this((float) value, label);
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
