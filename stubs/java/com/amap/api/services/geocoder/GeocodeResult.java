// Stand-in for AMap's GeocodeResult: only named by the listener interface; the stand-in does no forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
