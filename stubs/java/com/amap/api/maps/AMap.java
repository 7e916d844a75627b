// Stand-in for AMap's AMap: keeps the overlays, camera and listeners of a plain MapView (the native renderer cannot load here).
package com.amap.api.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final MapView view;
    final List<Object> overlays = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    // AMap opens on Beijing at zoom 10
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    CameraUpdate pending;
    OnMarkerClickListener markerClickListener;
    OnCameraChangeListener cameraChangeListener;
    OnMapClickListener mapClickListener;
    OnMapLoadedListener mapLoadedListener;
    InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();

    AMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mapLoadedListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, overlays, view);
        overlays.add(m);
        view.invalidate();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, overlays, view);
        overlays.add(p);
        view.invalidate();
        return p;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, overlays, view);
        overlays.add(c);
        view.invalidate();
        return c;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.apply(camera, view.getWidth(), view.getHeight());
        pending = p == null ? update : null;
        if (p == null) return;
        camera = p;
        view.invalidate();
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(p);
                cameraChangeListener.onCameraChangeFinish(p);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Applies the update at once, with no animation, unlike the real map.
        moveCamera(update);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is only stored; the location dot that MapView draws does not use it.
        myLocationStyle = style;
    }

    /** Metres per screen pixel at the camera target (Web Mercator, 256-pixel tiles). */
    public float getScalePerPixel() {
        return (float) (156543.034 * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom));
    }

    // equirectangular projection around the camera target, at the camera's zoom
    private double pixelsPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    /**
     * Latitude offsets are scaled by 1/cos of the target latitude rather than by the Mercator
     * formula, so points far from the target drift from where the real map places them.
     */
    PointF toScreen(LatLng p) {
        double k = pixelsPerDegree(), c = Math.cos(Math.toRadians(camera.target.latitude));
        return new PointF((float) (view.getWidth() / 2.0 + (p.longitude - camera.target.longitude) * k),
                (float) (view.getHeight() / 2.0 - (p.latitude - camera.target.latitude) * k / c));
    }

    LatLng fromScreen(float x, float y) {
        double k = pixelsPerDegree(), c = Math.cos(Math.toRadians(camera.target.latitude));
        return new LatLng(camera.target.latitude - (y - view.getHeight() / 2.0) * c / k,
                camera.target.longitude + (x - view.getWidth() / 2.0) / k);
    }
}
