// Stand-in for AMap's UiSettings: which controls the plain map view draws.
package com.amap.api.maps;

/**
 * Keeps only the zoom and scale controls; AMap's UiSettings also switches the compass and
 * gestures.
 */
public final class UiSettings {
    private final MapView view;
    private boolean zoomControls = true, scaleControls;

    UiSettings(MapView view) {
        this.view = view;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        view.invalidate();
    }

    public boolean isScaleControlsEnabled() {
        return scaleControls;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
        view.invalidate();
    }
}
