/*
 * Stand-in for OnMapReadyCallback of Google Play services' Maps client (see SupportMapFragment).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
