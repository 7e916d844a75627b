/*
 * Moves one map marker along a list of LatLng points at constant speed over totalTime
 * milliseconds, and reports how much distance remains. setPoints or setPointIndex places the
 * marker, creating it on first use, and turns it toward the next point. startMove then chains one
 * ValueAnimator per segment: each segment starts from the previous one's end callback, and its
 * duration is proportional to that segment's share of the total length. The field current holds
 * the animated position, pointIndex holds the last point reached, and a non-null animator marks a
 * move in progress.
 */
package com.pelnetro.minielectric.widget.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹回放点标记：按总时长匀速沿一组经纬度点移动，并回报剩余距离
 */
public class SmoothMarker {
    private final AMap aMap;
    private Marker marker;
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    /**
     * Added to pointIndex in stopMove, so the listener gets an index in the whole track rather
     * than in this list.
     */
    private int startIndex;
    private int pointIndex;
    private LatLng current;
    /**
     * Milliseconds for the whole list, split by segment length: segments of 300 and 100 with 10000
     * ms take 7500 ms and 2500 ms.
     */
    private int totalTime = 10000;
    private ValueAnimator animator;
    private SmoothMarkerMoveListener moveListener;

    public interface SmoothMarkerMoveListener {
        void move(double remainDistance, double totalDistance);

        void stop(int currentPointIndex);
    }

    public SmoothMarker(AMap aMap) {
        this.aMap = aMap;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setMoveListener(SmoothMarkerMoveListener listener) {
        this.moveListener = listener;
    }

    /** points 为待移动的点，startIndex 为其第一个点在整条轨迹中的序号 */
    public void setPoints(List<LatLng> points, int startIndex) {
        cancelAnimator();
        this.points = points;
        this.startIndex = startIndex;
        setPointIndex(0);
    }

    public Marker getMarker() {
        return marker;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public void setPointIndex(int index) {
        cancelAnimator();
        if (points.isEmpty()) {
            pointIndex = 0;
            current = null;
            return;
        }
        // Clamps into range: index 7 on a 5-point list gives 4, and -1 gives 0.
        pointIndex = Math.max(0, Math.min(points.size() - 1, index));
        current = points.get(pointIndex);
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(current).icon(descriptor).anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(current);
        }
        // The last point has no successor, so the marker keeps its previous rotation.
        if (pointIndex + 1 < points.size()) {
            rotate(current, points.get(pointIndex + 1));
        }
    }

    public double getTotalDistance() {
        double sum = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            sum += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return sum;
    }

    /**
     * Rest of the current segment up to point next, plus every segment after it.
     */
    private double remainDistance(LatLng from, int next) {
        double sum = AMapUtils.calculateLineDistance(from, points.get(next));
        for (int i = next; i + 1 < points.size(); i++) {
            sum += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        return sum;
    }

    public void startMove() {
        // Does nothing while a move runs, before a marker exists, or with fewer than two points.
        if (animator == null && marker != null && points.size() > 1) {
            moveNext();
        }
    }

    private void moveNext() {
        final double total = getTotalDistance();
        // At the last point the chain ends: animator is cleared so startMove is accepted again,
        // and the listener gets a final remaining distance of 0.
        if (pointIndex >= points.size() - 1) {
            animator = null;
            if (moveListener != null) {
                moveListener.move(0, total);
            }
            return;
        }
        final int next = pointIndex + 1;
        final LatLng target = points.get(next);
        double segment = AMapUtils.calculateLineDistance(current, target);
        // The total > 0 check avoids dividing by zero when all points coincide; such segments get
        // 0 ms.
        long duration = total > 0 ? (long) (segment / total * totalTime) : 0;
        rotate(current, target);
        animator = ValueAnimator.ofObject(new PointEvaluator(),
                new Point(current.longitude, current.latitude), new Point(target.longitude, target.latitude));
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            Point p = (Point) a.getAnimatedValue();
            // Point holds longitude first but LatLng takes latitude first, hence the swapped
            // order.
            current = new LatLng(p.getLat(), p.getLng());
            marker.setPosition(current);
            if (moveListener != null) {
                moveListener.move(remainDistance(current, next), total);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pointIndex = next;
                current = target;
                marker.setPosition(current);
                moveNext();
            }
        });
        animator.start();
    }

    private void rotate(LatLng from, LatLng to) {
        // The longitude difference is scaled by cos(latitude) so both axes are comparable;
        // atan2(dLng, dLat) then gives a bearing clockwise from north.
        double dLng = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        double dLat = to.latitude - from.latitude;
        if (dLng != 0 || dLat != 0) {
            double bearing = Math.toDegrees(Math.atan2(dLng, dLat));
            // The rotation is 360 minus the bearing: heading east (bearing 90) gives 270, and
            // heading west (-90) gives 450 % 360 = 90.
            marker.setRotateAngle((float) (360 - bearing) % 360);
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            // The field is cleared and the listeners removed before cancel, because cancel also
            // fires onAnimationEnd. Otherwise that callback would advance pointIndex and start the
            // next segment.
            ValueAnimator a = animator;
            animator = null;
            a.removeAllListeners();
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    public void stopMove() {
        cancelAnimator();
        if (moveListener != null) {
            // Reports the last point reached, not the animated position, as a track index:
            // startIndex 20 and pointIndex 3 give 23.
            moveListener.stop(startIndex + pointIndex);
        }
    }

    public void destroy() {
        cancelAnimator();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        // With an empty list, later setPointIndex calls take the empty branch until setPoints is
        // called again.
        points = new ArrayList<>();
    }
}
