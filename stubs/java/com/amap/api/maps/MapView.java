// Stand-in for AMap's MapView: its native renderer cannot load here, so this view draws the map's overlays plainly.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMap map;
    private boolean loaded, dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BitmapDescriptorFactory.context = context;
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    /**
     * Only the camera target and zoom saved by onSaveInstanceState are restored; tilt and bearing
     * start at zero and nothing else is set up.
     */
    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap_camera_zoom")) {
            getMap().camera = new CameraPosition(new LatLng(state.getDouble("amap_camera_lat"),
                    state.getDouble("amap_camera_lng")), state.getFloat("amap_camera_zoom"), 0f, 0f);
        }
    }

    public void onSaveInstanceState(Bundle state) {
        CameraPosition c = getMap().camera;
        state.putDouble("amap_camera_lat", c.target.latitude);
        state.putDouble("amap_camera_lng", c.target.longitude);
        state.putFloat("amap_camera_zoom", c.zoom);
    }

    /**
     * Empty, as there is no renderer to pause or resume; onPause is the same.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only clears the overlays; there are no native resources to free.
     */
    public void onDestroy() {
        getMap().clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AMap m = getMap();
        if (m.pending != null) m.moveCamera(m.pending);
        // Loading is reported once, at the first non-zero size, since no tiles are fetched.
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            m.main.post(() -> {
                if (m.mapLoadedListener != null) m.mapLoadedListener.onMapLoaded();
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AMap m = getMap();
        float d = getResources().getDisplayMetrics().density;
        // No base map is drawn, only a flat background with a grid line every 64 dp.
        canvas.drawColor(0xFFF2EFE9);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        paint.setColor(0xFFDDD8CE);
        for (int x = 0; x < getWidth(); x += 64 * d) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (int y = 0; y < getHeight(); y += 64 * d) canvas.drawLine(0, y, getWidth(), y, paint);
        List<Object> overlays = new ArrayList<>(m.overlays);
        for (Object o : overlays) {
            if (o instanceof Circle) drawCircle(canvas, m, (Circle) o);
            if (o instanceof Polyline) drawPolyline(canvas, m, (Polyline) o);
        }
        if (m.isMyLocationEnabled()) {
            // The dot's position comes from the location client's static setting, not from a
            // location source, and MyLocationStyle is not applied.
            AMapLocation l = AMapLocationClient.currentLocation();
            PointF p = m.toScreen(new LatLng(l.getLatitude(), l.getLongitude()));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * d, paint);
            paint.setColor(0xFF2F7CF6);
            canvas.drawCircle(p.x, p.y, 6 * d, paint);
        }
        List<Marker> markers = markers(m);
        for (Marker k : markers) drawMarker(canvas, m, k, d);
        for (Marker k : markers) if (k.isInfoWindowShown()) drawInfoWindow(canvas, m, k, d);
        if (m.getUiSettings().isScaleControlsEnabled()) drawScale(canvas, m, d);
        if (m.getUiSettings().isZoomControlsEnabled()) {
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < 2; i++) {
                RectF r = zoomButton(i);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawRect(r, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(i == 0 ? "+" : "−", r.centerX(), r.centerY() + paint.getTextSize() / 3, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private List<Marker> markers(AMap m) {
        List<Marker> list = new ArrayList<>();
        for (Object o : m.overlays) if (o instanceof Marker && ((Marker) o).isVisible()) list.add((Marker) o);
        list.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        return list;
    }

    private PointF screenOf(AMap m, Marker k) {
        return k.getPixel() != null ? new PointF(k.getPixel()) : m.toScreen(k.getPosition());
    }

    private RectF iconRect(AMap m, Marker k, float d) {
        PointF p = screenOf(m, k);
        // Without an icon a 20 by 30 dp box is used and a red dot is drawn, not the SDK's default
        // pin image.
        float w = k.getIcon() == null ? 20 * d : k.getIcon().getWidth();
        float h = k.getIcon() == null ? 30 * d : k.getIcon().getHeight();
        float left = p.x - k.getAnchorU() * w, top = p.y - k.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    private void drawCircle(Canvas canvas, AMap m, Circle c) {
        PointF p = m.toScreen(c.getCenter());
        float r = (float) (c.getRadius() / m.getScalePerPixel());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(c.getFillColor());
        canvas.drawCircle(p.x, p.y, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(c.getStrokeWidth());
        paint.setColor(c.getStrokeColor());
        canvas.drawCircle(p.x, p.y, r, paint);
    }

    private void drawPolyline(Canvas canvas, AMap m, Polyline l) {
        Path path = new Path();
        for (LatLng ll : l.getPoints()) {
            PointF p = m.toScreen(ll);
            if (path.isEmpty()) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(l.getWidth());
        paint.setColor(l.getColor());
        canvas.drawPath(path, paint);
    }

    private void drawMarker(Canvas canvas, AMap m, Marker k, float d) {
        RectF r = iconRect(m, k, d);
        canvas.save();
        canvas.rotate(-k.getRotateAngle(), r.left + k.getAnchorU() * r.width(), r.top + k.getAnchorV() * r.height());
        if (k.getIcon() != null) {
            canvas.drawBitmap(k.getIcon().getBitmap(), r.left, r.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE5412D);
            canvas.drawCircle(r.centerX(), r.top + r.width() / 2, r.width() / 2, paint);
        }
        canvas.restore();
    }

    private void drawInfoWindow(Canvas canvas, AMap m, Marker k, float d) {
        RectF r = iconRect(m, k, d);
        View v = null;
        if (m.infoWindowAdapter != null) {
            v = m.infoWindowAdapter.getInfoWindow(k);
            if (v == null) v = m.infoWindowAdapter.getInfoContents(k);
        }
        if (v != null) {
            v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            canvas.save();
            canvas.translate(r.centerX() - v.getWidth() / 2f, r.top - v.getHeight());
            v.draw(canvas);
            canvas.restore();
        } else if (k.getTitle() != null) {
            String text = k.getSnippet() == null ? k.getTitle() : k.getTitle() + "  " + k.getSnippet();
            float w = paint.measureText(text) + 16 * d, h = paint.getTextSize() + 12 * d;
            RectF box = new RectF(r.centerX() - w / 2, r.top - h, r.centerX() + w / 2, r.top);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawRect(box, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(text, box.left + 8 * d, box.bottom - 6 * d - paint.descent(), paint);
        }
    }

    private void drawScale(Canvas canvas, AMap m, float d) {
        double max = 80 * d * m.getScalePerPixel(), metres = 1;
        while (metres * 10 <= max) metres *= 10;
        if (metres * 5 <= max) metres *= 5;
        else if (metres * 2 <= max) metres *= 2;
        float len = (float) (metres / m.getScalePerPixel()), x = 12 * d, y = getHeight() - 12 * d;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * d);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(x, y, x + len, y, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(metres >= 1000 ? (int) (metres / 1000) + " km" : (int) metres + " m", x, y - 4 * d, paint);
    }

    private RectF zoomButton(int i) {
        float d = getResources().getDisplayMetrics().density, s = 36 * d;
        float right = getWidth() - 12 * d, bottom = getHeight() - 12 * d - (1 - i) * s;
        return new RectF(right - s, bottom - s, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only one-finger drags and taps are handled; pinch, double-tap and fling gestures do
        // nothing, so the zoom changes only through the zoom buttons or camera updates.
        AMap m = getMap();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    dragging = true;
                if (dragging) {
                    LatLng t = m.fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
                    m.camera = new CameraPosition(t, m.camera.zoom, m.camera.tilt, m.camera.bearing);
                    lastX = e.getX();
                    lastY = e.getY();
                    invalidate();
                    if (m.cameraChangeListener != null) m.cameraChangeListener.onCameraChange(m.camera);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (m.cameraChangeListener != null) m.cameraChangeListener.onCameraChangeFinish(m.camera);
                } else {
                    tap(m, e.getX(), e.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(AMap m, float x, float y) {
        if (m.getUiSettings().isZoomControlsEnabled()) {
            for (int i = 0; i < 2; i++) {
                if (zoomButton(i).contains(x, y)) {
                    m.animateCamera(CameraUpdateFactory.zoomTo(m.camera.zoom + (i == 0 ? 1 : -1)));
                    return;
                }
            }
        }
        float d = getResources().getDisplayMetrics().density;
        List<Marker> markers = markers(m);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker k = markers.get(i);
            if (!iconRect(m, k, d).contains(x, y)) continue;
            if (m.markerClickListener == null || !m.markerClickListener.onMarkerClick(k)) {
                if (m.infoWindowAdapter != null || k.getTitle() != null) k.showInfoWindow();
            }
            return;
        }
        if (m.mapClickListener != null) m.mapClickListener.onMapClick(m.fromScreen(x, y));
        performClick();
    }
}
