/*
 * Moves a map position in a straight line from the start Point to the end Point, in both longitude
 * and latitude.
 */
package com.pelnetro.minielectric.widget.map;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        //fraction = 0 表示开始位置，fraction = 1 表示结束位置
        //两个点：开始位置和结束位置
        Point point1 = (Point)startValue;
        Point point2 = (Point)endValue;
        // For example, fraction 0.25 from longitude 10 to 14 gives 11. A new Point is built for
        // each call, with longitude first.
        double x = point1.getLng() + (fraction * (point2.getLng() - point1.getLng()));
        double y = point1.getLat() + (fraction * (point2.getLat() - point1.getLat()));

        return new Point(x,y);
    }
}
