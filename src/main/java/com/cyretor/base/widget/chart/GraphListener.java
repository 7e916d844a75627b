/*
 * Callback that LineGraph fires on a tap, with the clamped index of the chosen column.
 */
package com.cyretor.base.widget.chart;

/**
 * 折线图点击回调：index 为被点中的点的序号
 */
public interface GraphListener {
    void onHintClickListener(int index);
}
